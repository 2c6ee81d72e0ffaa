/*
 * Drives the member-side service-project screens end to end under Robolectric, against the shared
 * test backend. Each test creates a store with newStore, reaches the catalogue from the mine tab
 * through catalogue(), then works through taps, dialogs and typed text. It checks both the
 * storeProject records and the rows the catalogue shows. project() writes records directly so the
 * edit-and-delete test starts from a known catalogue, and expand() must open a second-level
 * section before any of its rows can be found.
 */
package com.fenvenor.haoche.ui.member;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.fenvenor.haoche.ui.member.activity.project.AddMServerActivity;
import com.fenvenor.haoche.ui.member.activity.project.MServerProgActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store's catalogue of service projects: add, list by type, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProjectsTest {

    /**
     * Opens the catalogue the way a user does, from the promanager entry of the mine tab. The last
     * test shows this entry refuses an uncertified store, so callers create a certified one first.
     */
    private static MServerProgActivity catalogue() {
        MMainActivity main = mineTab();
        return tapAndOpen(main, main.findViewById(R.id.tv_m_promanager));
    }

    /**
     * The id joins the prefix and the store id, so "p" with store 42 gives "p42"; the delete test
     * looks the record up by that same joined id. The edit test reads the price back from the
     * returned object after saving, so it relies on this being the backend's live record.
     */
    private static JsonObject project(String store, String id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id + store);
        p.addProperty("storeId", store);
        p.addProperty("createBy", store);
        p.addProperty("firstTypeId", "1");
        p.addProperty("firstTypeName", "保养");
        p.addProperty("secondTypeId", "11");
        p.addProperty("secondTypeName", "小保养");
        p.addProperty("projectName", name);
        p.addProperty("projectPrice", "199");
        p.addProperty("originalProjectPrice", "259");
        p.addProperty("projectDescribe", "全合成机油");
        p.addProperty("projectDetail", "http://127.0.0.1:18080/oss/p.png");
        p.addProperty("projectDetailImgs", "http://127.0.0.1:18080/oss/d.png");
        return seed("storeProject", p);
    }

    /** Expands the second-level section of the shown page and returns the page's list. */
    private static RecyclerView expand(MServerProgActivity screen, String section) {
        // Sections load asynchronously, so this waits for the title before looking for its row.
        awaitText(screen, section);
        RecyclerView list = screen.findViewById(R.id.goodsList);
        row(screen, list, section).performClick();
        return list;
    }

    @Test
    public void aProjectIsAddedAndListedUnderItsTypes() {
        String store = newStore(true).get("id").getAsString();
        MServerProgActivity catalogue = catalogue();
        // A new store has no projects, so the empty-list text must show before anything is added.
        awaitText(catalogue, "暂无数据");

        AddMServerActivity add = tapAndOpen(catalogue, catalogue.findViewById(R.id.topBarTvRight));
        // Confirming the first-level dialog without moving it takes its first entry, which the
        // saved firstTypeId "1" later confirms.
        add.findViewById(R.id.tv_m_addpro_alevel).performClick();
        tapInDialog("确定");
        awaitText(add, "保养");
        settle();
        add.findViewById(R.id.tv_m_addpro_blevel).performClick();
        // Moving the second-level wheel from position 0 to 1 is expected to save secondTypeId
        // "12", rather than the "11" that project() writes.
        turnWheel(0, 1);
        tapInDialog("确定");
        type(add, R.id.et_m_addpro_servername, "全车保养");
        type(add, R.id.etM_addpro_ItemPrice, "200");
        type(add, R.id.et_m_addpro_serverprice, "180");
        type(add, R.id.et_m_addpro_servercontent, "含机滤");
        // Each image button opens a picker that pick() answers; the check on projectDetailImgs
        // expects the picked image to end up stored as an http address.
        add.findViewById(R.id.img_m_addpro_serverimage).performClick();
        pick(add, picture("service"));
        add.findViewById(R.id.img_m_addpro_service_detail_map).performClick();
        pick(add, picture("detail"));
        add.findViewById(R.id.topBarTvRight).performClick();
        await("the project to be saved", add::isFinishing);

        // The service price field becomes projectPrice, while the item price "200" only shows as
        // the row's second price.
        JsonObject saved = record("storeProject", "projectName", "全车保养");
        assertEquals(store, saved.get("storeId").getAsString());
        assertEquals("1", saved.get("firstTypeId").getAsString());
        assertEquals("12", saved.get("secondTypeId").getAsString());
        assertEquals("180", saved.get("projectPrice").getAsString());
        assertTrue(saved.get("projectDetailImgs").getAsString().startsWith("http://"));

        awaitText(catalogue, "保养");
        RecyclerView list = expand(catalogue, "大保养");
        awaitText(catalogue, "全车保养");
        List<String> row = texts(row(catalogue, list, "全车保养"));
        assertTrue(row.toString(), row.contains("¥180"));
        assertTrue(row.toString(), row.contains("¥200"));
        assertTrue(row.toString(), row.contains("含机滤"));
    }

    @Test
    public void aProjectNeedsItsFieldsPicturesAndTypes() {
        newStore(true);
        MServerProgActivity catalogue = catalogue();
        AddMServerActivity add = tapAndOpen(catalogue, catalogue.findViewById(R.id.topBarTvRight));
        int before = TestBackend.get().records("storeProject").size();
        // Each step fills one more requirement, and the next save must toast the next missing one.
        // The first step fills nothing, so the array fixes the order of checks: name, original
        // price, description, service image, detail image, type.
        String[][] steps = {{"", "请输入服务名称"}, {"name", "请输入服务原价"}, {"price", "请输入优惠描述"},
                {"content", "请选择服务图片"}, {"image", "请选择服务详情图片"}, {"detail", "请选择项目分类"}};
        for (String[] step : steps) {
            switch (step[0]) {
                case "name": type(add, R.id.et_m_addpro_servername, "全车保养"); break;
                case "price": type(add, R.id.etM_addpro_ItemPrice, "200"); break;
                case "content": type(add, R.id.et_m_addpro_servercontent, "含机滤"); break;
                case "image": add.findViewById(R.id.img_m_addpro_serverimage).performClick(); pick(add, picture("s")); break;
                case "detail": add.findViewById(R.id.img_m_addpro_service_detail_map).performClick(); pick(add, picture("d")); break;
                default: break;
            }
            waitBeforeTappingAgain();
            add.findViewById(R.id.topBarTvRight).performClick();
            assertEquals(step[1], toast());
        }
        // After six refused saves the form must still be open and no record may have been written.
        settle();
        assertFalse(add.isFinishing());
        assertEquals(before, TestBackend.get().records("storeProject").size());

        add.findViewById(R.id.tv_m_addpro_alevel).performClick();
        tapInDialog("确定");
        awaitText(add, "保养");
        settle();
        add.findViewById(R.id.tv_m_addpro_blevel).performClick();
        tapInDialog("确定");
        waitBeforeTappingAgain();
        // Save-and-add-another writes exactly one record but, unlike the top-bar save, keeps the
        // form open.
        add.findViewById(R.id.tv_m_addpro_again).performClick();
        await("the project to be saved", () -> TestBackend.get().records("storeProject").size() == before + 1);
        settle();
        assertFalse("saving to add another keeps the form open", add.isFinishing());
    }

    @Test
    public void aProjectIsEditedThenDeleted() {
        String store = newStore(true).get("id").getAsString();
        JsonObject project = project(store, "p", "机油更换");
        // A second project in the same section shows that deleting one leaves its neighbour in
        // place.
        project(store, "q", "机滤更换");
        MServerProgActivity catalogue = catalogue();
        RecyclerView list = expand(catalogue, "小保养");
        awaitText(catalogue, "机油更换");

        AddMServerActivity edit = tapAndOpen(catalogue, row(catalogue, list, "机油更换").findViewById(R.id.img_m_pro_edit));
        awaitText(edit, "机油更换");
        // When editing an existing project, its first-level type can no longer be changed.
        assertFalse(edit.findViewById(R.id.tv_m_addpro_alevel).isEnabled());
        type(edit, R.id.et_m_addpro_serverprice, "169");
        edit.findViewById(R.id.topBarTvRight).performClick();
        await("the change to be saved", edit::isFinishing);
        // Only the price was typed, so the detail image written by project() must come back
        // unchanged.
        assertEquals("169", project.get("projectPrice").getAsString());
        assertEquals("http://127.0.0.1:18080/oss/p.png", project.get("projectDetail").getAsString());

        settle();
        RecyclerView reloaded = expand(catalogue, "小保养");
        awaitText(catalogue, "¥169");
        // Delete is a screen-level button, shown only while at least one row is ticked.
        View delete = catalogue.findViewById(R.id.tv_m_serverpro_delete);
        assertEquals(View.GONE, delete.getVisibility());
        row(catalogue, reloaded, "机油更换").findViewById(R.id.rl_checkitem).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        tapInDialog("确定");
        await("the deletion to be answered", () -> delete.getVisibility() == View.GONE);
        assertNull(record("storeProject", "id", "p" + store));
        // The other project vanishing shows the sections were rebuilt and collapsed after the
        // deletion, so the section has to be expanded again.
        await("the pages to be rebuilt", () -> !texts(catalogue).contains("机滤更换"));
        RecyclerView left = expand(catalogue, "小保养");
        awaitText(catalogue, "机滤更换");
        assertFalse(texts(catalogue).contains("机油更换"));
        View tick = row(catalogue, left, "机滤更换").findViewById(R.id.rl_checkitem);
        tick.performClick();
        tick.performClick();
        assertEquals(View.GONE, delete.getVisibility()); // nothing is selected, the deleted project no more
        assertNotNull(record("storeProject", "id", "q" + store));
    }

    @Test
    public void anUncertifiedStoreCannotOpenItsCatalogue() {
        newStore(false);
        MMainActivity main = mineTab();
        // Read once before the tap, so the null read afterwards concerns only what the tap
        // started.
        started(main);
        main.findViewById(R.id.tv_m_promanager).performClick();
        awaitToast("当前门店未认证，不可添加服务项目");
        assertNull(started(main));
    }
}
