/*
 * Robolectric tests for FilterActivity. Picking a filter stores its key under the preference key
 * "" and restarts the activity, whose renderer must then hold the matching filter class. Save
 * opens a dialog whose two buttons are checked for each filter. Encoded output lands as numbered
 * files under Musicideo on external storage and is inspected with ffprobe through TestSupport. The
 * source clip is made by TestSupport and set as VideoPreviewActivity.outputPath.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Filters on the preview and on the saved file. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File out;

    @Before
    public void setUp() throws Exception {
        out = new File(Environment.getExternalStorageDirectory(), "Musicideo");
        VideoPreviewActivity.outputPath = TestSupport.clip(tmp.getRoot(), "clip.mp4").getPath();
        // Resets the stored key to "" so each test starts with no filter chosen.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "", "");
    }

    private static Object filterOf(FilterActivity a) {
        // Reads GLSurfaceView's private mRenderer, then VideoRenderer's filter field, so both
        // field names must stay as they are.
        Object renderer = ReflectionHelpers.getField(a.videoSurface, "mRenderer");
        return ReflectionHelpers.getField(renderer, "filter");
    }

    /** Picks a filter, checks the restart, then Save and the given dialog button. */
    private FilterActivity pick(int button, String stored, Class<?> filter, int which) {
        FilterActivity a = Robolectric.buildActivity(FilterActivity.class).setup().get();
        a.findViewById(button).performClick();
        // Expected keys are "grey", "sep", "vin", or "" for no effect.
        assertEquals(stored, PreferenceStore.getString(a, ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        FilterActivity b = Robolectric.buildActivity(FilterActivity.class, next).setup().get();
        assertTrue(filter.isInstance(filterOf(b)));
        b.saveButton.performClick();
        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and the callers check the outcome of each.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return b;
    }

    @Test
    public void filtersRestartAndSave() throws Exception {
        FilterActivity grey = pick(R.id.grey, "grey", GreyscaleFilter.class, AlertDialog.BUTTON_POSITIVE);
        // With the positive button, the activity finishes once encoding is done, so that marks
        // when the file can be checked.
        TestSupport.idleUntil(grey::isFinishing);
        String greyPath = FilterActivity.outputPath;
        assertTrue(new File(greyPath).getName().matches("myvideofilter\\d+\\.mp4"));
        assertEquals(out.getAbsolutePath(), new File(greyPath).getParent());
        // The stored key is cleared after the save.
        assertEquals("", PreferenceStore.getString(grey, ""));
        assertTrue(TestSupport.duration(greyPath) > 1.5);
        // signalstats reports each frame's highest saturation. A greyscale result gives 0 for
        // every frame, and the regex accepts one or more zeros separated by whitespace.
        String sat = TestSupport.output("ffprobe", "-v", "error", "-f", "lavfi", "-i",
                "movie=" + greyPath + ",signalstats", "-show_entries",
                "frame_tags=lavfi.signalstats.SATMAX", "-of", "csv=p=0").trim();
        assertTrue(sat, sat.matches("(0\\s*)+"));

        FilterActivity sepia = pick(R.id.sepia, "sep", SepiaFilter.class, AlertDialog.BUTTON_NEGATIVE);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it after the wait.
        TestSupport.idleUntil(() -> shadowOf(sepia).peekNextStartedActivity() != null);
        Intent share = shadowOf(sepia).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(FilterActivity.outputPath, share.getStringExtra("VIDEO"));
        // Each save gets its own path, so the sepia file does not overwrite the grey one.
        assertFalse(FilterActivity.outputPath.equals(greyPath));
        assertTrue(TestSupport.duration(FilterActivity.outputPath) > 1.5);

        FilterActivity vintage = pick(R.id.vintage, "vin", VintageFilter.class, AlertDialog.BUTTON_POSITIVE);
        TestSupport.idleUntil(vintage::isFinishing);
        assertTrue(new File(FilterActivity.outputPath).getName().startsWith("myvideofilter"));
        assertTrue(TestSupport.duration(FilterActivity.outputPath) > 1.5);
        // The count is three, so the grey, sepia and vintage saves each left one file, including
        // sepia's negative choice.
        assertEquals(3, out.list().length);
    }

    @Test
    public void noFilterEncodesNothing() throws Exception {
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "", "grey");
        FilterActivity a = pick(R.id.noeffect, "", NoEffectFilter.class, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // No effect writes no file and finishes at once, so no wait is needed.
        assertFalse(out.exists() && out.list().length > 0);
        FilterActivity b = pick(R.id.noeffect, "", NoEffectFilter.class, AlertDialog.BUTTON_NEGATIVE);
        // With the negative button, ShareActivity receives the source path unchanged.
        assertEquals(VideoPreviewActivity.outputPath, shadowOf(b).getNextStartedActivity().getStringExtra("VIDEO"));
    }

    @Test
    public void failedEncodeClosesItsDialog() throws Exception {
        File silent = new File(tmp.getRoot(), "silent.mp4");
        // Generates video only, with no audio stream.
        TestSupport.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", silent.getPath());
        VideoPreviewActivity.outputPath = silent.getPath();
        // sepia maps the source's sound, and this clip has none
        FilterActivity a = pick(R.id.sepia, "sep", SepiaFilter.class, AlertDialog.BUTTON_POSITIVE);
        // When encoding fails, the progress dialog closes, a toast is shown and the activity stays
        // open.
        TestSupport.idleUntil(() -> !a.progressDialog.isShowing());
        assertEquals("Video could not be processed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
