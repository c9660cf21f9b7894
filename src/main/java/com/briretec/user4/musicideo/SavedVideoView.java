/*
 * Plays one saved video, taken from the "VIDEO" extra, and offers back, share, feature and delete
 * actions. Back and delete both start a fresh SavedVideoActivity and finish this screen. They do
 * so because that list finished itself when it opened this one, and a new instance rescans the
 * folder. Share passes the path to ShareActivity; feature writes it into the static
 * VideoPreviewActivity.outputPath before opening TimerFilterActivity.
 */
package com.briretec.user4.musicideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class SavedVideoView extends AppCompatActivity {

	VideoView videoView;
	Button backButton;
	TextView shareButton;
	TextView featureButton;
	TextView deleteButton;
	String videoPath="VIDEO";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_video_view_screen);
		
		ActivityHelper.setupActivity(this);
		videoView = (VideoView) findViewById(R.id.video_preview); 
		backButton = (Button) findViewById(R.id.back);
		deleteButton = (TextView) findViewById(R.id.deleteBtn);
		shareButton = (TextView) findViewById(R.id.shareBtn);
		featureButton = (TextView) findViewById(R.id.featureBtn);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a "VIDEO" path; SavedVideoActivity supplies
		// it.
		videoPath = extras.getString("VIDEO");
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent =  new Intent(SavedVideoView.this, SavedVideoActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// Share and feature keep this screen open, so returning from them lands back here.
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 
				Intent intent =  new Intent(SavedVideoView.this, ShareActivity.class);
				intent.putExtra("VIDEO", videoPath);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
			}
		});
		featureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The path goes through this static field rather than an extra; ReverseVideo reads
				// the same field as its source clip.
				VideoPreviewActivity.outputPath=videoPath;
				Intent intent =  new Intent(SavedVideoView.this, TimerFilterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								// The file is deleted only after the user confirms with Delete;
								// Cancel just closes the dialog.
								AlertDialog.Builder builder = new AlertDialog.Builder(SavedVideoView.this, AlertDialog.THEME_HOLO_LIGHT);
								builder.setMessage("Are you sure?")
								.setCancelable(false)
								.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										deleteVideo(videoPath);
										
									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										
									}
								});
								AlertDialog alert = builder.create();
								alert.setTitle("Message");
								alert.show();
			}
		});
		
		playVideo();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		// super.onBackPressed already finishes this activity; the list is started again because
		// its previous instance is gone.
		Intent intent =  new Intent(SavedVideoView.this, SavedVideoActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Starts playback once the media is prepared; a setup exception is printed and closes the
	 * screen.
	 */
	private void playVideo() {
		 try {
	            getWindow().setFormat(PixelFormat.TRANSPARENT);
	            MediaController mediaController = new MediaController(this);
	            mediaController.setAnchorView(videoView);
	            Uri video = Uri.parse(videoPath);
	            videoView.setMediaController(mediaController);
	            videoView.setVideoURI(video);
	            videoView.requestFocus();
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
	/**
	 * The boolean from delete is not checked, so the list reopens whether or not the file was
	 * removed. The fresh list shows whatever remains on disk.
	 */
	private void deleteVideo(String outputPath) {
		try {
			new File(outputPath).delete();
			Intent intent =  new Intent(SavedVideoView.this, SavedVideoActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (Exception e) {
             Log.e("tag", e.getMessage());

        }
	}
}
