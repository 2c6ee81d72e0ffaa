/*
 * Covers two kinds of offers an owner holds. Store coupons are claimed from a store's coupon
 * sheet, appear on the unused page of the coupon screen, and are applied to an order form where a
 * reachable one is preselected. Bought vouchers are seeded straight into the backend, show a QR
 * code and can be refunded. Records go into and come out of the test backend as live JSON objects,
 * so editing one afterwards changes what the next screen loads, and several tests rely on that.
 */
package com.fenvenor.haoche.ui.c.coupon;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.UserCenterFragment;
import com.fenvenor.haoche.ui.store.CouponReceiveDialogFragment;
import com.fenvenor.haoche.ui.store.OKOrderActivity;
import com.fenvenor.haoche.ui.store.PaymentMethodActivity;
import com.fenvenor.haoche.ui.store.StoreDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store coupons (claimed at the store, listed, deducted from an order) and bought vouchers (QR code, refund). */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /** The shown page of the coupon screen whose tab is this. */
    private static View page(MyCouponActivity screen, String tab) {
        // A one-element array lets the lambda hand out the fragment it found, since a lambda can
        // only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        await("the page " + tab, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Pages are told apart by the tab title passed in their arguments under param1. A
                // page counts only once its view exists, so the caller gets a page that has been
                // laid out.
                if (f.getView() != null && tab.equals(f.requireArguments().getString("param1"))) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0].getView();
    }

    @Test
    public void storeCouponIsClaimedOnceThenListedUnusedAndLeadsToItsStore() {
        String me = Car.newOwner();
        StoreDetailActivity store = open(host -> StoreDetailActivity.Launcher.start(host, "2001", true));
        // The coupon sheet is a dialog fragment the store screen opens after launch, found by its
        // tag.
        await("the coupon sheet", () -> store.getSupportFragmentManager().findFragmentByTag("LeaveMessageDialogFragment") != null);
        View sheet = store.getSupportFragmentManager().findFragmentByTag("LeaveMessageDialogFragment").getView();
        // The sheet shows the threshold with two decimals while the coupon list shows it without,
        // hence the two spellings of the same coupon.
        Car.awaitText(sheet, "满200.00元使用");
        assertTrue(Car.texts(sheet).contains("使用范围：小保养"));
        tap(Car.row(store, sheet.findViewById(R.id.list), "满200.00元使用").findViewById(R.id.tv_receive));
        awaitToast("操作成功");
        JsonObject mine = record("userCoupon", "createBy", me);
        assertEquals("5001", mine.get("couponId").getAsString());
        // A second tap on the same coupon must be refused with the already-claimed toast.
        tap(Car.row(store, sheet.findViewById(R.id.list), "满200.00元使用").findViewById(R.id.tv_receive));
        awaitToast("您已领取过该优惠券");

        MyCouponActivity coupons = open(host -> MyCouponActivity.Companion.start(host, 1));
        View unused = page(coupons, "未使用");
        Car.awaitText(coupons, unused, "满200元使用");
        tap(Car.row(coupons, unused.findViewById(R.id.list), "满200元使用"));
        // Tapping a held coupon leads to the store it belongs to, with the store id as the id
        // extra.
        Intent use = next(coupons);
        assertStarted(StoreDetailActivity.class, use);
        assertEquals("2001", use.getStringExtra("id"));

        // Marking the live record used makes a freshly opened coupon screen show its unused page
        // empty.
        mine.addProperty("isUsed", 1);
        MyCouponActivity again = open(host -> MyCouponActivity.Companion.start(host, 1));
        Car.awaitText(again, page(again, "未使用"), "暂无数据");
    }

    @Test
    public void voucherShowsItsQrCodeAndIsRefundedWhileUnused() {
        String me = Car.newOwner();
        // The voucher is a paid goods order at status 1, which the screens present as unused, and
        // its use window spans the present.
        JsonObject voucher = JsonParser.parseString("{\"id\": \"6901\", \"storeInfoCreateById\": \"2001\", \"storeInfoName\": \"安途汽修\","
                + " \"title\": \"机油套餐券\", \"price\": 99.0, \"otPrice\": 199.0, \"orderStatus\": 1, \"orderType\": 1, \"goodsType\": 2,"
                + " \"useStartTime\": \"2024-01-01 00:00:00\", \"useStopTime\": \"2099-12-31 23:59:59\"}").getAsJsonObject();
        voucher.addProperty("createBy", me);
        // The object itself is added to the backend, so the refund's status change can be read
        // from voucher afterwards.
        TestBackend.get().records("appletsGoodsOrder").add(voucher);

        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        tap(Car.fragment(main, UserCenterFragment.class).getView().findViewById(R.id.llwodeCoupon));
        MyCouponActivity vouchers = open(next(main));
        View all = page(vouchers, "全部");
        Car.awaitText(vouchers, all, "机油套餐券");
        assertTrue(Car.texts(vouchers, all).contains("状态：未使用"));
        tap(Car.row(vouchers, all.findViewById(R.id.list), "机油套餐券"));

        MyMineCouponDetailActivity detail = open(next(vouchers));
        awaitText(detail, "状态：未使用");
        // An unused voucher shows its QR code section, and the code image is actually drawn.
        assertTrue(detail.findViewById(R.id.llQrCode).isShown());
        assertNotNull(((ImageView) detail.findViewById(R.id.qrCode)).getDrawable());
        tap(detail, R.id.tvLabelRequestRefund);
        awaitToast("操作成功");
        // Requesting the refund moves the order to status 6 and closes the detail screen.
        assertEquals(6, voucher.get("orderStatus").getAsInt());
        assertTrue(detail.isFinishing());
    }

    /** Gives the signed-in owner a claimed coupon of the seeded store for its minor services. */
    private static JsonObject heldCoupon(String me, int full, int less) {
        return heldCoupon(me, "", full, less);
    }

    /**
     * n is appended to the record id so that several coupons for one owner get distinct ids.
     * fullAmount is the total the order must reach, and deRate is the amount the coupon takes off.
     */
    private static JsonObject heldCoupon(String me, String n, int full, int less) {
        JsonObject c = JsonParser.parseString("{\"couponId\": \"5001\", \"storeId\": \"2001\", \"storeInfoId\": \"2001\","
                + " \"title\": \"保养券\", \"secondTypeId\": \"11\", \"isUsed\": 0, \"isExpired\": 0,"
                + " \"beginTime\": \"2024-01-01 00:00:00\", \"endTime\": \"2099-12-31 23:59:59\"}").getAsJsonObject();
        c.addProperty("id", "59" + me + n);
        c.addProperty("fullAmount", full);
        c.addProperty("deRate", less);
        c.addProperty("createBy", me);
        TestBackend.get().records("userCoupon").add(c);
        return c;
    }

    @Test
    public void heldCouponIsDeductedFromAnOnlineOrderAndKeptWhileTheOrderIsUnpaid() {
        String me = Car.newOwner();
        // The one coupon needs 100 and takes 10, so the form's total of 199 drops to 189 and the
        // coupon field shows ¥10.
        JsonObject coupon = heldCoupon(me, 100, 10);
        OKOrderActivity form = Car.orderForm();
        await("the deduction", () -> "¥189.00".equals(text(form, R.id.tv_c_order_realprice)));
        assertEquals("¥10", text(form, R.id.tv_c_order_coupon));
        tap(form, R.id.sure);
        PaymentMethodActivity pay = open(next(form));
        assertEquals("¥ 189.00", text(pay, R.id.tvmoney));
        tap(pay, R.id.llwx);
        tap(pay, R.id.tvConfirmPayment);
        // The order is written asynchronously after the payment is confirmed, so the test waits
        // for it before reading it.
        await("the order", () -> record("storeOrder", "createBy", me) != null);
        JsonObject order = record("storeOrder", "createBy", me);
        assertEquals(coupon.get("id").getAsString(), order.get("couponId").getAsString());
        // The order is only linked to the coupon through couponId and the discount. The coupon
        // stays at isUsed 0 while the order is unpaid.
        assertEquals("10", order.get("discountedPrice").getAsString());
        assertEquals(0, coupon.get("isUsed").getAsInt());
    }

    @Test
    public void couponIsChosenAmongThoseTheOrderReachesAndOnlyForOnlinePayment() {
        String me = Car.newOwner();
        // Three coupons need 100, 150 and 200 against a total of 199. The 200 one is out of reach,
        // and the form preselects the 150 coupon, so 199 minus 15 gives 184.
        heldCoupon(me, "1", 100, 10);
        heldCoupon(me, "2", 150, 15);
        heldCoupon(me, "3", 200, 20);
        OKOrderActivity form = Car.orderForm();
        await("the deduction", () -> "¥184.00".equals(text(form, R.id.tv_c_order_realprice)));

        // With payment at the store chosen, the coupon row refuses with a toast. Switching back to
        // online payment makes it start the chooser for a result.
        tap(form, R.id.ll_c_order_payline);
        tap(form, R.id.ll_c_order_coupon);
        assertEquals("线下支付没有优惠券可用哦", toast());
        tap(form, R.id.ll_c_order_payonline);
        tap(form, R.id.ll_c_order_coupon);
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        assertStarted(SelectMyCouponActivity.class, choose);
        SelectMyCouponActivity select = open(choose);
        awaitText(select, "满150元使用");
        // The chooser lists only coupons the order reaches, so the one with the 200 threshold is
        // absent.
        assertFalse(Ui.texts(select).contains("满200元使用"));
        Ui.tapRow(select, R.id.list, "满100元使用");
        tap(select, R.id.topBarTvRight);
        assertTrue(select.isFinishing());
        // The chooser's result is handed back to the form by hand. Picking the 100 coupon then
        // gives 199 minus 10, that is 189.
        shadowOf(form).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("¥10", text(form, R.id.tv_c_order_coupon));
        assertEquals("¥189.00", text(form, R.id.tv_c_order_realprice));
    }
}
