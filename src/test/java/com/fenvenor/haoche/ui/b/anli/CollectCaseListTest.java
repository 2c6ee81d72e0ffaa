/*
 * Checks keeping and un-keeping a case as a new technician. Case 7001 is kept from its detail
 * screen and then shows in the list opened from the Mine tab. Un-keeping it from a detail opened
 * from that list removes the user's record and leaves the list empty.
 */
package com.fenvenor.haoche.ui.b.anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cases I keep, listed from the Mine tab; un-keeping one from its detail drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CollectCaseListTest {
    /**
     * The title of case 7001 as the list shows it, used both to wait for the row and to tap it.
     */
    private static final String FREE = "速腾冷车启动抖动";

    @Test
    public void keptCasesAreListedAndCanBeDropped() {
        JsonObject me = Tech.signInNew();
        // The detail screen's start function runs on a bare host, and followNext builds the screen
        // from the intent it fired.
        CaseDetailActivity.Companion.start(Tech.host(), "7001", 1, -1);
        CaseDetailActivity detail = Tech.followNext(CaseDetailActivity.class);
        Tech.await(detail, "更换点火线圈后排除");
        Tech.click(detail, R.id.img_b_heartup);
        Tech.awaitToast("收藏成功");

        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabMy);
        Tech.click(main, R.id.tv_b_my_collect);
        CollectCaseListActivity list = Tech.followNext(CollectCaseListActivity.class);
        Tech.await(list, FREE);
        // Exactly one item decoration shows the list was set up once, not again when its data
        // arrived.
        assertEquals("the screen is set up once", 1, ((RecyclerView) list.findViewById(R.id.list)).getItemDecorationCount());

        Tech.tap(list, FREE);
        CaseDetailActivity kept = Tech.followNext(CaseDetailActivity.class);
        Tech.await(kept, "更换点火线圈后排除");
        Tech.click(kept, R.id.img_b_heartup);
        Tech.awaitToast("取消收藏");
        // Once the case is un-kept, no myCollect record made by this user points at case 7001.
        assertNull(Tech.mine("myCollect", me, "selectedCaseId", "7001"));

        CollectCaseListActivity again = Tech.start(CollectCaseListActivity.class);
        Tech.await(again, "暂无数据");
        assertNull(Tech.find(again, FREE));
    }
}
