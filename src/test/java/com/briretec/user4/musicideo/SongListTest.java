/*
 * Tests MusicPlayerSongsActivity in the modes picked by the "val" extra. The sources are gallery
 * songs from a MediaStore provider, audios and videos listed by a local server process, and
 * recorded videos in the musicideoonline folder. Tapping a song stores its path or URL in
 * RecordClass.songPath and opens VideoRecordRev. Tapping a video opens RecordClass with the video
 * in the VIDEO extra. The server's base URL is passed through the musicideo.api system property,
 * which tearDown clears.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the server process of a test that started one; it is null otherwise and destroyed
     * after each test.
     */
    Process server;

    /** MediaStore for the test: two songs, in title order when asked for it. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "_display_name", "_data"});
            Object[] beta = {2, "beta", "beta.mp3", "/music/beta.mp3"}, alpha = {1, "Alpha", "alpha.mp3", "/music/alpha.mp3"};
            // Rows come in title order only for this exact sort string, and any other sort returns
            // beta first. The list order therefore proves the query asked for this sort.
            boolean byTitle = "LOWER(title) ASC".equals(sort);
            c.addRow(byTitle ? alpha : beta);
            c.addRow(byTitle ? beta : alpha);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // Stops the server and clears its URL so later tests don't see them.
        if (server != null) server.destroy();
        System.clearProperty("musicideo.api");
    }

    MusicPlayerSongsActivity open(String val) {
        return Robolectric.buildActivity(MusicPlayerSongsActivity.class,
                new Intent().putExtra("val", val)).setup().get();
    }

    ListView list(MusicPlayerSongsActivity a) {
        // Idles first so list rows posted by the adapter exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.listViewmain);
    }

    String row(ListView list, int i) {
        // Each row is a single TextView.
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /** Taps row i and returns the screen it opens. */
    Intent tap(MusicPlayerSongsActivity a, ListView list, int i) {
        list.getChildAt(i).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void gallerySongsInTitleOrderBecomeTheBackgroundSong() {
        // Registered under the MediaStore authority "media", so the activity's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Cleared so the assert after the tap shows the tap set it.
        RecordClass.songPath = null;
        MusicPlayerSongsActivity a = open("gallary");
        ListView list = list(a);
        assertEquals(2, list.getChildCount());
        assertEquals("alpha.mp3", row(list, 0));
        assertEquals("beta.mp3", row(list, 1));
        // Row 1 is beta after sorting, so beta's _data path becomes the song.
        Intent next = tap(a, list, 1);
        assertEquals("/music/beta.mp3", RecordClass.songPath);
        assertEquals(VideoRecordRev.class.getName(), next.getComponent().getClassName());
        // The list is read again after idling so the tap's highlight has been applied.
        list = list(a);
        // The tapped row must get a different background from the untapped one.
        assertEquals(0xFFFFE082, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void serverAudiosAndVideosAreListedAndHandedOn() throws Exception {
        // The server serves the audios and videos subfolders. Empty files are enough, since only
        // names and URLs are checked.
        File media = tmp.newFolder();
        new File(media, "audios").mkdir();
        new File(media, "videos").mkdir();
        new File(media, "audios/tune.mp3").createNewFile();
        new File(media, "videos/a.mp4").createNewFile();
        new File(media, "videos/b.mp4").createNewFile();
        server = TestSupport.startServer(media);
        // Set by startServer to the server's URL.
        String base = System.getProperty("musicideo.api");

        MusicPlayerSongsActivity a = open("online");
        // The listing arrives over HTTP in the background, so the test waits for the row count
        // rather than idling once.
        TestSupport.idleUntil(() -> ((ListView) a.findViewById(R.id.listViewmain)).getChildCount() == 1);
        assertEquals("tune.mp3", row(list(a), 0));
        assertEquals(VideoRecordRev.class.getName(), tap(a, list(a), 0).getComponent().getClassName());
        // A server song is stored as the base URL plus its path under the media folder.
        assertEquals(base + "audios/tune.mp3", RecordClass.songPath);

        MusicPlayerSongsActivity v = open("videoonline");
        TestSupport.idleUntil(() -> ((ListView) v.findViewById(R.id.listViewmain)).getChildCount() == 2);
        assertEquals("a.mp4", row(list(v), 0));
        Intent next = tap(v, list(v), 1);
        assertEquals(RecordClass.class.getName(), next.getComponent().getClassName());
        // A server video goes straight to RecordClass as a URL.
        assertEquals(base + "videos/b.mp4", next.getStringExtra("VIDEO"));
    }

    @Test
    public void recordedVideosAreListedOrMissed() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "musicideoonline");
        // Builds first with no folder, then with an empty one; both must show the no-videos
        // dialog.
        open("videogallary");
        assertTrue(message().startsWith("You have not recorded video files"));
        folder.mkdirs();
        // Clears the recorded dialogs so each check reads a dialog from its own build. This reset
        // is why the later null check means no dialog was shown.
        ShadowAlertDialog.reset();
        open("videogallary");
        assertTrue(message().startsWith("You have not recorded video files"));

        File take = new File(folder, "take1.mp4");
        take.createNewFile();
        ShadowAlertDialog.reset();
        MusicPlayerSongsActivity a = open("videogallary");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ListView list = list(a);
        assertEquals("take1.mp4", row(list, 0));
        Intent next = tap(a, list, 0);
        assertEquals(RecordClass.class.getName(), next.getComponent().getClassName());
        assertEquals(take.getPath(), next.getStringExtra("VIDEO"));
    }

    String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }
}
