/*
 * Robolectric tests for DaskBordActivity's navigation. They cover the drawer rows and the screens
 * each row starts, and the music and video buttons through FlowActivity to
 * MusicPlayerSongsActivity, whose extras name the source. They also cover the info and contact
 * screens showing their text and closing. setUp resets two static fields before each build,
 * because statics persist between tests.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    DaskBordActivity dash;

    @Before
    public void setUp() {
        DaskBordActivity.initialPosition = 0;
        DaskBordActivity.drawerOpen = false;
        dash = Robolectric.buildActivity(DaskBordActivity.class).setup().get();
    }

    @Test
    public void menuIconOpensDrawerWhoseRowsOpenScreens() {
        DrawerLayout drawer = dash.findViewById(R.id.drawer_layout);
        dash.findViewById(R.id.menuIcon).performClick();
        // Opening the drawer animates. Idling for a second, then computeScroll and another idle,
        // let it settle so isDrawerOpen reports true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(dash.findViewById(R.id.lldrawercontent)));

        ListView list = dash.findViewById(R.id.drawer_list);
        String[] rows = {"Musicideo", "My Videos", "How it Works", "Features", "Contact Us", "Log out"};
        // getChildCount counts only rows that were laid out, so all six must fit on screen.
        assertEquals(rows.length, list.getChildCount());
        // Five entries: index 0 ("Musicideo") must start nothing, and "Log out" at index 5 is left
        // out because it shows a confirmation dialog instead.
        Class<?>[] opens = {null, SavedVideoActivity.class, HomeScreenActivity.class, FeatureScreen.class, ContactUs.class};
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.drawerText)).getText().toString());
        for (int i = 0; i < opens.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity consumes the intent, so each iteration sees only what its own
            // click started.
            Intent next = shadowOf(dash).getNextStartedActivity();
            if (opens[i] == null)
                assertNull(next);
            else
                assertEquals(opens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void musicAndVideoLeadToTheirSources() {
        // Each row holds the "from" extra, then the "val" extra for the gallery and online
        // sources; for example, c=1 and s=0 expect "videogallary".
        String[][] cases = {{"song", "gallary", "online"}, {"video", "videogallary", "videoonline"}};
        int[] buttons = {R.id.music, R.id.video};
        for (int c = 0; c < 2; c++) {
            dash.findViewById(buttons[c]).performClick();
            Intent flowIntent = shadowOf(dash).getNextStartedActivity();
            assertEquals(FlowActivity.class.getName(), flowIntent.getComponent().getClassName());
            assertEquals(cases[c][0], flowIntent.getStringExtra("from"));
            FlowActivity flow = Robolectric.buildActivity(FlowActivity.class, flowIntent).setup().get();
            // The record button is hidden for music and shown for video.
            assertEquals(c == 0 ? View.GONE : View.VISIBLE, flow.findViewById(R.id.record).getVisibility());
            int[] sources = {R.id.gallary, R.id.online};
            for (int s = 0; s < 2; s++) {
                flow.findViewById(sources[s]).performClick();
                Intent list = shadowOf(flow).getNextStartedActivity();
                assertEquals(MusicPlayerSongsActivity.class.getName(), list.getComponent().getClassName());
                assertEquals(cases[c][s + 1], list.getStringExtra("val"));
            }
            if (c == 1) {
                flow.findViewById(R.id.record).performClick();
                assertEquals(VideoRecordRev.class.getName(),
                        shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void infoScreensShowTextsAndClose() {
        Class<?>[] screens = {HomeScreenActivity.class, FeatureScreen.class};
        String[] headers = {"How it Works", "Feature"};
        String[] texts = {"How It Works If Audio Selected For Background?", "fast motion and slow motion"};
        for (int i = 0; i < 2; i++) {
            // Each screen is built twice, once per closing view, because either click finishes the
            // activity.
            for (int closer : new int[] {R.id.get_started, R.id.back_img_icon}) {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
                assertEquals(headers[i], ((TextView) a.findViewById(R.id.header)).getText().toString());
                assertTrue(((TextView) a.findViewById(R.id.txt1)).getText().toString().contains(texts[i]));
                // headerText is a static view on the dashboard. Hiding it first shows that only
                // the back icon restores it to VISIBLE; get_started's effect on it is not checked.
                DaskBordActivity.headerText.setVisibility(View.GONE);
                a.findViewById(closer).performClick();
                assertTrue(a.isFinishing());
                if (closer == R.id.back_img_icon)
                    assertEquals(View.VISIBLE, DaskBordActivity.headerText.getVisibility());
            }
        }

        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        String page = "https://www.social.example/app-page/";
        // The same page text must show in txt1 and become the data of the ACTION_VIEW intent the
        // image starts, while get_started is hidden.
        assertEquals(page, ((TextView) contact.findViewById(R.id.txt1)).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.get_started).getVisibility());
        contact.findViewById(R.id.image).performClick();
        Intent view = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(page), view.getData());
        contact.findViewById(R.id.back_img_icon).performClick();
        assertTrue(contact.isFinishing());
    }
}
