/*
 * Covers the owner's road-rescue flows at a fixed position. rescueFromHome grants location, opens
 * the owner main screen, taps a home grid slot, and waits for the located address on
 * RoadRescueActivity. The tests then fill the order form with fillIn, which picks the car saved by
 * myCar, submit it, and either pay or skip payment. Afterwards they read the saved roadRescue
 * record by its creator. Further tests cover the tow tab, searching a place through
 * InputPoisActivity with its result handed back, and paying an unpaid order from the rescue order
 * list.
 */
package com.fenvenor.haoche.ui.c.roadRescue;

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
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderDetailActivity;
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderListActivity;
import com.fenvenor.haoche.ui.mycar.MyCarListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Road rescue at the stand-in's fixed position: ordering, paying, towing, searching a place, the rescue orders. */
@RunWith(RobolectricTestRunner.class)
public class RoadRescueTest {

    /** Opens the rescue screen from the home grid slot with this title, location allowed, and waits for the located address. */
    private static RoadRescueActivity rescueFromHome(String slot) {
        // Both location permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        android.view.View home = Car.fragment(main, HomeFragment.class).getView();
        Car.awaitText(main, home, slot);
        // Taps the home grid item whose text is the slot title.
        tap(Car.row(main, home.<RecyclerView>findViewById(R.id.rvFunction), slot));
        Intent start = next(main);
        assertStarted(RoadRescueActivity.class, start);
        RoadRescueActivity rescue = open(start);
        // Runs the main-looper tasks due within 300 ms, so delayed location work happens before
        // the address is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitText(rescue, "武林广场1号武林广场");
        return rescue;
    }

    /**
     * Finds the tab's text view and climbs to the first ancestor with a click listener, because
     * the text view itself may have none.
     */
    private static void tapTab(RoadRescueActivity rescue, String tab) {
        Ui.texts(rescue);
        android.view.View v = Ui.find(rescue.findViewById(R.id.tabLayout), tab);
        // Assumes some ancestor is clickable; otherwise getParent eventually returns a non-View
        // and the cast fails.
        while (!v.hasOnClickListeners()) {
            v = (android.view.View) v.getParent();
        }
        tap(v);
    }

    /** Fills in the order form: contact, and the owner's car picked from the car list. */
    private static void fillIn(RoadRescueOrderActivity order) {
        type(order, R.id.tv_user, "李四");
        type(order, R.id.tv_phone, "13811112222");
        // Opens the car list, where tapping a row hands the car back to the form.
        tap(order, R.id.ll_carid);
        MyCarListActivity cars = open(next(order));
        awaitText(cars, "凯美瑞");
        Ui.tapRow(cars, R.id.list, "凯美瑞");
        // Lets the picked car reach the form before its plate is read.
        Ui.idle();
        assertEquals("浙B54321", text(order, R.id.tv_carnum));
    }

    private static void myCar() {
        InsertOrUpdateMyCarParams params = new InsertOrUpdateMyCarParams();
        params.setCarGroupId("2001");
        params.setNumberPlate("浙B54321");
        // Saves a car in group 2001 and blocks until the save returns, so the car list already
        // shows it.
        ServiceFactory.getService().saveMyCar(params).toBlocking().first();
    }

    @Test
    public void jumpStartIsOrderedAtTheLocatedPlaceAndLeftUnpaidWithoutAWalletApp() {
        String me = Car.newOwner();
        myCar();
        RoadRescueActivity rescue = rescueFromHome("搭电");
        // The jump-start slot is priced at 150, while the battery slot shows 300.
        await("the price", () -> "150".equals(text(rescue, R.id.tv_price)));
        tap(rescue, R.id.tv_commit);
        Intent form = next(rescue);
        assertStarted(RoadRescueOrderActivity.class, form);
        RoadRescueOrderActivity order = open(form);
        assertEquals("浙江省杭州市拱墅区武林广场1号武林广场", text(order, R.id.tv_address));
        assertEquals("150", text(order, R.id.tv_price));

        tap(order, R.id.tv_c_commitorder);
        // The agreement box is checked before anything else, so this toast comes first even though
        // the form is empty.
        assertEquals("请先勾选《好车医生救援服务协议》", toast());
        tap(order, R.id.img_xieyi);
        fillIn(order);
        tap(order, R.id.tv_c_commitorder);
        Intent payment = next(order);
        assertStarted(RoadRescuePaymentMethodActivity.class, payment);
        RoadRescuePaymentMethodActivity pay = open(payment);
        // The payment screen formats the amount with two decimals, e.g. 150 becomes ¥ 150.00.
        assertEquals("¥ 150.00", text(pay, R.id.tvmoney));
        tap(pay, R.id.llwx);
        tap(pay, R.id.tvConfirmPayment);
        // The record appears only some time after confirming, so the test polls for it.
        await("the rescue order", () -> record("roadRescue", "createBy", me) != null);
        JsonObject saved = record("roadRescue", "createBy", me);
        // The jump-start slot stores rescueType 0, the tow tab stores 1, and the group comes from
        // the picked car.
        assertEquals("0", saved.get("rescueType").getAsString());
        assertEquals("150", saved.get("orderAmount").getAsString());
        assertEquals("李四", saved.get("contactPerson").getAsString());
        assertEquals("2001", saved.get("groupId").getAsString());
        assertEquals("30.2712", saved.get("latitude").getAsString());
        assertEquals("120.1641", saved.get("longitude").getAsString());
        assertEquals("1", saved.get("payWay").getAsString());
        assertEquals(0, saved.get("orderStatus").getAsInt());
        // After the pay call the screen stays open, and only onPaySuccess closes it and opens
        // ServerOrderListActivity.
        Ui.idle();
        assertFalse(pay.isFinishing());
        pay.onPayCancel(); // what the pay presenter reports back
        assertFalse("a cancelled payment stays to retry", pay.isFinishing());
        pay.onPaySuccess();
        assertStarted(ServerOrderListActivity.class, next(pay));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void batteryReplacementShowsItsOwnPrice() {
        Car.newOwner();
        RoadRescueActivity rescue = rescueFromHome("更换电瓶");
        assertEquals("更换电瓶", text(rescue, R.id.topBarTitle));
        await("the price", () -> "300".equals(text(rescue, R.id.tv_price)));
    }

    @Test
    public void towingIsOrderedWithoutPrepaymentThenListedAndCancelled() {
        String me = Car.newOwner();
        myCar();
        RoadRescueActivity rescue = rescueFromHome("拖车");
        tapTab(rescue, "拖车");
        // The tow tab shows a type and hides the price, and the form hides its price block too.
        assertTrue(rescue.findViewById(R.id.tv_type).isShown());
        assertFalse(rescue.findViewById(R.id.tv_price).isShown());
        tap(rescue, R.id.tv_commit);
        RoadRescueOrderActivity order = open(next(rescue));
        assertFalse(order.findViewById(R.id.ll_price).isShown());
        tap(order, R.id.img_xieyi);
        tap(order, R.id.tv_c_commitorder);
        // After the agreement is ticked, the empty contact is the next check.
        assertEquals("请输入联系人", toast());
        fillIn(order);
        tap(order, R.id.tv_c_commitorder);

        // A tow order skips payment: the form finishes and opens the order list directly, and the
        // record is saved with orderStatus 1.
        await("the order list", order::isFinishing);
        Intent orders = next(order);
        assertStarted(ServerOrderListActivity.class, orders);
        JsonObject saved = record("roadRescue", "createBy", me);
        assertEquals("1", saved.get("rescueType").getAsString());
        assertEquals(1, saved.get("orderStatus").getAsInt());

        ServerOrderListActivity list = open(orders);
        awaitText(list, "待结单");
        Ui.tapRow(list, R.id.list, "待结单");
        ServerOrderDetailActivity detail = open(next(list));
        assertEquals("去取消", text(detail, R.id.tv_cancelorpay));
        tap(detail, R.id.tv_cancelorpay);
        awaitToast("订单修改成功");
        // Cancelling from the detail sets orderStatus to 4.
        assertEquals("4", saved.get("orderStatus").getAsString());
    }

    @Test
    public void rescuePlaceIsSearchedAmongTheKnownPlacesAndMovesThePoint() {
        Car.newOwner();
        RoadRescueActivity rescue = rescueFromHome("换胎");
        tap(rescue, R.id.fl_search);
        // The search is started for a result, so its intent is taken from the for-result queue.
        Intent search = shadowOf(rescue).getNextStartedActivityForResult().intent;
        assertStarted(InputPoisActivity.class, search);
        InputPoisActivity pois = open(search);
        ((SearchView) pois.findViewById(R.id.keyWord)).setQuery("汽车维修", false);
        await("the places", () -> Ui.texts(pois).contains("文三路汽车维修中心"));
        ListView results = pois.findViewById(R.id.inputtip_list);
        // Clicking the first tip finishes the search screen with a result.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(pois.isFinishing());

        // Hands the search screen's own result code and intent back to the rescue screen.
        shadowOf(rescue).receiveResult(search, shadowOf(pois).getResultCode(), shadowOf(pois).getResultIntent());
        awaitText(rescue, "文三路259号文三路汽车维修中心");
        // The chosen point takes the place's latitude and area.
        assertEquals(30.2790, rescue.getChoicePointInfo().latitude, 1e-9);
        assertEquals("西湖区", rescue.getChoicePointInfo().poiArea);
    }

    @Test
    public void unpaidRescueOrderIsPaidFromItsDetail() {
        String me = Car.newOwner();
        com.fenvenor.haoche.entity.params.RoadRescueParams params = new com.fenvenor.haoche.entity.params.RoadRescueParams();
        params.setRescueType("2");
        params.setOrderAmount("100");
        params.setDetailAddress("浙江省杭州市西湖区北山街");
        // Creates a type 2 order of 100 straight through the API, which the list then shows under
        // 待付款.
        ServiceFactory.getService().addRoadRescue(params).toBlocking().first();
        ServerOrderListActivity list = open(host -> ServerOrderListActivity.Launcher.start(host, 2));
        awaitText(list, "待付款");
        Ui.tapRow(list, R.id.list, "待付款");
        ServerOrderDetailActivity detail = open(next(list));
        assertEquals("去支付", text(detail, R.id.tv_cancelorpay));
        tap(detail, R.id.tv_cancelorpay);
        RoadRescuePaymentMethodActivity pay = open(next(detail));
        assertEquals("¥ 100.00", text(pay, R.id.tvmoney));
        tap(pay, R.id.llwx);
        tap(pay, R.id.tvConfirmPayment);
        Ui.idle();
        // Confirming without a pay result keeps the screen open and leaves orderStatus at 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, record("roadRescue", "createBy", me).get("orderStatus").getAsInt());
    }
}
