/*
 * Tests the recording screen VideoRecordRev and RecordClass, which puts the chosen song under a
 * clip. Fake cameras and a camcorder profile are registered before the activity is built. The
 * activity's timer is then swapped for one that only stores its task in tick, so a test fires
 * ticks itself and sees cancellation as tick becoming null. A capture tap starts the recorder, and
 * a second tap or the eleventh tick stops it and opens RecordClass with the file. RecordClass is
 * checked against real ffmpeg and ffprobe output.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Recording a clip, then putting the chosen song under it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the task the activity last scheduled on its timer. It is null before any schedule and
     * after cancel.
     */
    private TimerTask tick;
    /**
     * Kept so tests can drive pause, stop and destroy on the same activity.
     */
    private ActivityController<VideoRecordRev> controller;

    /** The device's cameras by id, and whether it reports a back camera. */
    private static void cameras(boolean backFeature, int... facings) {
        // Camera ids follow the order of facings, so the first facing becomes id 0. Earlier
        // cameras are cleared first so none linger between tests.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            CameraInfo info = new CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
        // backFeature sets FEATURE_CAMERA independently of the listed cameras, so a test can
        // report no camera while a front one still exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, backFeature);
    }

    private VideoRecordRev openRecorder(int... facings) {
        cameras(true, facings);
        // Registers a QUALITY_480P profile for camera id 0, so a profile lookup for that quality
        // on the first camera succeeds.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        controller = Robolectric.buildActivity(VideoRecordRev.class).setup();
        VideoRecordRev activity = controller.get();
        // Stops the timer present after setup before replacing it, so its thread cannot run real
        // ticks alongside the manual ones.
        activity.timer.cancel();
        // Only the three-argument schedule and cancel are overridden. schedule keeps the task
        // without running it, and cancel clears tick.
        activity.timer = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                tick = task;
            }

            @Override
            public void cancel() {
                tick = null;
            }
        };
        return activity;
    }

    private ShadowMediaRecorder capture(VideoRecordRev activity) {
        activity.findViewById(R.id.button_capture).performClick();
        // The recorder is a private field, read by reflection after the tap creates it.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        return shadowOf(recorder);
    }

    /**
     * Checks the shared end state of a stopped recording. The recorder is released, and
     * RecordClass is started with a VIDEO path equal to the recorder's output file in external
     * storage's musicideoonline folder. The recording screen must also be finishing.
     */
    private void assertOpensRecordClass(VideoRecordRev activity, ShadowMediaRecorder recorder) {
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordClass.class.getName(), next.getComponent().getClassName());
        File video = new File(next.getStringExtra("VIDEO"));
        assertEquals(recorder.getOutputPath(), video.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "musicideoonline"), video.getParentFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captureRecordsAndCaptureAgainOpensRecordClass() {
        VideoRecordRev activity = openRecorder(CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT);
        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        // Robolectric never creates the surface, so the callback is called by hand; the camera
        // should then preview on this holder.
        preview.surfaceCreated(preview.getHolder());
        ShadowMediaRecorder recorder = capture(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        Camera camera = recorder.getCamera();
        // Id 0 is the back camera in this layout, so the back camera is the one opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
        // The camera must be unlocked here, as it must be before a MediaRecorder can use it.
        assertFalse(shadowOf(camera).isLocked());
        // While recording, the capture, back and switch buttons are hidden and the progress bar is
        // shown.
        for (int id : new int[] {R.id.button_capture, R.id.back, R.id.button_ChangeCamera})
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        activity.findViewById(R.id.button_capture).performClick();
        assertOpensRecordClass(activity, recorder);
    }

    @Test
    public void eleventhTickStopsRecording() {
        VideoRecordRev activity = openRecorder(CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT);
        ShadowMediaRecorder recorder = capture(activity);
        // Ten ticks leave the recording running and start no screen; the next tick stops it.
        for (int i = 0; i < 10; i++)
            tick.run();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        tick.run();
        assertEquals("Video Save in gallary.!", ShadowToast.getTextOfLatestToast());
        assertOpensRecordClass(activity, recorder);
        // The public recording flag is cleared when the tick stops recording.
        assertFalse(activity.recording);
        // Finishing the lifecycle must cancel the timer, which shows as tick reset to null by the
        // overridden cancel.
        controller.pause().stop().destroy();
        assertNull(tick);
    }

    @Test
    public void leavingWhileRecordingDropsTheClip() {
        VideoRecordRev activity = openRecorder(CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT);
        ShadowMediaRecorder recorder = capture(activity);
        Camera camera = recorder.getCamera();
        // Pause alone keeps the camera. Only stop and destroy release the recorder and camera and
        // cancel the timer.
        controller.pause();
        assertFalse(shadowOf(camera).isReleased());
        controller.stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(tick);
    }

    @Test
    public void withoutABackCameraTheScreenCloses() {
        // Reports no FEATURE_CAMERA and only a front camera.
        cameras(false, CameraInfo.CAMERA_FACING_FRONT);
        VideoRecordRev activity = Robolectric.buildActivity(VideoRecordRev.class).setup().get();
        assertEquals("Sorry, your phone does not have a camera!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The screen closes before any camera is opened.
        assertNull(ReflectionHelpers.getField(activity, "camera"));
    }

    @Test
    public void switchWithOneCameraShowsToast() {
        VideoRecordRev activity = openRecorder(CameraInfo.CAMERA_FACING_BACK);
        // With only a back camera, opening the screen already toasts that no front camera exists.
        // The switch button then toasts a second message.
        assertEquals("No front facing camera found.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button_ChangeCamera).performClick();
        assertEquals("Sorry, your phone has only one camera!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songReplacesTheClipsSound() throws Exception {
        File clip = TestSupport.clip(tmp.getRoot(), "clip.mp4");
        // A 1 s song against the 2 s clip, so the output's audio length shows which sound was
        // kept.
        RecordClass.songPath = TestSupport.song(tmp.getRoot(), "song.mp3", 1).getPath();
        RecordClass activity = Robolectric.buildActivity(RecordClass.class,
                new Intent().putExtra("VIDEO", clip.getPath())).setup().get();
        // RecordClass clears songPath to an empty string once it has read it.
        assertEquals("", RecordClass.songPath);
        // Mixing runs off the main thread and posts back, so the test waits until the next screen
        // is started.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoPreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File out = new File(VideoPreviewActivity.outputPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Musicideo"), out.getParentFile());
        // the clip's sound lasts 2 s, the song's 1 s
        String streams = TestSupport.output("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
                "-of", "csv=p=0", out.getPath()).replace('\n', ';');
        assertTrue(streams, streams.startsWith("video,"));
        // ffprobe prints one line per stream, joined here with ';', e.g.
        // "video,2.000000;audio,1.018000;". The text between "audio," and the trailing ';' is the
        // audio duration, 1.018 here. This parse expects the audio stream to be the last line.
        double audio = Double.parseDouble(streams.substring(streams.indexOf("audio,") + 6, streams.length() - 1));
        // The audio must be within 0.2 s of the song's 1 s, well away from the clip's 2 s.
        assertEquals(streams, 1.0, audio, 0.2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSongTheClipIsTheResult() {
        // An empty songPath means no song, so the clip path itself becomes the preview output. The
        // clip file is never created; only its path is compared.
        RecordClass.songPath = "";
        String clip = new File(tmp.getRoot(), "clip.mp4").getPath();
        RecordClass activity = Robolectric.buildActivity(RecordClass.class,
                new Intent().putExtra("VIDEO", clip)).setup().get();
        assertEquals(clip, VideoPreviewActivity.outputPath);
        assertEquals(VideoPreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
