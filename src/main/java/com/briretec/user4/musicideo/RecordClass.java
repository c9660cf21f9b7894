package com.briretec.user4.musicideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

/**
 * Takes the clip from the "VIDEO" extra and, when a background song was chosen, puts the song
 * under it with FFmpeg. The result opens in VideoPreviewActivity.
 */
public class RecordClass extends AppCompatActivity {

    /**
     * The chosen background song, a file path or a server URL; "" or null when none. This
     * screen uses it once and clears it.
     */
    public static String songPath = "";
    FFmpeg ffmpeg;
    ProgressDialog progressDialog;
    String videoPath = "";
    String song = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this);
        videoPath = getIntent().getStringExtra("VIDEO");
        song = songPath;
        songPath = "";
        if (song == null || song.equals("")) {
            // No song: the clip itself is the result.
            showPreview(videoPath);
            return;
        }

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }

                @Override
                public void onSuccess() {
                    addSong();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void addSong() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Musicideo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final String outputPath = folder.getAbsolutePath() + "/mymusicvideo" + System.currentTimeMillis() + ".mp4";
        // The clip's picture is copied and the song's sound replaces its own, cut to the
        // shorter of the two. AAC lets an mp3 (or any) song go into mp4. Separate arguments,
        // so paths and URLs may hold spaces.
        String[] cmd = {"-y", "-i", videoPath, "-i", song, "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-c:a", "aac", "-strict", "experimental", "-shortest", outputPath};
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    progressDialog.cancel();
                    showPreview(outputPath);
                }

                @Override
                public void onFailure(String s) {
                    System.out.println("Fail" + s);
                    // Goes on with the clip alone rather than leaving the dialog up.
                    progressDialog.cancel();
                    showPreview(videoPath);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            progressDialog.cancel();
            showPreview(videoPath);
        }
    }

    private void showPreview(String path) {
        VideoPreviewActivity.outputPath = path;
        startActivity(new Intent(RecordClass.this, VideoPreviewActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showUnsupportedDialog() {
        progressDialog.cancel();
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
