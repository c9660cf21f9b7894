/*
 * Shows the recorded video with a live preview of one colour filter and, on save, writes that
 * filter into a new MP4 with FFmpeg. The chosen filter is kept in PreferenceStore as a tag:
 * "grey", "sep", "vin", or a blank value for no effect. Each thumbnail click stores a tag and
 * restarts this activity, so onCreate picks the matching preview filter for videoSurface. Save
 * asks whether to keep or share and sets action. processAndSave then either skips FFmpeg when no
 * filter is chosen, or runs a command whose callback finishes the screen or opens ShareActivity.
 * Every input path comes from VideoPreviewActivity.outputPath.
 */
package com.briretec.user4.musicideo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

public class FilterActivity extends AppCompatActivity {
    /**
     * Draws mediaPlayer's frames through the preview filter chosen in onCreate; onResume is
     * forwarded to it.
     */
    public VideoSurfaceView videoSurface = null;
    /**
     * Created in onCreate, stopped by every navigation handler here and released in onDestroy.
     */
    public MediaPlayer mediaPlayer = null;
    ImageView noEffectView, greyView, vintageView, sepiaView;
    Button saveButton, backButton;
    FFmpeg ffmpeg;
    /**
     * Created lazily on the first filtered save and reused for later saves; the FFmpeg callbacks
     * cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so other screens can read it and it outlives this instance. It gets a fresh
     * timestamped path before each FFmpeg run and is handed to ShareActivity on success.
     */
    public static String outputPath = "";
    /**
     * Either "Time" (save and close) or "Share", set by the save dialog before processAndSave. The
     * FFmpeg success callback reads it later, so it must be assigned first.
     */
    String action = "";
    protected Resources resources;

    /**
     * Runs the command asynchronously. onSuccess dismisses the progress dialog and moves on;
     * onFailure dismisses it and says so, and the other callbacks just log.
     */
    private void runFfmpegCommand(String[] cmd) {
        try {
            // execute returns at once and the handler methods run later, so action and outputPath
            // are read when the command ends, not when it starts.
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    System.out.println("Fail" + s);
                    progressDialog.cancel();
                    Toast.makeText(FilterActivity.this, "Video could not be processed", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    System.out.println("Success");
                    if (progressDialog != null)
                        progressDialog.cancel();

                    // Both branches clear the stored filter tag, so the next time this screen
                    // opens its preview has no effect.
                    if (action.equalsIgnoreCase("Time")) {
                        PreferenceStore.putString(FilterActivity.this, "", "");

                        Toast.makeText(FilterActivity.this, "Recorded Video Succefully Saved On SdCard inside Musicidio Folder", Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else if (action.equalsIgnoreCase("Share")) {
                        PreferenceStore.putString(FilterActivity.this, "", "");

                        Intent i = new Intent(FilterActivity.this, ShareActivity.class);
                        // This is the filtered file, because outputPath was reassigned in
                        // processAndSave before this command started.
                        i.putExtra("VIDEO", outputPath);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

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
            // Ignored when a command is already running
        }
    }

    /**
     * With no filter chosen, FFmpeg is not run: the follow-up for the current action happens at
     * once, and SHARE sends the recorded video itself. Otherwise the matching FFmpeg command
     * writes a new file to outputPath.
     */
    private void processAndSave() {
        if (PreferenceStore.getString(this, "").equalsIgnoreCase("")) {

            if (action.equalsIgnoreCase("Time")) {
                PreferenceStore.putString(FilterActivity.this, "", "");

                Toast.makeText(FilterActivity.this, "Recorded Video Succefully Saved On SdCard inside Musicidio Folder", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else if (action.equalsIgnoreCase("Share")) {
                PreferenceStore.putString(FilterActivity.this, "", "");

                Intent i = new Intent(FilterActivity.this, ShareActivity.class);
                i.putExtra("VIDEO", VideoPreviewActivity.outputPath);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            return;
        }

        // The dialog is created once and shown on each save. It is not cancelable, so it stays
        // up until the run ends.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");

            progressDialog.setCancelable(false);
        }
        progressDialog.show();

        // mkdirs also creates any missing parent directories, so the folder exists before FFmpeg
        // tries to write into it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Musicideo");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The millisecond timestamp gives each save its own name. For example, a save at 12345 ms
        // writes .../Musicideo/myvideofilter12345.mp4, so earlier outputs are kept while -y still
        // lets FFmpeg overwrite an existing file.
        outputPath = folder.getAbsolutePath() + "/myvideofilter" + System.currentTimeMillis() + ".mp4";

        if (PreferenceStore.getString(this, "").equalsIgnoreCase("grey")) {
            //Converts video to b-w
            String cmd = "-y -i " + VideoPreviewActivity.outputPath + " -strict experimental -vf hue=s=0 "
                    + "-vcodec mpeg4 -b " + 2097152 + " -s "+ 768 + "x" + 1280+ " -r 30 " + outputPath;
            // hue=s=0 drops all saturation. The output is re-encoded with mpeg4 at a fixed
            // 768x1280 frame size and 30 fps.
            System.out.println("main_cmd" + cmd);
            // FFmpeg takes one array element per argument, and splitting on single spaces produces
            // them. No argument, including the input path, may therefore contain a space.
            String[] command = cmd.split(" ");
            if (command.length != 0) {
                runFfmpegCommand(command);
            }
        } else if (PreferenceStore.getString(this, "").equalsIgnoreCase("sep")) {
            //Converts video to sepia
            String cmd = "-y -i " + VideoPreviewActivity.outputPath + " -strict experimental" + " -filter_complex [0:v]colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[colorchannelmixed];[colorchannelmixed]eq=1.0:0:1.3:2.4:1.0:1.0:1.0:1.0[color_effect] -map [color_effect] -map 0:a -vcodec mpeg4 -b 15496k -ab 48000 -ac 2 -ar 22050 " + outputPath;
            // This command has no -s or -r, so the source frame size and rate carry over. The -map
            // options keep the filtered video plus stream 0:a, so an input without an audio track
            // makes FFmpeg fail and lands in onFailure.
            System.out.println("main_cmd" + cmd);
            String[] command = cmd.split(" ");
            if (command.length != 0) {
                runFfmpegCommand(command);
            }

        } else if (PreferenceStore.getString(this, "").equalsIgnoreCase("vin")) {
            //Converts video to vintage
            String cmd = "-y -i " + VideoPreviewActivity.outputPath + " -strict experimental" + " -vf curves=vintage "

                    + "-s"
                    + " "
                    + 768
                    + "x"
                    + 1280 + " -r 30" + " -aspect" + " 4:3 -ab 48000 -ac 2 -ar 22050 -b 2097k" + " -vcodec mpeg4 " + outputPath;
            // curves=vintage is one of FFmpeg's built-in curve presets. The output is scaled to
            // 768x1280 and also marked with a 4:3 display aspect ratio.
            System.out.println("main_cmd" + cmd);
            String[] command = cmd.split(" ");
            if (command.length != 0) {
                runFfmpegCommand(command);
            }

        }
    }
    /**
     * Shown when the FFmpeg binary cannot be loaded. Its only button finishes the activity, and
     * setCancelable(false) keeps back or outside taps from closing the dialog without leaving.
     */
    private void showDeviceNotSupported() {
        new AlertDialog.Builder(FilterActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FilterActivity.this.finish();
                            }
                        }
                )
                .create()
                .show();
    }
    /**
     * Stops playback before leaving, with the backward slide animation that mirrors the forward
     * one used elsewhere.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mediaPlayer.stop();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        resources = getResources();
        mediaPlayer = new MediaPlayer();
        setContentView(R.layout.filter_screen);
        ActivityHelper.setupActivity(this);
        // getInstance hands back the library's shared FFmpeg object; its binary has to be loaded
        // before execute can run a command.
        ffmpeg = FFmpeg.getInstance(this);
        this.videoSurface = (VideoSurfaceView) findViewById(R.id.mVideoSurfaceView);
        this.noEffectView = (ImageView) findViewById(R.id.noeffect);
        this.greyView = (ImageView) findViewById(R.id.grey);
        this.sepiaView = (ImageView) findViewById(R.id.sepia);
        this.vintageView = (ImageView) findViewById(R.id.vintage);

        this.saveButton = (Button) findViewById(R.id.save);
        this.backButton = (Button) findViewById(R.id.back);




        try {
            // Loading is asynchronous. On an unsupported device, either the exception or onFailure
            // shows the dialog that closes this screen.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                    showDeviceNotSupported();
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showDeviceNotSupported();
            e.printStackTrace();
        }




        // Picks the preview filter from the same four tags that processAndSave maps to FFmpeg
        // commands, so the preview and the saved file use the same choice.
        if (PreferenceStore.getString(this,"").equalsIgnoreCase(""))
            videoSurface.init(mediaPlayer, new NoEffectFilter());
        else if(PreferenceStore.getString(this,"").equalsIgnoreCase("grey"))
            videoSurface.init(mediaPlayer, new GreyscaleFilter());
        else if(PreferenceStore.getString(this,"").equalsIgnoreCase("sep"))
            videoSurface.init(mediaPlayer, new SepiaFilter());
        else if(PreferenceStore.getString(this,"").equalsIgnoreCase("vin"))
            videoSurface.init(mediaPlayer, new VintageFilter(1.0F));


        try {
            // A failure to open the recording is only logged, so the screen still appears.
            mediaPlayer.setDataSource(VideoPreviewActivity.outputPath);

        } catch (Exception e) {
            Log.e("MediaPlayerSurfaceStubActivity", e.getMessage(), e);
        }

        // Each thumbnail stores its tag and restarts this activity instead of changing the filter
        // in place, because the preview filter is chosen only in onCreate.
        this.noEffectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback stops before the new instance starts; this instance's player is then
                // released in its onDestroy.
                mediaPlayer.stop();
                PreferenceStore.putString(FilterActivity.this, "", "");

                Intent i = new Intent(FilterActivity.this,
                        FilterActivity.class);

                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        this.greyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.stop();
                PreferenceStore.putString(FilterActivity.this, "", "grey");

                Intent i = new Intent(FilterActivity.this,
                        FilterActivity.class);

                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        this.sepiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.stop();
                PreferenceStore.putString(FilterActivity.this, "", "sep");

                Intent i = new Intent(FilterActivity.this,
                        FilterActivity.class);

                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        this.vintageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.stop();
                PreferenceStore.putString(FilterActivity.this, "", "vin");

                Intent i = new Intent(FilterActivity.this,
                        FilterActivity.class);

                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });



        // The dialog is not cancelable, so the user must pick one of the two buttons. Both call
        // processAndSave and differ only in the action they set.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FilterActivity.this);
                dialogBuilder.setTitle("MUSICIDEO").setMessage("If you want to share then click on 'SHARE' otherwise 'OK'").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action = "Time";
                        processAndSave();
                    }
                }).setNegativeButton("SHARE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action = "Share";
                        processAndSave();
                    }
                });

                dialogBuilder.create().show();


            }
        });

        // Leaves without saving. The stored filter tag is left as it is, so it applies again the
        // next time this screen opens.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    mediaPlayer.stop();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });



}


    @Override
    protected void onResume() {
        super.onResume();
        videoSurface.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate; it must not be used after this call.
        mediaPlayer.release();
    }

}
