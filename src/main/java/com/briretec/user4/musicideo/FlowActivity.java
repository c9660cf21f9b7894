/*
 * Lets the user choose where the next media comes from: the device gallery, online, or a new
 * recording. The launching intent's "from" extra sets the mode. "song" hides the record button and
 * sends gallery or online choices to MusicPlayerSongsActivity with audio values. Any other value
 * keeps recording available and sends video values instead. initViews reads the extra and wires
 * the buttons, so it must run after setContentView.
 */
package com.briretec.user4.musicideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class FlowActivity extends AppCompatActivity implements View.OnClickListener {
    Button galleryButton, onlineButton, recordButton;
    ImageView backIcon;
    /**
     * Holds the "from" extra; it is read once in initViews and checked again on each click.
     */
    String source = "";

    private void initViews() {
        this.galleryButton = (Button) findViewById(R.id.gallary);
        this.onlineButton = (Button) findViewById(R.id.online);
        this.recordButton = (Button) findViewById(R.id.record);
        galleryButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        backIcon = (ImageView) findViewById(R.id.back_img_icon);

        // The launching intent must carry a "from" string extra; if it is missing, source is null
        // and the comparison below throws a NullPointerException.
        source = getIntent().getExtras().getString("from");
        if (source.equalsIgnoreCase("song")) {
            recordButton.setVisibility(View.GONE);
        } else {
            recordButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Both list buttons open the same activity and differ only in the "val" extra. For
        // example, gallery sends "gallary" in song mode and "videogallary" otherwise.
        switch (v.getId()) {
            case R.id.gallary:
                if (source.equalsIgnoreCase("song")) {
                    Intent intent = new Intent(FlowActivity.this, MusicPlayerSongsActivity.class);
                    intent.putExtra("val", "gallary");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(FlowActivity.this, MusicPlayerSongsActivity.class);
                    intent.putExtra("val", "videogallary");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.online:
                if (source.equalsIgnoreCase("song")) {
                    Intent intent = new Intent(FlowActivity.this, MusicPlayerSongsActivity.class);
                    intent.putExtra("val", "online");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(FlowActivity.this, MusicPlayerSongsActivity.class);
                    intent.putExtra("val", "videoonline");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.record:
                // Reachable only while the record button is visible, that is, when source is not
                // "song".
                Intent i = new Intent(FlowActivity.this, VideoRecordRev.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_screen);
        ActivityHelper.setupActivity(this);
        initViews();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dashboard's header and menu again before leaving; they are static
                // views held on DaskBordActivity.
                DaskBordActivity.headerText.setVisibility(View.VISIBLE);
                DaskBordActivity.menuIcon.setVisibility(View.VISIBLE);

                onBackPressed();
            }
        });

    }


}
