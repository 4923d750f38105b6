/*
 * Opens the catch-up screen over a stored Xtream login and stored channels. It checks that the
 * list holds only the category with catch-up, then that the back icon and the title each finish
 * the screen.
 */
package com.lorreno.pro;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catch-up screen lists the categories with catch-up; back and title close it. */
public class RegularActivityTest extends AppTest {

    @Test
    public void opensAndCloses() throws Exception {
        // Both helpers fill the stored login and channel data the screen reads on create.
        storeXtreamLogin("demo", "demo123");
        storeXtreamChannels();
        RegularActivity regular = Robolectric.buildActivity(RegularActivity.class).setup().get();
        ViewGroup list = regular.findViewById(R.id.regular_view);
        // Only one category is listed, so only News has catch-up in the stored channels.
        assertEquals(1, list.getChildCount());
        assertEquals("News", ((TextView) list.getChildAt(0)).getText().toString());
        regular.findViewById(R.id.back_icon).performClick();
        assertTrue(regular.isFinishing());

        // Idling the main looper lets the first screen's finish run before the second is built.
        shadowOf(Looper.getMainLooper()).idle();
        regular = Robolectric.buildActivity(RegularActivity.class).setup().get();
        regular.findViewById(R.id.title_layout).performClick();
        assertTrue(regular.isFinishing());
    }
}
