/*
 * Records a clip of about ten seconds from the device camera with a live preview, then hands its
 * file path to RecordClass under the "VIDEO" extra. onResume opens a camera and gives it to the
 * CameraPreview built in onCreate. The switch button swaps sides through openCamera, whose find
 * helpers also keep useFrontCamera in step with the open camera. A capture press prepares a
 * MediaRecorder on the unlocked camera, starts it and starts a one-second Timer whose eleventh
 * tick stops recording and moves on. releaseRecorder relocks the camera, so it has to run while
 * camera is still open.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordRev extends AppCompatActivity {

    public File outputDir;
    /**
     * True from a successful prepare until the recorder is stopped; it gates the timer ticks, the
     * camera switch and the camera release in onPause.
     */
    boolean recording = false;
    /**
     * Counts timer ticks since recording started; the eleventh tick ends the recording.
     */
    int elapsedSeconds;
    private Camera camera;
    private CameraPreview cameraPreview;
    private LinearLayout previewLayout;
    private Button captureButton, switchCameraButton, backButton;
    private Context context;
    private ProgressBar progressBar;
    private MediaRecorder recorder;
    /**
     * Tracks which side is open. It is set as a side effect of findFrontCamera and findBackCamera,
     * and read by openCamera and prepareRecorder.
     */
    private boolean useFrontCamera = false;
    private String outputFolder = "musicideoonline";
    public String videoPath = "";
    /**
     * Used only as the progress bar's maximum, matching the steps of 1000 added per timer tick;
     * the recorder's own limits are set separately in prepareRecorder.
     */
    int maxDuration = 10000;
    /**
     * One Timer serves the whole activity; onDestroy cancels it, after which it cannot schedule
     * again.
     */
    Timer timer = new Timer();
    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    private void initViews() {
        previewLayout = (LinearLayout) findViewById(R.id.camera_preview);
        // camera is still null here because onCreate runs before onResume opens one; onResume
        // later passes the opened camera in through setCamera.
        cameraPreview = new CameraPreview(context, camera);
        previewLayout.addView(cameraPreview);

        captureButton = (Button) findViewById(R.id.button_capture);
        captureButton.setOnClickListener(captureClickListener);

        switchCameraButton = (Button) findViewById(R.id.button_ChangeCamera);
        switchCameraButton.setOnClickListener(switchCameraClickListener);

        progressBar =(ProgressBar) findViewById(R.id.progressBar);

        backButton =(Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * reset and release free the recorder, then lock takes the camera back after prepareRecorder
     * unlocked it. The lock runs only when a recorder existed and needs camera to be non-null,
     * which is why onDestroy calls this before releaseCamera.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;

            camera.lock();
        }
    }

    /**
     * Returns false and tears the recorder down when prepare throws. The orientation hint is 90
     * degrees for the back camera and 270 for the front, so the saved clip matches the 90-degree
     * preview rotation set on the camera.
     */
    private boolean prepareRecorder() {
        boolean success=true;
        recorder =  new MediaRecorder() ;
        camera.setDisplayOrientation(90);
        if(useFrontCamera){
            recorder.setOrientationHint(270);
        }else{
            recorder.setOrientationHint(90);
        }


        // The camera must be unlocked before setCamera so MediaRecorder can drive it;
        // releaseRecorder locks it again.
        camera.unlock();

       recorder.setCamera(camera);
        // Sources come before setProfile, which applies output format, encoders and size from the
        // 480p profile, and the output file must follow the format that profile sets.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        recorder.setOutputFile(createOutputPath());
        // 100000 ms is 100 s and 50000000 bytes is about 50 MB, both beyond the roughly ten
        // seconds the timer allows, so the timer is what ends a normal recording.
        recorder.setMaxDuration(100000);
        recorder.setMaxFileSize(50000000);

        try {
            recorder.prepare();
        } catch (IllegalStateException | IOException e) {
            releaseRecorder();
            success=false;
        }
        return success;
    }

    /**
     * Returns the first front-facing camera index, or -1 when none exists; a match also sets
     * useFrontCamera to true, so even a mere probe changes that flag.
     */
    private int findFrontCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                useFrontCamera = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Mirror of findFrontCamera for the back side, clearing useFrontCamera on a match.
     */
    private int findBackCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                useFrontCamera = false;
                break;
            }
        }
        return cameraId;
    }

    OnClickListener captureClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The recorder must be stopped before it is released, and videoPath, filled by
            // createOutputPath during prepare, names the finished clip.
            if (recording) {
                recorder.stop();
                releaseRecorder();
                recording = false;
                Intent recordIntent = new Intent(VideoRecordRev.this, RecordClass.class);
                recordIntent.putExtra("VIDEO", videoPath);
                startActivity(recordIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // A prepare failure ends the screen instead of retrying.
                if (!prepareRecorder()) {
                    Toast.makeText(VideoRecordRev.this,
                            "Fail in prepareMediaRecorder()!\n - Ended -",
                            Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                recording = true;

                // All three buttons are hidden once recording starts, so the timer is what ends
                // the clip.
                runOnUiThread(new Runnable() {
                                  public void run() {
                                      try {

                                          recorder.start();
                                          backButton.setVisibility(View.GONE);
                                          switchCameraButton.setVisibility(View.GONE);
                                          captureButton.setVisibility(View.GONE);
                                          progressBar.setVisibility(View.VISIBLE);
                                          startTimer();
                                      } catch (Exception e)
                                      {
                                      }
                                  }
                              }
                );

           }
        }
    };


    OnClickListener switchCameraClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignored while recording because the recorder holds the unlocked camera. With two or
            // more cameras the current one is released and openCamera opens the other side.
            if (!recording) {
                int cameraCount = Camera.getNumberOfCameras();
                if (cameraCount > 1) {
                    releaseCamera();
                    openCamera();
                } else {
                    Toast.makeText(context, "Sorry, your phone has only one camera!",
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    };



    void startTimer() {
       // The first tick comes after 1 ms, then one every 1000 ms on the timer thread; the work is
       // posted to the UI thread because it touches views and the recorder. Ticks that arrive once
       // recording is false do nothing.
       timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (recording)
                {
                    runOnUiThread(new Runnable()  {
                                      public void run() {
                                          try {
                                              elapsedSeconds++;


                                              progressBar.setProgress(progressBar.getProgress() + 1000);

                                              progressBar.setMax(maxDuration);

                                              // Tick 1 fires almost at once, so tick 11 comes
                                              // about 10 s after recording began and ends the clip
                                              // there, using the same stop and hand-off steps as
                                              // the capture button.
                                              if (elapsedSeconds == 11)
                                              {


                                                  recorder.stop();
                                                  releaseRecorder();
                                                  recording = false;
                                                  Toast.makeText(context,"Video Save in gallary.!",Toast.LENGTH_LONG).show();

                                                  Intent recordIntent = new Intent(VideoRecordRev.this, RecordClass.class);
                                                  recordIntent.putExtra("VIDEO", videoPath);
                                                  startActivity(recordIntent);
                                                  finish();
                                                  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                              }
                                          }
                                          catch (Exception e) {
                                          }
                                      }
                                  }
                    );
                }
            }
        }, 1, 1000);


    }

    /**
     * Opens the side opposite to useFrontCamera, and the find call flips the flag on a match. If
     * no camera faces that way nothing opens, and camera stays null after the release in the
     * switch listener.
     */
    public void openCamera() {
        if (useFrontCamera) {
            int backCameraId = findBackCamera();

            if (backCameraId >= 0) {
                camera = Camera.open(backCameraId);
                cameraPreview.setCamera(camera);

            }
        } else {
            int frontCameraId = findFrontCamera();

            if (frontCameraId >= 0) {
                camera = Camera.open(frontCameraId);
                cameraPreview.setCamera(camera);

            }
        }
    }

    /**
     * Example: a clock reading of 12345 gives <external
     * storage>/musicideoonline/myVideoOnline12345.mp4. The same string is kept in videoPath for
     * the hand-off, and the result of mkdirs is not checked.
     */
    public String createOutputPath() {
        String storageDirectory = Environment.getExternalStorageDirectory().getPath() ;
         outputDir = new File(storageDirectory, outputFolder);

        if (!outputDir.exists()) {
            outputDir.mkdirs();

        }

        videoPath = outputDir.getAbsolutePath() + "/myVideoOnline"+ System.currentTimeMillis() +".mp4";
        return videoPath;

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
        setContentView(R.layout.camera_record_rev);
        ActivityHelper.setupActivity(this);
        // Keeps the display awake during preview and recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera so other apps can use it while paused. onResume reopens it because
        // camera is then null. A recording keeps it until it ends or the screen is destroyed.
        if (!recording)
            releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while recording drops the clip: no more ticks, and the recorder hands the
        // camera back before both are released.
        timer.cancel();
        releaseRecorder();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and after every pause; camera is null at those times unless a
        // recording kept it through onPause.
        if (!hasCamera(context)) {
            Toast.makeText(context, "Sorry, your phone does not have a camera!",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (camera == null) {
            // if the front facing camera does not exist
            if (findFrontCamera() < 0) {
                Toast.makeText(this, "No front facing camera found.",
                        Toast.LENGTH_LONG).show();
                switchCameraButton.setVisibility(View.GONE);
            }

            camera = Camera.open(findBackCamera());
            cameraPreview.setCamera(camera);

        }
    }


}
