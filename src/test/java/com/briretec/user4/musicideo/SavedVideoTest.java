/*
 * Checks SavedVideoActivity, the grid of videos in external storage's Musicideo folder. It also
 * checks SavedVideoView, which plays, shares, edits or deletes one of those videos. The grid hands
 * the tapped path to the view in the VIDEO extra. After a confirmed delete, the view starts an
 * intent that reopens the grid, and the test builds the grid from it to see the shorter list.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.VideoView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved videos grid and one saved video. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideoTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Musicideo");

    /**
     * Dialogs may be posted, so the main looper is idled before reading the newest dialog's
     * message.
     */
    private static String latestMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void noVideosShowsTheMessage() {
        String message = "You have not recorded video files,Please Record video using Musicideo.";
        Robolectric.buildActivity(SavedVideoActivity.class).setup();
        // Kept to prove the second build shows a dialog of its own rather than leaving this one as
        // the latest.
        AlertDialog noFolder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, latestMessage());
        // An existing but empty folder must give the same message as a missing one.
        dir.mkdirs();
        Robolectric.buildActivity(SavedVideoActivity.class).setup();
        assertEquals(message, latestMessage());
        assertNotSame(noFolder, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedVideoPlaysSharesEditsAndDeletes() throws Exception {
        dir.mkdirs();
        File kept = TestSupport.clip(dir, "kept.mp4");
        File gone = TestSupport.clip(dir, "gone.mp4");
        // A non-video file the grid must leave out, hence two cells for three files.
        new File(dir, "musicideo.png").createNewFile();
        SavedVideoActivity grid = Robolectric.buildActivity(SavedVideoActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.saveGrid);
        assertEquals(2, cells.getChildCount());
        // Cell order is taken from videoPaths rather than assumed.
        cells.getChildAt(grid.videoPaths.indexOf(gone.getPath())).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(gone.getPath(), open.getStringExtra("VIDEO"));
        assertTrue(grid.isFinishing());

        SavedVideoView view = Robolectric.buildActivity(SavedVideoView.class, open).setup().get();
        assertEquals(gone.getPath(), shadowOf((VideoView) view.findViewById(R.id.video_preview)).getVideoURIString());
        assertEquals(gone.getPath(),
                PreviewTest.clickOpens(view, R.id.shareBtn, ShareActivity.class).getStringExtra("VIDEO"));
        // Cleared so the next check shows that the edit button wrote the viewed path.
        VideoPreviewActivity.outputPath = "";
        PreviewTest.clickOpens(view, R.id.featureBtn, TimerFilterActivity.class);
        assertEquals(gone.getPath(), VideoPreviewActivity.outputPath);

        view.findViewById(R.id.deleteBtn).performClick();
        // Confirms the delete, then idles the looper so the click's posted work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        Intent reopen = shadowOf(view).getNextStartedActivity();
        assertTrue(view.isFinishing());
        SavedVideoActivity again = Robolectric.buildActivity(SavedVideoActivity.class, reopen).setup().get();
        assertEquals(Arrays.asList(kept.getPath()), again.videoPaths);
    }
}
