/*
 * Signs up a new user for each test, opens the address list, and drives the add and edit form
 * through its views. Each test checks both the screen and the address records kept by TestBackend.
 * addForm opens the form from the list's add button and fills in the name, phone and street.
 * pickRegion opens the region picker and accepts its preselected choice, which must read 浙江省 杭州市
 * 西湖区. Saving finishes the form, and the list is then expected to show the saved name.
 */
package com.fenvenor.haoche.ui.common.address;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.row;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.tapInDialog;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.texts;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The address book: add an address with its region, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Opens the add form from the list and fills it in, picking the first region the picker offers. */
    private static AddChangeAddressActivity addForm(AddressListActivity list, String name) {
        tap(list, R.id.tv_add);
        Intent add = next(list);
        assertStarted(AddChangeAddressActivity.class, add);
        AddChangeAddressActivity form = open(add);
        type(form, R.id.et_user_name, name);
        type(form, R.id.tv_user_phone, "13812345678");
        type(form, R.id.tv_address, "文三路1号");
        return form;
    }

    private static void pickRegion(AddChangeAddressActivity form) {
        // Clearing the dialog record first means the await only succeeds on a dialog opened by the
        // taps below, not one left from before.
        ShadowDialog.reset();
        await("the region picker", () -> {
            // The tap is repeated until a dialog appears, so a tap made before the picker can open
            // does not fail the test.
            tap(form, R.id.tv_city);
            return ShadowDialog.getLatestDialog() != null;
        });
        tapInDialog("完成");
        assertEquals("浙江省 杭州市 西湖区", text(form, R.id.tv_city));
    }

    private static AddressListActivity addressBook() {
        return open(host -> AddressListActivity.Companion.start(host, false));
    }

    @Test
    public void addressIsAddedWithItsRegionAndListed() {
        String me = signUp("13612340030", 0).get("id").getAsString();
        AddressListActivity list = addressBook();
        AddChangeAddressActivity form = addForm(list, "张三");
        pickRegion(form);
        // Tapping tv_default before saving stores defaultAddress as 1.
        tap(form, R.id.tv_default);
        tap(form, R.id.topBarTvRight);

        await("the form to close", form::isFinishing);
        JsonObject saved = record("address", "linkName", "张三");
        assertEquals(me, saved.get("createBy").getAsString());
        assertEquals("13812345678", saved.get("linkTel").getAsString());
        // The stored address is the region joined by hyphens, then a space, and it ends with the
        // street. The message shows the whole value when the prefix check fails.
        assertTrue(saved.get("address").getAsString(), saved.get("address").getAsString().startsWith("浙江省-杭州市-西湖区 "));
        assertTrue(saved.get("address").getAsString().endsWith("文三路1号"));
        assertEquals(1, saved.get("defaultAddress").getAsInt());
        awaitText(list, "张三");
    }

    @Test
    public void editingKeepsTheAddressAndDeletingRemovesIt() {
        signUp("13612340031", 0);
        AddressListActivity list = addressBook();
        AddChangeAddressActivity form = addForm(list, "王五");
        pickRegion(form);
        tap(form, R.id.topBarTvRight);
        await("the form to close", form::isFinishing);
        awaitText(list, "王五");
        // Kept so the edit below can be checked to leave the address string unchanged.
        String address = record("address", "linkName", "王五").get("address").getAsString();

        // The edit form is opened from the row's own ivedit icon, and it comes back filled with
        // the saved name.
        tap(row(list, R.id.list, "王五").findViewById(R.id.ivedit));
        AddChangeAddressActivity edit = open(next(list));
        assertEquals("王五", text(edit, R.id.et_user_name));
        type(edit, R.id.et_user_name, "王六");
        tap(edit, R.id.topBarTvRight);
        await("the edit to close", edit::isFinishing);
        JsonObject saved = record("address", "linkName", "王六");
        // After the rename, the record is found by its new name and its address string is
        // unchanged.
        assertEquals(address, saved.get("address").getAsString());
        awaitText(list, "王六");

        tap(row(list, R.id.list, "王六").findViewById(R.id.ivedit));
        AddChangeAddressActivity delete = open(next(list));
        // Deleting is done from the edit form. It removes the record, and the list then shows 暂无数据
        // in place of the row.
        tap(delete, R.id.tvdelete);
        await("the delete to close", delete::isFinishing);
        assertNull(record("address", "linkName", "王六"));
        await("the empty list", () -> !texts(list).contains("王六") && texts(list).contains("暂无数据"));
    }

    @Test
    public void anIncompleteAddressIsNotSent() {
        signUp("13612340032", 0);
        // Counted before the attempts, so any address sent by the failing saves would raise the
        // count.
        int before = TestBackend.get().records("address").size();
        AddressListActivity list = addressBook();
        AddChangeAddressActivity form = addForm(list, "");
        // With both the region and the name missing, the region is reported first. The empty name
        // is reported only once a region is picked.
        tap(form, R.id.topBarTvRight);
        assertEquals("请选择您所在的地区", toast());
        pickRegion(form);
        tap(form, R.id.topBarTvRight);
        assertEquals("请输入收货人", toast());
        // Pending work is run before the checks, so a late save would show up as a finished form
        // or an extra record.
        Ui.idle();
        assertFalse(form.isFinishing());
        assertEquals(before, TestBackend.get().records("address").size());
    }
}
