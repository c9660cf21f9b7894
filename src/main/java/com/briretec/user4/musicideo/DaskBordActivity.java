/*
 * Runs the dashboard: two buttons start FlowActivity with a "from" extra of "song" or "video", and
 * selectDrawerItem maps each side-drawer row to another screen or a log-out confirmation. Header
 * views, the drawer and its open flag are kept in static fields assigned in onCreate. Other
 * screens use these fields to restore the header's visibility, and the listeners share the flag
 * through them. A drawer listener keeps drawerOpen in step with the drawer and slides the main
 * frame beside it. onCreate ends by calling selectDrawerItem with initialPosition.
 */
package com.briretec.user4.musicideo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;

public class DaskBordActivity extends AppCompatActivity {

    Button musicButton, videoButton;
    /**
     * Set to "" by the music button and to "true" by the video button.
     */
    public String selectedFrom = "";
    ImageView logo = null;
    boolean isLoggingOut = false;

    /**
     * Static so other activities can reach them; each onCreate overwrites them with the newest
     * instance's views.
     */
    public static ImageView menuIcon, backIcon;

    public static TextView headerText;
    public static LinearLayout headerLayout;

    public static LinearLayout drawerContent;
    static Context context;
    static DrawerLayout drawerLayout;
    ListView drawerList;
    /**
     * Mirrors whether the drawer is open; written by the drawer listener and by the menu icon.
     */
    public static boolean drawerOpen = false;
    LinearLayout frameLayout;
    public boolean animateEnabled = true;

    /**
     * Starts at 0, a position selectDrawerItem ignores, so the closing call in onCreate opens no
     * screen by default.
     */
    public static int initialPosition = 0;

    /**
     * Maps a drawer row to an action: 1 saved videos, 2 home screen, 3 features, 4 contact, 5
     * log-out dialog. Position 0 and any other value do nothing, and the bundle argument is not
     * read. For example, tapping the third row (position 2) starts HomeScreenActivity with a
     * left-to-right slide.
     */
    public void selectDrawerItem(int position, Bundle savedInstanceState) {
        System.out.println("position" + position);
        if (position != 0) {
            if (position == 1) {
                Intent myVideoIntent = new Intent(DaskBordActivity.this, SavedVideoActivity.class);
                startActivity(myVideoIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (position == 2) {
                Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (position == 3) {
                Intent featureScreenIntent = new Intent(this, FeatureScreen.class);
                startActivity(featureScreenIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            else if (position == 4) {
                Intent contactusScreenIntent = new Intent(this, ContactUs.class);
                startActivity(contactusScreenIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            else if (position == 5) {
                // Built not cancelable, so the back key or a touch outside leaves it open; only
                // the two buttons close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(DaskBordActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Are you sure?")
                        .setCancelable(false)
                        .setPositiveButton("Log out", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears the login session, removes the stored "login" entry and
                                // starts Login. It then finishes this activity so back does not
                                // return to the dashboard.
                                LoginManager.getInstance().logOut();
                                PreferenceStore.remove(DaskBordActivity.this, "login");
                                Intent myIntent = new Intent(DaskBordActivity.this,Login.class);
                                startActivity(myIntent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Message");
                alert.show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Runs before the check, so the header is re-shown whether back closes the drawer or
        // leaves the activity.
        headerText.setVisibility(View.VISIBLE);
        // With the drawer open, back only closes it; otherwise the default handling leaves.
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dask_bord);

        // Assigned before the adapter is built, since the adapter is created from it.
        context = this;
        headerLayout = (LinearLayout) findViewById(R.id.hearder);
        menuIcon = (ImageView) findViewById(R.id.menuIcon);
        backIcon = (ImageView) findViewById(R.id.back_img_icon);
        headerText = (TextView) findViewById(R.id.header);
        musicButton = (Button) findViewById(R.id.music);
        videoButton = (Button) findViewById(R.id.video);
        // The dashboard shows the menu icon in place of the back icon.
        backIcon.setVisibility(View.GONE);
        menuIcon.setVisibility(View.VISIBLE);
        drawerContent = (LinearLayout) findViewById(R.id.lldrawercontent);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final DrawerAdapter adapter = new DrawerAdapter(context);
        drawerList.setAdapter(adapter);
        menuIcon.setVisibility(View.VISIBLE);

        /**
         *
         * Drawer list click event listener
         * */

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A new empty bundle, which selectDrawerItem does not read.
                Bundle saveInstanceState = new Bundle();
                selectDrawerItem(position, saveInstanceState);
                // Runs after the selection, so the drawer closes even when a new activity was
                // started; onDrawerClosed then clears drawerOpen.
                drawerLayout.closeDrawers();
            }
        });
        /**
         *
         * drawer layout listener
         *
         */

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int state) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float offset) {
                //move main layout frame based on drawerlayout offset
                frameLayout.setX(drawerView.getWidth() * offset);
            }
        });

        //music button click listener
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrom = "";
                Intent intent = new Intent(DaskBordActivity.this, FlowActivity.class);
                intent.putExtra("from", "song");
                startActivity(intent);
                // animate the view in the right direction
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
        //video button click listener
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaskBordActivity.this, FlowActivity.class);
                intent.putExtra("from", "video");
                startActivity(intent);
                // animate the view in the right direction
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Set after the activity is started, unlike the music button, which clears the
                // field first.
                selectedFrom = "true";
            }
        });
        //drawer menu icon
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the flag rather than asking the layout; the flag changes at once here
                // and again when the listener's open or closed callback fires.
                if (drawerOpen) {
                    drawerOpen = false;
                    drawerLayout.closeDrawers();
                }
                else{
                    drawerOpen=true;
                    drawerLayout.openDrawer(drawerContent);
                }
            }
        });

        // Runs on every onCreate, including when the activity is recreated.
        Bundle saveInstanceState=new Bundle();
        //open the screen for the initial drawer position
        selectDrawerItem(initialPosition,saveInstanceState);

    }
}
