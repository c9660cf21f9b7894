/*
 * Lists the app's features on the shared home_screen layout. The header reads "Feature", the text
 * view is filled with HTML paragraphs rendered by Html.fromHtml, and the get-started button is
 * shown. The button and the back icon both finish the activity with a left-to-right slide. The
 * back icon first re-shows the dashboard's header and menu icon through its static fields.
 */
package com.briretec.user4.musicideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class will load the features contents
 */
public class FeatureScreen extends AppCompatActivity {
    Button getStartedButton;
    TextView featureText, headerText;
    ImageView backIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // animate the view in the right direction
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        ActivityHelper.setupActivity(this);
        featureText = (TextView) findViewById(R.id.txt1);
        getStartedButton = (Button) findViewById(R.id.get_started);
        headerText = (TextView) findViewById(R.id.header);
        backIcon = (ImageView) findViewById(R.id.back_img_icon);
        // ContactUs hides this button on the same layout, so it is made visible here.
        getStartedButton.setVisibility(View.VISIBLE);
        headerText.setText("Feature");
        featureText.setVisibility(View.VISIBLE);
        // Each p tag becomes its own paragraph; the newlines between tags are only whitespace to
        // the HTML parser and add no breaks.
        featureText.setText(Html.fromHtml("<p> You can apply fast motion and slow motion effects to the created video.</p>\n" +
                "<p> Can reverse the video using time machine option.</p>\n" +
                "<p> Songs and videos can be picked online or from the gallery. </p>\n" +
                "<p> Video filters allow you to apply different effects to your video.</p>"));

        //get started button click listener
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly, without re-showing the dashboard header the way the back icon
                // does.
                finish();
                // animate the view in the right direction
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        //back icon image click listener
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs DaskBordActivity.onCreate to have run in this process, as these static
                // fields are only assigned there.
                DaskBordActivity.headerText.setVisibility(View.VISIBLE);
                DaskBordActivity.menuIcon.setVisibility(View.VISIBLE);
                onBackPressed();
            }
        });
    }
}
