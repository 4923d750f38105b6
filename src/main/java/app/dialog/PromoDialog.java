/*
 * Builds and shows promotional alert dialogs on the given Activity, each with a title, a message
 * and a single positive button, all cancelable. The two Arabic variants share the same text and
 * differ only in what the button does, while the English variant passes a channel link to
 * LinkLauncher.openUrl. The methods keep no state; each call builds and shows a new dialog, so it
 * must run on the UI thread while the activity is able to show windows.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PromoDialog {
    public static void showArabicPromo(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" مرحبا بك صديقي \uD83D\uDE0D");
        builder.setMessage("\uD83D\uDCE2 لتحميل المزيد من التطبيقات الحصرية اشترك في أفضل قناة تيليجرام لتحميل تطبيقات وملفات iptv و Xtream ومتجددة يوميا \uD83D\uDCFA \uD83D\uDD25");
        // A null listener means the button only closes the dialog, because AlertDialog dismisses
        // itself after any button press.
        builder.setPositiveButton(" اشتراك من هنا \uD83D\uDE0D",null);
        // The dialog can be dismissed with the back button or by tapping outside it.
        builder.setCancelable(true);
        // show() creates and displays the dialog and returns it, but the result is dropped here,
        // so callers cannot dismiss it themselves.
        builder.show();
        
    }

    public static void showArabicPromoWithLink(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" مرحبا بك صديقي \uD83D\uDE0D");
        builder.setMessage("\uD83D\uDCE2 لتحميل المزيد من التطبيقات الحصرية اشترك في أفضل قناة تيليجرام لتحميل تطبيقات وملفات iptv و Xtream ومتجددة يوميا \uD83D\uDCFA \uD83D\uDD25");
        // The anonymous listener captures the activity parameter, which is effectively final, so
        // the click can hand it to LinkLauncher.
        builder.setPositiveButton(" اشتراك من هنا \uD83D\uDE0D", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LinkLauncher.openUrl(activity, "");
        }
        });
        builder.setCancelable(true);
        builder.show();
    }

    public static void showEnglishPromo(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Hello my friend");
        builder.setMessage("To download more exclusive applications, subscribe to the best Telegram channel to download iptv and Xtream applications and files, renewed daily \uD83D\uDCFA");

        // The dialog dismisses itself once onClick returns, so the listener only has to open the
        // link.
        builder.setPositiveButton("Subscribe here", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LinkLauncher.openUrl(activity, "https://t.me/example_channel");
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
