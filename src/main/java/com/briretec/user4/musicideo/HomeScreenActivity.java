/*
 * Shows a fixed "How it Works" help page built from an HTML string, then returns to the previous
 * screen when the get-started button or the back icon is tapped.
 */
package com.briretec.user4.musicideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeScreenActivity extends AppCompatActivity {
    TextView descriptionText, headerText;
    ImageView backIcon;
    Button getStartedButton;

    /**
     * Leaves with the same backward slide animation that the other screens use.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        ActivityHelper.setupActivity(this);
        descriptionText = (TextView) findViewById(R.id.txt1);
        getStartedButton = (Button) findViewById(R.id.get_started);
        headerText = (TextView) findViewById(R.id.header);
        backIcon = (ImageView) findViewById(R.id.back_img_icon);


        // The button and description are made visible here, whatever visibility the layout gives
        // them.
        getStartedButton.setVisibility(View.VISIBLE);
        headerText.setText("How it Works");
        descriptionText.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the paragraph and bold tags into styled text. The \n characters
        // count only as whitespace, so line breaks come from the <p> tags.
        descriptionText.setText(Html.fromHtml("<p><b>You can choose both videos and Audios to set as a background</p></b>\n" +
                "<p><b>How It Works If Audio Selected For Background?</b></p>\n" +
                "<p>- Select a song from your device’s music library or use any online music and fit it as a background.\n" +
                "<p>  - Use range slider to select the starting point of the song.</p>\n" +
                "<p>- The maximum length of the video can be 10 seconds.</p>\n" +
                "<p> - Once created the video,music video maker provides you two options, named as \"save\" and \"share\".</p>\n" +
                "<p>- The option “share” allow you to share your recorded video on different social platforms like   Facebook, Twitter and WhatsApp.</p>\n" +
                "<p>  - You can reverse the video using the option “time machine”.</p>\n" +
                "<p><b>How The App Works If Video Chosen?</p></b>\n" +
                "<p> -Select a gallery or online video and use it as a background and you can also create your own video.</p>\n" +
                "<p>-Add the audio and create a full video.</p>\n" +
                "<p>-Again you can apply the available filters to your video.</p>\n" +
                "<p>->You Can Make Slow Motion And Fast Motion Video</p><p>Then Share The Video. </p>"));

        // Get started just closes this page with the backward slide; it does not open a new
        // screen.
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dashboard's static header text and menu icon again before going back.
                // The plain back key skips this step.
                DaskBordActivity.headerText.setVisibility(View.VISIBLE);
                DaskBordActivity.menuIcon.setVisibility(View.VISIBLE);

                onBackPressed();
            }
        });

    }
}
