/*
 * Drives the login type screen. Its statement box blocks the M3U and Xtream buttons until it is
 * ticked. A ticked box is still ticked on a newly built screen, and each button starts its own
 * login screen.
 */
package com.lorreno.pro;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statement box is remembered and guards the M3U and Xtream logins; the buttons open their screens. */
public class LoginTypeLXtreamActivityTest extends AppTest {

    @Test
    public void statementAndButtons() throws Exception {
        LoginTypeLXtreamActivity type = Robolectric.buildActivity(LoginTypeLXtreamActivity.class).setup().get();
        tap(type, R.id.btn_loginLXtream);
        waitToast(type.getString(R.string.statent_alter));
        // Clearing the recorded toasts makes the next wait match the second tap's toast, not the
        // first.
        ShadowToast.reset();
        tap(type, R.id.btn_loginFile);
        waitToast(type.getString(R.string.statent_alter));
        // Neither blocked tap may have started a screen.
        assertNull(shadowOf(type).getNextStartedActivity());

        tap(type, R.id.statement_check);
        // A newly built screen must show the box ticked, so the tick is kept outside the activity.
        type = Robolectric.buildActivity(LoginTypeLXtreamActivity.class).setup().get();
        assertTrue(((CheckBox) type.findViewById(R.id.statement_check)).isChecked());
        tap(type, R.id.btn_loginFile);
        started(type, LoginFileLXtreamActivity.class);
        tap(type, R.id.btn_loginLXtream);
        started(type, LoginXtreamActivity.class);
        tap(type, R.id.tv_loginCode);
        started(type, LoginActivity.class);
        // Only the code-login button is checked for also closing this screen.
        assertTrue(type.isFinishing());
    }
}
