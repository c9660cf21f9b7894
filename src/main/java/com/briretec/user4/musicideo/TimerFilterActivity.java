/*
 * Sends the user to one of three edit screens, or back. One click handler serves all four buttons.
 * The filter, time_machine and speed ids map to FilterActivity, ReverseVideo and VideoSpeed. Any
 * other id, which here means the back button, finishes this screen with the reverse slide.
 */
package com.briretec.user4.musicideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Picks an edit for the clip in VideoPreviewActivity.outputPath: filter, time machine or speed.
 */
public class TimerFilterActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_filter);
        ActivityHelper.setupActivity(this);
        findViewById(R.id.filter).setOnClickListener(this);
        findViewById(R.id.time_machine).setOnClickListener(this);
        findViewById(R.id.speed).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> next;
        switch (v.getId()) {
            case R.id.filter:
                next = FilterActivity.class;
                break;
            case R.id.time_machine:
                next = ReverseVideo.class;
                break;
            case R.id.speed:
                next = VideoSpeed.class;
                break;
            default:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
        }
        // This screen is not finished here, so leaving an edit screen returns the user to this
        // chooser.
        startActivity(new Intent(TimerFilterActivity.this, next));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
