/*
 * Checks how a customer finds stores, under Robolectric against the test backend. It covers the
 * stores tab of CMainActivity with its keyword search and brand filter, the separate search
 * screen, the home tab's category grid, and the home tab's recommendations and search history.
 * Each test signs in or creates an owner, reaches a list, waits for the store to show and follows
 * a tap to the intent it starts. Search keywords are recorded per owner, which the history checks
 * count.
 */
package com.fenvenor.haoche.ui.store;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.StoreParams;
import com.fenvenor.haoche.util.LocationHelper;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.c.SearchActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding stores: the store tab's list, its search and filters, the search screen, the home categories. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /**
     * Builds the main screen through its whole start-up and switches to the stores tab, whose
     * fragment the tests then read.
     */
    private static CMainActivity storeTab() {
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabApply);
        return main;
    }

    @Test
    public void storeTabListsTheStoresAndOpensOne() {
        TestBackend.signIn(0);
        CMainActivity main = storeTab();
        View root = Car.fragment(main, StoreListFragment.class).getView();
        Car.awaitText(main, root, "安途汽修");
        tap(Car.row(main, root.findViewById(R.id.list), "安途汽修"));
        Intent detail = next(main);
        assertStarted(StoreDetailActivity.class, detail);
        // The detail screen receives the tapped store's id as its "id" extra.
        assertEquals("2001", detail.getStringExtra("id"));
    }

    @Test
    public void keywordSearchNarrowsTheListAndIsKeptInTheHistory() {
        String me = Car.newOwner();
        CMainActivity main = storeTab();
        View root = Car.fragment(main, StoreListFragment.class).getView();
        Car.awaitText(main, root, "安途汽修");
        EditText keywords = root.findViewById(R.id.etKeywords);

        // A keyword that matches no store empties the list, yet the search still goes into the
        // history.
        keywords.setText("无此门店");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Car.awaitText(main, root, "暂无数据");

        keywords.setText("安途");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Car.awaitText(main, root, "安途汽修");
        int mine = 0;
        for (JsonObject h : TestBackend.get().records("searchHistory")) {
            mine += me.equals(h.get("createBy").getAsString()) ? 1 : 0;
        }
        // A fresh owner has no earlier history, so the two searches make two records, including
        // the one that found nothing.
        assertEquals(2, mine);
    }

    @Test
    public void brandFilterKeepsOnlyTheStoresGoodAtThatBrand() {
        TestBackend.signIn(0);
        CMainActivity main = storeTab();
        View root = Car.fragment(main, StoreListFragment.class).getView();
        Car.awaitText(main, root, "安途汽修");
        tap(root.findViewById(R.id.tv_brand));
        // The brand tab opens a dropdown whose mask carries the tag rl_mask_0; picking a brand
        // closes it.
        assertTrue(root.findViewWithTag("rl_mask_0").isShown());
        // no seeded store, and no store that another test makes, is good at this brand
        Car.awaitText(main, root, "奥迪");
        tap(Ui.find(root.findViewById(R.id.rg_brand), "奥迪"));
        Car.awaitText(main, root, "暂无数据");
        assertFalse(Car.texts(main, root).contains("安途汽修"));
        assertFalse(root.findViewWithTag("rl_mask_0").isShown());

        // Reopening the filter and picking a brand the store serves brings the store back.
        tap(root.findViewById(R.id.tv_brand));
        tap(Ui.find(root.findViewById(R.id.rg_brand), "大众"));
        Car.awaitText(main, root, "安途汽修");
        assertFalse(Car.texts(main, root).contains("暂无数据"));
    }

    @Test
    public void searchScreenOpensTheResultsOfItsKeywordAndRefusesAnEmptyOne() {
        TestBackend.signIn(0);
        SearchActivity search = open(host -> SearchActivity.Companion.startSearchActivity(host));
        Ui.awaitText(search, "洗车");
        EditText box = search.findViewById(R.id.searchView);
        // A keyword of only spaces counts as empty: it toasts and starts nothing.
        box.setText("  ");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索关键字", Ui.toast());
        assertEquals(null, next(search));

        box.setText("安途");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent results = next(search);
        assertStarted(StoreListActivity.class, results);
        StoreListActivity list = open(results);
        Ui.awaitText(list, "安途汽修");
        // Results opened from the search screen hide the list's own filter bar.
        assertFalse(list.findViewById(R.id.ll_search_filter).isShown());
    }

    @Test
    public void homeCategoryListsOnlyTheStoresOfThatCategory() {
        TestBackend.signIn(0);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        View home = Car.fragment(main, HomeFragment.class).getView();
        Car.awaitText(main, home, "洗美");
        RecyclerView grid = home.findViewById(R.id.rvFunction);

        // Each category opens a list filtered to that category; the store appears under the first
        // category and not the second.
        tap(Car.row(main, grid, "保养"));
        StoreListActivity care = open(next(main));
        Ui.awaitText(care, "安途汽修");

        tap(Car.row(main, grid, "洗美"));
        StoreListActivity wash = open(next(main));
        Ui.awaitText(wash, "暂无数据");
    }

    @Test
    public void homeRecommendsTheStoresWithTheirDistanceFromTheLocatedPositionAndKeepsTheSearches() {
        Car.newOwner();
        StoreParams search = new StoreParams();
        search.setKeyword("安途");
        // A blocking keyword search through the service records it in the new owner's history,
        // which the home tab then shows as a chip.
        ServiceFactory.getService().getStoreList(search).toBlocking().first();
        LocationHelper.getInstance().setLatitude(""); // no fix left by an earlier test: the home locates
        LocationHelper.getInstance().setLongitude("");
        // Location permission lets the home tab locate afresh and show distances.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        View home = Car.fragment(main, HomeFragment.class).getView();
        Car.awaitText(main, home, "距离0.9km");
        Car.awaitText(main, home, "安途");
        tap(Car.row(main, home.findViewById(R.id.rvHistory), "安途"));
        Intent results = next(main);
        assertStarted(StoreListActivity.class, results);
        // A history chip opens the store list with the keyword as its "result" extra.
        assertEquals("安途", results.getStringExtra("result"));

        tap(Car.row(main, home.findViewById(R.id.rvStore), "安途汽修"));
        StoreDetailActivity detail = open(next(main));
        Ui.awaitText(detail, "0.9km");

        // The located position carries over to the stores tab, which shows the same distance.
        tap(main, R.id.tabApply);
        View list = Car.fragment(main, StoreListFragment.class).getView();
        Car.awaitText(main, list, "0.9km");
    }
}
