/*
 * Runs ReverseVideo and VideoSpeed on a real 2 s ffmpeg clip and checks the files they write. Each
 * test sets VideoPreviewActivity.outputPath as the input and taps a process button. It then waits
 * with idleUntil until the preview URI changes, reads the output path from the screen's static
 * field and measures it with ffmpeg or ffprobe. share and shareThenBack are the shared ending:
 * save, choose share, then back. Back should delete a file produced on the screen but not one from
 * an earlier run.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reverse and speed write a new file, share it, and back deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ReverseSpeedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String clip;

    @Before
    public void setUp() throws Exception {
        // Makes a fresh clip per test in the temporary folder and sets it as the input of both
        // screens.
        clip = TestSupport.clip(tmp.getRoot(), "clip.mp4").getPath();
        VideoPreviewActivity.outputPath = clip;
    }

    private static String uri(Activity a, int view) {
        return shadowOf((VideoView) a.findViewById(view)).getVideoURIString();
    }

    /** Save, SHARE: the path ShareActivity gets. */
    private static String share(Activity a) {
        a.findViewById(R.id.save).performClick();
        // The negative button of the save dialog is the share choice. Idling the main looper lets
        // the click's posted work start ShareActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share.getStringExtra("VIDEO");
    }

    /** SHARE sends the path; then back deletes it. */
    private static void shareThenBack(Activity a, String path) {
        assertEquals(path, share(a));
        // The file must exist when shared and be gone after back.
        assertTrue(new File(path).exists());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        assertFalse(new File(path).exists());
    }

    @Test
    public void reverseWritesReversedFrames() throws Exception {
        ReverseVideo a = Robolectric.buildActivity(ReverseVideo.class).setup().get();
        assertEquals(clip, uri(a, R.id.video_preview_reverse));
        a.findViewById(R.id.reverse_btn).performClick();
        // Processing is asynchronous, so the preview switching away from the input marks that the
        // output is ready.
        TestSupport.idleUntil(() -> !clip.equals(uri(a, R.id.video_preview_reverse)));
        String out = ReverseVideo.reversedPath;
        assertEquals(out, uri(a, R.id.video_preview_reverse));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Musicideo").getAbsolutePath(),
                new File(out).getParent());
        // Output goes to external storage's Musicideo folder, named myvideoreverse plus digits.
        assertTrue(new File(out).getName().matches("myvideoreverse\\d+\\.mp4"));
        // Output against the input played backwards: near-identical frames give a high PSNR.
        String psnr = TestSupport.output("ffmpeg", "-nostdin", "-i", out, "-i", clip, "-lavfi",
                "[1:v]reverse[r];[0:v][r]psnr", "-f", "null", "-");
        // (?s) lets the dot cross lines, and the greedy start finds the last PSNR line. The regex
        // captures the number after " average:", so "... average:41.2 ..." gives 41.2. The
        // captured output includes stderr, where ffmpeg prints this summary.
        double avg = Double.parseDouble(psnr.replaceAll("(?s).*PSNR.*? average:([0-9.]+).*", "$1"));
        // Above 35 counts as the same frames in reverse order; the whole ffmpeg output becomes the
        // failure message.
        assertTrue(psnr, avg > 35);
        shareThenBack(a, out);
    }

    @Test
    public void slowDoublesAndFastHalves() throws Exception {
        VideoSpeed a = Robolectric.buildActivity(VideoSpeed.class).setup().get();
        assertEquals(clip, uri(a, R.id.video_preview_speed));
        a.findViewById(R.id.slowbtn).performClick();
        TestSupport.idleUntil(() -> !clip.equals(uri(a, R.id.video_preview_speed)));
        String slow = VideoSpeed.processedVideoPath;
        assertEquals(slow, uri(a, R.id.video_preview_speed));
        // Slow doubles the 2 s clip to about 4 s.
        assertEquals(4.0, TestSupport.duration(slow), 0.3);

        a.findViewById(R.id.fastBtn).performClick();
        // Waits for the preview to leave the slowed file, not the clip, since the preview now
        // shows the slow output.
        TestSupport.idleUntil(() -> !slow.equals(uri(a, R.id.video_preview_speed)));
        String fast = VideoSpeed.processedVideoPath;
        // Fast gives about 1 s, half the clip's length.
        assertEquals(1.0, TestSupport.duration(fast), 0.3);
        shareThenBack(a, fast);
    }

    @Test
    public void beforeAnyRunShareSendsTheClipAndBackKeepsEarlierFiles() throws Exception {
        File kept = tmp.newFile("kept.mp4");
        // Points both static output paths at an existing file, as if left by an earlier run. Back
        // must not delete it when the screen has produced nothing.
        ReverseVideo.reversedPath = VideoSpeed.processedVideoPath = kept.getPath();
        for (Class<? extends Activity> screen : Arrays.asList(ReverseVideo.class, VideoSpeed.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // With no run yet, share sends the input clip.
            assertEquals(clip, share(a));
            a.findViewById(R.id.back).performClick();
            assertTrue(kept.exists());
        }
    }

    @Test
    public void failedRunsCloseTheirDialog() throws Exception {
        // A path with no file behind it, so both runs fail.
        VideoPreviewActivity.outputPath = new File(tmp.getRoot(), "gone.mp4").getPath();
        ReverseVideo r = Robolectric.buildActivity(ReverseVideo.class).setup().get();
        r.findViewById(R.id.reverse_btn).performClick();
        // The progress dialog must close on failure too, or this wait times out after 60 s.
        TestSupport.idleUntil(() -> !r.progressDialog.isShowing());
        assertEquals("Video could not be processed", ShadowToast.getTextOfLatestToast());
        VideoSpeed s = Robolectric.buildActivity(VideoSpeed.class).setup().get();
        s.findViewById(R.id.slowbtn).performClick();
        TestSupport.idleUntil(() -> !s.slowDialog.isShowing());
        // A failed speed run leaves the preview on its input.
        assertEquals(VideoPreviewActivity.outputPath, uri(s, R.id.video_preview_speed));
    }
}
