/*
 * Tests write-off by scanning from the store's main screen. scan() taps the scan tab and checks
 * that the capture activity was started for a result with request code 200. It then returns either
 * a cancel or an intent carrying the code text under RESULT. Seeded vouchers and store orders are
 * checked afterwards for status changes, writeoffRecords entries and toasts. The records, detail
 * and amount screens reached from the mine tab are checked too. Cases cover a valid voucher, a
 * voucher of another store or already used, online and store-paid order codes, and a cancelled
 * scan, an unknown type or an empty id.
 */
package com.fenvenor.haoche.ui.m.writeoff;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.m.activity.writeoff.StatisticsOfWrittenOffAmountActivity;
import com.fenvenor.haoche.ui.m.activity.writeoff.WriteOffRecordsActivity;
import com.fenvenor.haoche.ui.m.activity.writeoff.WriteOffRecordsDetailActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Write-off by scanning the customer's code, then the write-off records and amounts. The
 * scanner is a stand-in that reads no code: the tests answer its request with the code text the
 * scanner hands back (a QR JSON {type, id, online}).
 */
@RunWith(RobolectricTestRunner.class)
public class WriteOffTest {

    /** A voucher (商品券) the seeded car owner bought for use at this store. */
    private static JsonObject voucher(String store, String id) {
        // The use window is what the records row shows as 有效期：2024-01-01-2099-12-31. Price 19.9
        // and subsidy 5 are the sums shown on the amount screen.
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("createBy", "2003");
        v.addProperty("storeInfoCreateById", store);
        v.addProperty("title", "精洗一次");
        // The detail screen shows secondTypeId 11 as 服务范围：小保养.
        v.addProperty("secondTypeId", "11");
        v.addProperty("price", 19.9);
        v.addProperty("otPrice", 39);
        v.addProperty("subsidyAmount", 5);
        // orderStatus 1 is the unused state that a successful write-off turns into 2. The tests
        // that must not write off check that it stays 1.
        v.addProperty("orderStatus", 1);
        v.addProperty("orderType", 1);
        v.addProperty("goodsType", 2);
        v.addProperty("useStartTime", "2024-01-01 00:00:00");
        v.addProperty("useStopTime", "2099-12-31 23:59:59");
        return seed("appletsGoodsOrder", v);
    }

    /** Taps 扫一扫 on the store's main screen and answers the scanner with this code (null: cancelled). */
    private static MMainActivity scan(String code) {
        // Permissions are granted first, so the tap starts the scanner and its request can be read
        // straight after.
        grantCameraAndStorage();
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        // settle() lets the main screen finish its startup work before the scan tab is tapped.
        settle();
        main.findViewById(R.id.tabScanCode).performClick();
        idle();
        // The capture activity never runs. Its request is taken from the shadow activity and
        // answered directly.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        Intent request = scanner.intent;
        assertTrue(request.toString(), request.getComponent().getClassName().endsWith("ScanCaptureActivity"));
        assertEquals(200, scanner.requestCode);
        // A null code answers with RESULT_CANCELED and no data, as when the user backs out of the
        // scanner.
        if (code == null) {
            shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("RESULT", code));
        }
        idle();
        return main;
    }

    @Test
    public void aScannedVoucherIsWrittenOffAndShowsInTheRecordsAndAmounts() {
        String store = newStore(true).get("id").getAsString();
        JsonObject voucher = voucher(store, "v" + store);
        scan("{\"type\":\"voucher\",\"id\":\"v" + store + "\"}");
        awaitToast("商品券核销成功");
        // The seeded voucher moves from status 1 to 2.
        assertEquals(2, voucher.get("orderStatus").getAsInt());

        MMainActivity main = mineTab();
        WriteOffRecordsActivity records = tapAndOpen(main, main.findViewById(R.id.tvVerificationOrder));
        awaitText(records, "精洗一次");
        List<String> row = texts(row(records, (RecyclerView) records.findViewById(R.id.list), "精洗一次"));
        assertTrue(row.toString(), row.contains("¥19.9"));
        assertTrue(row.toString(), row.contains("商品券"));
        assertTrue(row.toString(), row.contains("有效期：2024-01-01-2099-12-31"));

        WriteOffRecordsDetailActivity detail = tapAndOpen(records,
                row(records, (RecyclerView) records.findViewById(R.id.list), "精洗一次"));
        awaitText(detail, "客户名称：李先生");
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("联系电话：13900000000"));
        assertTrue(shown.toString(), shown.contains("订单编号：v" + store));
        assertTrue(shown.toString(), shown.contains("状态：已使用"));
        assertTrue(shown.toString(), shown.contains("服务范围：小保养"));

        // The amount screen shows the voucher price as write-off outgo and the subsidy as income,
        // each with its sign.
        StatisticsOfWrittenOffAmountActivity amounts = tapAndOpen(main, main.findViewById(R.id.tvVerificationAmountStatistics));
        awaitText(amounts, "¥19.9");
        assertTrue(texts(amounts).contains("¥5.0"));
        assertTrue(texts(amounts).toString(), texts(amounts).contains("补贴收入：+¥5.0"));
        assertTrue(texts(amounts).contains("核销支出：-¥19.9"));
    }

    @Test
    public void aVoucherOfAnotherStoreOrAlreadyUsedIsNotWrittenOff() {
        newStore(true);
        // The voucher is bound to store 2001 instead of the new store. Its id carries nanoTime so
        // repeated seeds do not collide.
        JsonObject other = voucher("2001", "v-other-" + System.nanoTime());
        scan("{\"type\":\"voucher\",\"id\":\"" + other.get("id").getAsString() + "\"}");
        // No toast is awaited, so settle() lets the scan finish before checking that nothing
        // changed.
        settle();
        assertEquals(1, other.get("orderStatus").getAsInt());
        assertNull(record("writeoffRecords", "appletsGoodsOrderId", other.get("id").getAsString()));

        // A second new store owns this voucher, so only its used status can stop the write-off.
        String store = newStore(true).get("id").getAsString();
        JsonObject used = voucher(store, "v-used-" + store);
        // The status is changed on the seeded object after seeding, marking the voucher as already
        // used.
        used.addProperty("orderStatus", 2);
        scan("{\"type\":\"voucher\",\"id\":\"" + used.get("id").getAsString() + "\"}");
        settle();
        assertNull(record("writeoffRecords", "appletsGoodsOrderId", used.get("id").getAsString()));
    }

    @Test
    public void aScannedOrderCodeCompletesTheOrderAndAStorePaidOneAsksToSettle() {
        String store = newStore(true).get("id").getAsString();
        JsonObject online = new JsonObject();
        online.addProperty("id", store + "-online");
        online.addProperty("storeId", store);
        online.addProperty("createBy", "2003");
        online.addProperty("orderStatus", 2);
        online.addProperty("payWay", 1);
        seed("storeOrder", online);
        // deepCopy gives a separate second order with the same fields, which then differs only in
        // id and payWay 2.
        JsonObject atStore = online.deepCopy();
        atStore.addProperty("id", store + "-atstore");
        atStore.addProperty("payWay", 2);
        seed("storeOrder", atStore);

        // online 1 marks an online-paid order, and scanning it moves status from 2 to 3.
        scan("{\"type\":\"order\",\"id\":\"" + store + "-online\",\"online\":\"1\"}");
        awaitToast("订单核销成功");
        assertEquals("3", online.get("orderStatus").getAsString());

        scan("{\"type\":\"order\",\"id\":\"" + store + "-atstore\",\"online\":\"0\"}");
        // For online 0 the latest toast is polled until the settle reminder appears. The
        // store-paid order is still completed to status 3.
        await("the settle reminder", () -> "该订单为门店支付订单，请确认线下是否已结算".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", atStore.get("orderStatus").getAsString());
    }

    @Test
    public void aCancelledScanOrAnUnknownCodeWritesOffNothing() {
        String store = newStore(true).get("id").getAsString();
        JsonObject voucher = voucher(store, "v-keep-" + store);
        // The write-off record count is taken before the three scans, so any record they add would
        // show.
        int records = TestBackend.get().records("writeoffRecords").size();
        scan(null);
        // A coupon type and an empty voucher id are the two codes expected to write off nothing,
        // alongside the cancelled scan.
        scan("{\"type\":\"coupon\",\"id\":\"" + voucher.get("id").getAsString() + "\"}");
        scan("{\"type\":\"voucher\",\"id\":\"\"}");
        settle();
        assertEquals(1, voucher.get("orderStatus").getAsInt());
        assertEquals(records, TestBackend.get().records("writeoffRecords").size());
    }
}
