package com.briretec.user4.musicideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Hands the video in the "VIDEO" extra to a share chooser and closes.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("VIDEO");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        // A plain file URI, allowed up to targetSdkVersion 23.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share video"));
        finish();
    }
}
