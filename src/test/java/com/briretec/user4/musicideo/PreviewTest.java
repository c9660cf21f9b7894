/*
 * Drives the preview, share and edit-choice screens under Robolectric and checks which screen each
 * button starts and what path it hands on. clickOpens is the shared step: tap a button, then read
 * the intent the activity started. SavedVideoTest reuses it. These screens read the video path
 * from the static VideoPreviewActivity.outputPath, so a test sets that field before building the
 * activity.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** Preview, share and the choice of edits. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Fails unless the tap started an activity of exactly the given class. It returns that intent
     * so callers can check its extras or build the next screen from it. getNextStartedActivity
     * also takes the intent off Robolectric's queue.
     */
    static Intent clickOpens(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void previewPlaysSharesAndOpensEdits() {
        VideoPreviewActivity.outputPath = "/storage/Musicideo/mymusicvideo1.mp4";
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.video_preview));
        assertEquals(VideoPreviewActivity.outputPath, video.getVideoURIString());
        // No real media loads here, so the test fires the prepared listener itself. The activity's
        // listener must then start playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        assertEquals(VideoPreviewActivity.outputPath,
                clickOpens(preview, R.id.share, ShareActivity.class).getStringExtra("VIDEO"));
        Intent edit = clickOpens(preview, R.id.edit, TimerFilterActivity.class);
        TimerFilterActivity edits = Robolectric.buildActivity(TimerFilterActivity.class, edit).setup().get();
        clickOpens(edits, R.id.filter, FilterActivity.class);
        clickOpens(edits, R.id.time_machine, ReverseVideo.class);
        clickOpens(edits, R.id.speed, VideoSpeed.class);
    }

    @Test
    public void shareSendsTheFileAndFinishes() {
        // Even with a space in the file name, the stream extra must equal Uri.fromFile of this
        // file.
        File file = new File("/storage/Musicideo/my video.mp4");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("VIDEO", file.getPath())).create().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // create() alone is enough, because the screen launches the chooser and finishes during
        // onCreate.
        assertTrue(share.isFinishing());
    }
}
