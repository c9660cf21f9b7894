/*
 * Plays the clip at the static outputPath in a VideoView with media controls and handles three
 * buttons. Share passes that same path to ShareActivity as the VIDEO extra. Edit opens
 * TimerFilterActivity, whose screens work on outputPath directly. Back closes this screen.
 * Playback is set up at the end of onCreate and starts only once the player reports that it is
 * prepared.
 */
package com.briretec.user4.musicideo;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the finished clip and offers share and edit.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * The clip every edit screen works on. Set by RecordClass and SavedVideoView.
     */
    public static String outputPath = "";
    VideoView videoView;
    Button backButton, shareButton, editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ActivityHelper.setupActivity(this);
        videoView = (VideoView) findViewById(R.id.video_preview);
        backButton = (Button) findViewById(R.id.back);
        shareButton = (Button) findViewById(R.id.share);
        editButton = (Button) findViewById(R.id.edit);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPreviewActivity.this, ShareActivity.class);
                // The path is read when the button is clicked, so it reflects any value that is
                // set after this screen opened.
                intent.putExtra("VIDEO", outputPath);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoPreviewActivity.this, TimerFilterActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        playVideo();
    }

    private void playVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSPARENT);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            // outputPath may be a local file path or a server URL, depending on which screen set
            // it.
            videoView.setVideoURI(Uri.parse(outputPath));
            videoView.requestFocus();
            // Calling start from the prepared callback begins playback as soon as the source has
            // loaded.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
        } catch (Exception e) {
            System.out.println("Video Play Error :" + e.toString());
            finish();
        }
    }
}
