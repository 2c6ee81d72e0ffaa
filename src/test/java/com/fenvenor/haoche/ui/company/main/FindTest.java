/*
 * Checks the car owner's discover tab against the test backend: an article is listed with its
 * reading count, and opening it starts the web page and raises the count. The article's backend
 * record is read before and after, so the test compares the server's count with what the list
 * shows. Location permission is granted first, which controls which screen is started next.
 */
package com.fenvenor.haoche.ui.company.main;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.base.WebViewActivity;
import com.fenvenor.haoche.ui.c.Car;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discover tab's articles: one opens as a page and its reading count goes up. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Test
    public void articleOpensAndItsReadingCountGoesUp() {
        TestBackend.signIn(0);
        // The live backend record of the article; its reading count is read again after the tap.
        JsonObject article = record("find", "id", "2");
        int before = article.get("reading").getAsInt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION); // else the home's location request is the next started screen
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMessage);
        // Car helpers find the discover fragment's view and wait there until the article list has
        // loaded.
        View find = Car.fragment(main, FindFragment.class).getView();
        Car.awaitText(main, find, "如何判断刹车片该换了");
        assertFalse(Car.texts(main, find).contains("暂无数据"));
        RecyclerView list = find.findViewById(R.id.list);
        View row = Car.row(main, list, "如何判断刹车片该换了");
        View header = list.getChildAt(0);
        // The list's first child is the header, and it must be exactly as tall as its banner.
        assertEquals(header.findViewById(R.id.banner).getHeight(), header.getHeight());
        assertEquals(String.valueOf(before), ((TextView) row.findViewById(R.id.tvLookOver)).getText().toString());

        tap(row);
        // A one-element array lets the lambda keep the intent it polled, since a lambda can
        // capture only effectively final locals.
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is kept on the poll
        // that finds it.
        await("the article page", () -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertStarted(WebViewActivity.class, page[0]);
        // The server count rose by one, and the list must refresh to show the same number.
        assertEquals(before + 1, article.get("reading").getAsInt());
        Car.awaitText(main, find, String.valueOf(before + 1));
    }
}
