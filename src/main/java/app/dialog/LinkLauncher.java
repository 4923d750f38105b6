/*
 * Opens the given URL by starting whichever activity handles a view intent for it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LinkLauncher {
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
