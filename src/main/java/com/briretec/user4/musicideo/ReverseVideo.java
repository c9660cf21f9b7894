/*
 * Plays the clip at VideoPreviewActivity.outputPath and lets the user make a reversed copy with
 * FFmpeg, whose binary onCreate asks to load. The reverse button writes a new MP4 into the
 * Musicideo folder on external storage and records it in the static reversedPath. On success it
 * swaps the preview to that file. Back deletes the file at reversedPath, while save either closes
 * the screen, keeping the file, or hands the current videoPath to ShareActivity.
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
import android.os.Build;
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

public class ReverseVideo extends AppCompatActivity {  
	
	/**
	 * The boolean from delete is ignored and any exception is only logged, so navigation continues
	 * either way.
	 */
	private void deleteOutputFile(String outputPath) {
		try {
        	new File(outputPath).delete();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());

        }
	}

	VideoView videoView;
	Button saveButton, backButton;
	/**
	 * Replaced in onCreate with VideoPreviewActivity.outputPath, then with reversedPath after each
	 * successful reversal; share passes whichever is current.
	 */
	String videoPath="VIDEO";
	FFmpeg ffmpeg;
	/**
	 * Captured so the anonymous click listeners can build dialogs on this activity.
	 */
	final Context context = this;
	ProgressDialog progressDialog;
	Button reverseButton;
	/**
	 * Static, so the last output path outlives this instance. Each visit clears it, and a
	 * reversal sets it.
	 */
	public static String reversedPath="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reverse_screen);
		
		ActivityHelper.setupActivity(this);
		videoView = (VideoView) findViewById(R.id.video_preview_reverse); 
		backButton = (Button) findViewById(R.id.back);
		saveButton = (Button) findViewById(R.id.save);
		reverseButton = (Button) findViewById(R.id.reverse_btn);

		videoPath = VideoPreviewActivity.outputPath;
		// Cleared on entry so that back does not target the output of an earlier visit.
		reversedPath = "";
		
		playVideo();
		ffmpeg = FFmpeg.getInstance(this);
		
	      try {
	          // Only onFailure() has handling here: it shows the unsupported-device dialog, whose OK
	          // closes this screen.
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
	          });
	      } catch (FFmpegNotSupportedException e) {
	          showUnsupportedDialog();
	          e.printStackTrace();
	      }
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteOutputFile(reversedPath);
				finish();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR){
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
		});
		
		reverseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reverseVideo();
			}
		});	
		// Save neither deletes nor moves the reversed file, so it stays in Musicideo, the folder
		// SavedVideoActivity lists.
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
								
										Intent intent =  new Intent(ReverseVideo.this, ShareActivity.class);
										// After a successful reversal this is the reversed file;
										// before one it is the original clip.
										intent.putExtra("VIDEO", videoPath);
										startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
									}
								});
						
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
			}
		}); 
		
	}

	/**
	 * Each press reads the original VideoPreviewActivity.outputPath, so pressing twice makes a
	 * second reversed copy of the original rather than restoring it. reversedPath then points only
	 * at the newest file.
	 */
	private void reverseVideo() {
		
		// Built once and reused; shown on every press and cancelled by the FFmpeg callbacks.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ReverseVideo.this,
					R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		
		File path1 = new File(Environment.getExternalStorageDirectory(),
				"Musicideo");
		if(!path1.exists()){
		    path1.mkdirs();
		}
		
		// The file name is myvideoreverse followed by the current time in milliseconds, giving
		// each press its own output file.
		reversedPath = path1.getAbsolutePath() + "/myvideoreverse"+ System.currentTimeMillis() + ".mp4";
		  
		String main_cmd="-i "+VideoPreviewActivity.outputPath+" -vf reverse -c:v libx264 -preset ultrafast "+ reversedPath;
		System.out.println("main_cmd"+main_cmd);
		// Split on single spaces into nine arguments: -i, the input path, -vf, reverse, -c:v,
		// libx264, -preset, ultrafast and the output path. For that reason neither path may
		// contain a space.
		String[] command_reverse = main_cmd.split(" ");
		
		if (command_reverse.length != 0) {
			runFfmpeg(command_reverse);
		}
	}

	/**
	 * Sets up a MediaController over videoView and starts playback once the media is prepared. Any
	 * exception during setup is printed and closes the screen. It is called again after a reversal
	 * to load the new videoPath.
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
	 * If FFmpeg is already running a command, the exception is caught and this call does nothing
	 * more.
	 */
	private void runFfmpeg(String[] command) {
		try {
			
			// onSuccess(String) hides the progress dialog and switches the preview to the reversed
			// file; onFailure hides it and says so. The other callbacks only print.
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				
				@Override
				public void onFailure(String progress) {
					System.out.println("Fail"+progress);
					progressDialog.cancel();
					Toast.makeText(ReverseVideo.this, "Video could not be processed", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {
					System.out.println("Start");
				}
				
				@Override
				public void onSuccess(String message) {
					System.out.println("Success");
					
					if (progressDialog != null) {
						progressDialog.cancel();
					}
					// Switches both the preview and any later share to the reversed file.
					videoPath=reversedPath;
					playVideo();
					
				}
				
				@Override
				public void onProgress(String progress) {
					
					System.out.println("Progress");
				}
				
				@Override
				public void onFinish() {
					System.out.println("Finish");
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {}
	}
	
	/**
	 * Not cancellable, so the user must press OK, which ends the activity.
	 */
	private void showUnsupportedDialog() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.device_not_supported))
				.setMessage(getString(R.string.device_not_supported_message))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ReverseVideo.this.finish();
							}
						}).create().show();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the reversed output is removed whenever the user
		// leaves with the back key.
		deleteOutputFile(reversedPath);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
