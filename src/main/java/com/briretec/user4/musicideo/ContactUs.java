/*
 * Shows contact details by reusing the home_screen layout: the get-started button is hidden, the
 * header is set, and a link text is made clickable with Linkify. An icon is also shown that opens
 * the same address through an ACTION_VIEW intent. Leaving by the back key or the back icon
 * finishes the activity with a left-to-right slide. The back icon first re-shows the dashboard's
 * header and menu icon through its static fields.
 */
package com.briretec.user4.musicideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class will show the contact us details
 */
public class ContactUs extends AppCompatActivity {
    Button getStartedButton;
    TextView linkText, headerText;
    ImageView facebookIcon, backIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow finish directly for the slide to apply to this
        // exit.
        finish();
        // animate the view in the right direction
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        ActivityHelper.setupActivity(this);
        linkText=(TextView)findViewById(R.id.txt1);
        facebookIcon=(ImageView)findViewById(R.id.image);
        backIcon=(ImageView)findViewById(R.id.back_img_icon);
        getStartedButton=(Button)findViewById(R.id.get_started);
        // The layout is shared with FeatureScreen, which shows this button, so it is hidden here.
        getStartedButton.setVisibility(View.GONE);
        headerText=(TextView)findViewById(R.id.header);
        headerText.setText("Contact Us");
        linkText.setClickable(true);
        linkText.setText("https://www.social.example/app-page/");
        Linkify.addLinks(linkText, Linkify.WEB_URLS);
        facebookIcon.setVisibility(View.VISIBLE);

        //facebook image click listener
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String facebookUrl = "https://www.social.example/app-page/";

                Uri uri = Uri.parse(facebookUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles the address, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);

            }
        });

        //back icon image click listener
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields are only assigned in DaskBordActivity.onCreate, so that
                // activity must have been created in this process first.
                DaskBordActivity.headerText.setVisibility(View.VISIBLE);
                DaskBordActivity.menuIcon.setVisibility(View.VISIBLE);
                onBackPressed();
            }
        });

    }
}
