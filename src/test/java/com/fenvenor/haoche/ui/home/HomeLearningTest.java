/*
 * Tests the technician home's learning entries through the Tech helpers: a course in the classroom
 * list, and the releases and recalls lists that open articles in the web screen. Every test signs
 * in a new technician and starts the home screen. The qualifier sets a 400dp by 4000dp screen.
 */
package com.fenvenor.haoche.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvenor.haoche.base.WebViewActivity;
import com.fenvenor.haoche.base.WebViewConfig;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.common.classroom.ClassRoomListActivity;
import com.fenvenor.haoche.ui.common.quanweimessage.QuanWeiMessageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The classroom's video courses and the authoritative releases and recalls, from the technician home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeLearningTest {

    @Test
    public void classroomListsCoursesAndPlaysOne() {
        JsonObject me = Tech.signInNew();
        // Entries are tapped by their visible text; followNext opens the screen that the tap
        // started.
        Tech.tap(Tech.start(MainActivity.class), "精品课堂");
        Tech.tap(Tech.followNext(ClassRoomListActivity.class), "点火系统诊断入门");
        // Playing a course shows a dialog on the list screen instead of starting a new one.
        assertTrue("the course's video is shown", ShadowDialog.getLatestDialog().isShowing());
        // The backend records the viewing as a watchHistory entry created by this account; await
        // polls until it exists.
        Tech.await("the watch is recorded", () -> Tech.record("watchHistory", "createBy", me.get("id").getAsString()) != null);
    }

    @Test
    public void authoritativeReleasesAndRecallsOpenInTheBrowser() {
        Tech.signInNew();
        Tech.tap(Tech.start(MainActivity.class), "权威发布");
        QuanWeiMessageActivity releases = Tech.followNext(QuanWeiMessageActivity.class);
        Tech.tap(releases, "车主必读：新车磨合");
        // The web screen gets a WebViewConfig under "url", whose title must be the tapped
        // article's title.
        WebViewConfig config = Tech.awaitNext(WebViewActivity.class).getParcelableExtra("url");
        assertEquals("车主必读：新车磨合", config.title);
        // Switches the list to its recalls tab before tapping a recall.
        Tech.tap(releases, "召回");
        Tech.tap(releases, "部分车型刹车助力泵召回");
        Tech.awaitNext(WebViewActivity.class);
    }
}
