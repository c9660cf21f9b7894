/*
 * Plays a recorded clip and lets the user re-encode it with FFmpeg at half or double speed.
 * onCreate plays VideoPreviewActivity.outputPath and loads the FFmpeg binary. The slow and fast
 * buttons set speedMode, show a wait dialog and call processVideo, which builds a new output path
 * and command and passes the tokens to runFfmpeg. On success the output path becomes sourcePath
 * and is played, so a later share uses it. Each run starts from the original recording, and the
 * back button deletes the newest output.
 */
package com.briretec.user4.musicideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

public class VideoSpeed extends AppCompatActivity {

    VideoView videoView;
    FFmpeg ffmpeg;
    ProgressDialog slowDialog,fastDialog;
    Button backButton, saveButton, slowButton, fastButton;
    /**
     * The path that is shown and shared: the recording from onCreate, then each successful output.
     * Its starting value is replaced in onCreate before any use.
     */
    String sourcePath = "VIDEO";
    final Context context = this;
    /**
     * Set to "slow" or "fast" by the buttons just before processVideo, which compares it ignoring
     * case.
     */
    public String speedMode = "";
    /**
     * Static, so it holds the last output path. Each visit clears it, and the back button deletes
     * that file.
     */
    public static String processedVideoPath = "";
    /**
     * Holds the last command as one string; processVideo splits it on spaces.
     */
    String ffmpegCommand="";

    /**
     * The boolean result of delete is ignored, so a file that is not there passes silently; only a
     * thrown exception is logged.
     */
    private void deleteVideoFile(String filePath) {
        try {
            File fdelete = new File(filePath);
            fdelete.delete();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Passes the argument tokens to the library. onSuccess and onFailure close the dialogs; the
     * others just log.
     */
    private void runFfmpeg(String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onFailure(String message) {
                            System.out.println("Fail" + message);
                            if(slowDialog!=null) {
                                slowDialog.cancel();
                            }
                            if(fastDialog!=null) {
                                fastDialog.cancel();
                            }
                            // sourcePath is left unchanged, so the screen keeps the clip it was
                            // already showing.
                            Toast.makeText(VideoSpeed.this, "Video could not be processed", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String s) {
                            System.out.println("Success");
                            if(slowDialog!=null) {
                                slowDialog.cancel();
                            }
                            if(fastDialog!=null) {
                                fastDialog.cancel();
                            }
                            // Switching sourcePath before playVideo makes the player, and any
                            // later share, use the new file.
                            sourcePath = processedVideoPath;
                            playVideo();
                        }

                        @Override
                        public void onProgress(String s) {
                            System.out.println("Progress");
                        }

                        @Override
                        public void onStart() {
                            System.out.println("Start");
                        }

                        @Override
                        public void onFinish() {
                            System.out.println("Finish");
                        }
                    });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }
    /**
     * Outputs go to a Musicideo folder in external storage, apart from the recorder's folder.
     * setpts scales the video timestamps and atempo scales the audio tempo by the inverse to keep
     * sound in sync: a 10 s clip becomes about 20 s in slow mode and about 5 s in fast mode.
     */
    private void processVideo() {

        File dirlat = new File(Environment.getExternalStorageDirectory(), "Musicideo");

        if (!dirlat.exists()) {
            dirlat.mkdirs();

        }
        if(speedMode.equalsIgnoreCase("slow"))
        {
            processedVideoPath = dirlat.getAbsolutePath() + "/slowmotionvideo"+ System.currentTimeMillis() +".mp4";
            // The input is always VideoPreviewActivity.outputPath, not the last result, so
            // pressing slow and then fast gives double the speed of the recording rather than
            // normal speed.
            ffmpegCommand = "-i " + VideoPreviewActivity.outputPath + " -filter:v setpts=2.0*PTS -filter:a atempo=0.5 -c:v libx264 -preset ultrafast " + processedVideoPath;
            System.out.println("main_cmd" + ffmpegCommand);
        }
        else if(speedMode.equalsIgnoreCase("fast"))
        {
            processedVideoPath = dirlat.getAbsolutePath() + "/fastmotionvideo"+ System.currentTimeMillis() +".mp4";
            ffmpegCommand = "-i " + VideoPreviewActivity.outputPath + " -filter:v setpts=0.5*PTS -filter:a atempo=2.0 -c:v libx264 -preset ultrafast " + processedVideoPath;
            System.out.println("main_cmd" + ffmpegCommand);
        }

        // Tokens come from splitting on single spaces, so each path reaches FFmpeg as one argument
        // only when it holds no space.
        String[] complexCommand = ffmpegCommand.split(" ");
        if (complexCommand.length != 0) {
            runFfmpeg(complexCommand);
        }

    }
    /**
     * Uri.parse takes the plain file path, and playback begins in onPrepared once the VideoView
     * has loaded it. An exception thrown during setup is printed and the screen closes.
     */
    private void playVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(sourcePath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
        } catch (Exception e) {

            System.out.println("Video Play Error :" + e.toString());
            finish();

        }
    }

    /**
     * The dialog can't be cancelled, so OK, which closes the screen, is the only way out; it is
     * shown when the binary fails to load or the device is not supported.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create()
                .show();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_speed);
        ActivityHelper.setupActivity(this);
        videoView = (VideoView) findViewById(R.id.video_preview_speed);
        backButton = (Button) findViewById(R.id.back);
        saveButton = (Button) findViewById(R.id.save);
        slowButton = (Button) findViewById(R.id.slowbtn);
        fastButton = (Button) findViewById(R.id.fastBtn);
        // Playback starts with the recording that VideoPreviewActivity left in its static
        // outputPath.
        sourcePath = VideoPreviewActivity.outputPath;
        processedVideoPath = "";

        playVideo();

        ffmpeg = FFmpeg.getInstance(VideoSpeed.this);

        try {
            // loadBinary reports through callbacks, and only onFailure acts, by showing the
            // unsupported dialog; the catch below shows it too when loadBinary throws at once.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure() {

                            showUnsupportedDialog();

                        }

                        @Override
                        public void onSuccess() {


                        }

                        @Override
                        public void onFinish() {


                        }

                    }

            );
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            showUnsupportedDialog();
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the newest output is removed; the recording and any earlier outputs from
                // this visit stay on disk.
                deleteVideoFile(processedVideoPath);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoSpeed.this);
                // OK only closes the screen, since the output already sits on disk and nothing
                // more is written here.
                builder.setTitle("MUSICIDEO")
                        .setMessage("If you want to share then click on 'SHARE' otherwise 'OK'")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        })
                        .setNegativeButton("SHARE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // SHARE opens ShareActivity without finishing, so going back
                                // returns to this screen. It sends the video on screen: the
                                // recording, or the last result.
                                Intent recordIntent = new Intent(VideoSpeed.this, ShareActivity.class);
                                recordIntent.putExtra("VIDEO", sourcePath);
                                startActivity(recordIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                builder.create().show();
            }
        });

        slowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedMode="slow";

                // Created once per activity and shown again by later runs.
                if (slowDialog == null) {
                    slowDialog = new ProgressDialog(VideoSpeed.this,R.style.AppTheme_Dark_Dialog);
                    slowDialog.setIndeterminate(true);
                    slowDialog.setMessage("Please Wait...");
                    slowDialog.setCancelable(false);
                }
                slowDialog.show();
                processVideo();

            }
        });

        fastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedMode="fast";
                // Created once like the slow dialog; either FFmpeg callback closes both dialogs.
                if (fastDialog == null) {
                    fastDialog = new ProgressDialog(VideoSpeed.this,R.style.AppTheme_Dark_Dialog);
                    fastDialog.setIndeterminate(true);
                    fastDialog.setMessage("Please Wait...");
                    fastDialog.setCancelable(false);
                }
                fastDialog.show();
                processVideo();
            }
        });

    }


}
