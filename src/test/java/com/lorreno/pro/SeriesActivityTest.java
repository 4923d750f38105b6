/*
 * Drives the series flow through real activities. openSeries downloads the QHD lists, builds
 * SeriesActivity, clicks a row of series_layout_vod and waits until SeriesDetailActivity shows the
 * expected number of episode rows. The tests then read labels, toggle favourite and lock state and
 * confirm it through DBManager, or start PlayerActivity and read its MediaPlayer state through
 * Robolectric's ShadowMediaPlayer. Every test downloads through openSeries, so each one reads the
 * database that download fills.
 */
package com.lorreno.pro;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreno.pro.DB.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The series screens and the player, after a QHD code's download. */
public class SeriesActivityTest extends AppTest {

    /** Downloads a QHD code's lists, opens the series screen and chooses the series at row. */
    private SeriesDetailActivity openSeries(int row, final int episodes) throws Exception {
        downloadCode("001", "100000000060");
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        ViewGroup list = series.findViewById(R.id.series_layout_vod);
        // Row 1 must read Short Series before any click, so a changed list order fails here rather
        // than on a later assertion.
        assertEquals("Short Series", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(row).performClick();
        final SeriesDetailActivity detail = next(series, SeriesDetailActivity.class);
        // The row count is polled with waitFor rather than read once, because the episode rows are
        // not counted on being present as soon as the screen opens.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) detail.findViewById(R.id.vod_episodes)).getChildCount() == episodes;
            }
        });
        return detail;
    }

    /**
     * Reads the label of one child; this throws ClassCastException if that child is not a
     * TextView.
     */
    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }

    @Test
    public void seriesEpisodesAndFavourite() throws Exception {
        SeriesDetailActivity detail = openSeries(0, 3);
        ViewGroup episodes = detail.findViewById(R.id.vod_episodes);
        // Row 0 is S1 E2 and row 2 is S2 E1, so the order shown must match these exact positions.
        assertEquals("S1 E2", text(episodes, 0));
        assertEquals("S2 E1", text(episodes, 2));
        assertEquals("Stand-in Saga", ((TextView) detail.findViewById(R.id.vod_title)).getText().toString());
        // After one tap, series 41 must be stored as a favourite, and the button must switch to
        // the remove label.
        tap(detail, R.id.vod_favorite);
        assertTrue(DBManager.getPackageSeries(41L).isFavorite);
        assertEquals(detail.getString(R.string.vod_favorite_remove),
                ((TextView) detail.findViewById(R.id.vod_favorite)).getText().toString());
    }

    /** A locked series asks the lock password on opening and to unlock; the unlock outlives a new download. */
    @Test
    public void lockedSeriesAsksPassword() throws Exception {
        SeriesDetailActivity detail = openSeries(2, 1);
        // The lock dialog is expected to appear from opening alone, with no tap, so the latest
        // dialog is taken straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.lock_password_edit);
        password.setText("1234");
        dialog.findViewById(R.id.lock_password_ok).performClick();
        // 1234 keeps the dialog open; 0000 dismisses it.
        assertTrue(dialog.isShowing());
        password.setText("0000");
        dialog.findViewById(R.id.lock_password_ok).performClick();
        assertFalse(dialog.isShowing());
        // Unlocking is a second prompt: vod_lock opens a new dialog, answered again with 0000, and
        // after that isLock must be false in the database.
        tap(detail, R.id.vod_lock);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lock_password_edit)).setText("0000");
        dialog.findViewById(R.id.lock_password_ok).performClick();
        assertFalse(DBManager.getPackageSeries(45L).isLock);
        downloadCode("001", "100000000060");
        assertFalse(DBManager.getPackageSeries(45L).isLock);
    }

    @Test
    public void playerPlaysChosenEpisode() throws Exception {
        // The URL must be the one the player requests, or ShadowMediaPlayer has no media info for
        // it. Here 60000 ms is the duration and 0 is the preparation delay.
        String url = base + "/movie/demo/demo123/441.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SeriesDetailActivity detail = openSeries(1, 1);
        ((ViewGroup) detail.findViewById(R.id.vod_episodes)).getChildAt(0).performClick();
        final PlayerActivity player = next(detail, PlayerActivity.class);
        assertEquals("Short E1", ((TextView) player.findViewById(R.id.tv_title_play)).getText().toString());
        // The loading view turning GONE is taken as the sign that preparation finished, so the
        // player state is read only after that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.findViewById(R.id.loading_view).getVisibility() == View.GONE;
            }
        });
        // mediaPlayer is read by field name through reflection, so renaming that field breaks this
        // test when it runs, not when it compiles.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        // Tapping the title is expected to finish the player.
        tap(player, R.id.tv_title_play);
        assertTrue(player.isFinishing());
    }
}
