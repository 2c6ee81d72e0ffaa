/*
 * Drives a customer through a store's detail screen under Robolectric against the test backend. It
 * finds the store from the stores tab, ticks a service, books it on the order form and pays either
 * at the store or online. It also covers the guard against booking nothing and the reviews tab.
 * store(), pick() and orderForm() build on one another, so each test starts from the detail screen
 * or the filled order form. myOrder polls for the order record, which is written after the screens
 * move on.
 */
package com.fenvenor.haoche.ui.store;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.mycar.MyCarListActivity;
import com.fenvenor.haoche.ui.c.Car;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store's detail, picking its services, booking them and paying online or at the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookingTest {

    /** Opens the seeded store from the stores tab, once the list shows its distance from the located position. */
    private static StoreDetailActivity store() {
        // Location permission lets the list work out distances. Waiting on the distance text makes
        // sure the position is located before the store is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabApply);
        View list = Car.fragment(main, StoreListFragment.class).getView();
        Car.awaitText(main, list, "0.9km");
        tap(Car.row(main, list.findViewById(R.id.list), "安途汽修"));
        StoreDetailActivity detail = open(next(main));
        awaitText(detail, "安途汽修");
        return detail;
    }

    /** Opens the service group of the first tab and ticks the service. */
    private static void pick(StoreDetailActivity detail, String group, String service) {
        // The groups load after the detail screen shows, so the whole window is searched until the
        // group name appears.
        await("the service groups", () -> Car.texts(detail, detail.getWindow().getDecorView()).contains(group));
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        // A tap on a group row expands it. The service is then ticked through its check area,
        // because a tap on the row itself opens the service's detail, as the reviews test shows.
        tap(Car.row(detail, groups, group));
        Car.awaitText(detail, groups, service);
        tap(Car.row(detail, groups, service).findViewById(R.id.rl_checkitem));
    }

    /** Books the seeded store's oil change and returns the order form. */
    private static OKOrderActivity orderForm() {
        StoreDetailActivity detail = store();
        pick(detail, "小保养", "机油更换");
        // One ticked service at 199 makes the total 199.00.
        assertEquals("合计： ¥199.00", text(detail, R.id.tvTotal).toString());
        tap(detail, R.id.tvReservationNow);
        Intent form = next(detail);
        assertStarted(OKOrderActivity.class, form);
        OKOrderActivity ok = open(form);
        // The order form is ready once its technician list has loaded.
        awaitText(ok, "王师傅");
        return ok;
    }

    private static JsonObject myOrder(String me) {
        // The order is written asynchronously, so the record is polled rather than read once.
        await("the order", () -> record("storeOrder", "createBy", me) != null);
        return record("storeOrder", "createBy", me);
    }

    @Test
    public void serviceIsBookedForMyCarWithATechnicianAndPaidAtTheStore() {
        String me = Car.newOwner();
        InsertOrUpdateMyCarParams car = new InsertOrUpdateMyCarParams();
        car.setCarGroupId("2001");
        car.setNumberPlate("浙B54321");
        // A saved car gives the order form one car to pick from the car list.
        ServiceFactory.getService().saveMyCar(car).toBlocking().first();
        OKOrderActivity ok = orderForm();
        assertEquals("¥199.00", text(ok, R.id.tv_c_order_realprice));
        tap(ok, R.id.ll_c_order_car);
        MyCarListActivity cars = open(next(ok));
        awaitText(cars, "凯美瑞");
        com.fenvenor.haoche.ui.Ui.tapRow(cars, R.id.list, "凯美瑞");
        assertEquals("凯美瑞", text(ok, R.id.tvServiceName));
        tap(Car.row(ok, ok.findViewById(R.id.list), "王师傅"));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        // Day rows are labelled month-day. The expected appointment time puts tomorrow's own year
        // in front, so the check still holds when tomorrow falls in the next year, and ends with
        // the chosen slot.
        String day = new java.text.SimpleDateFormat("MM-dd").format(tomorrow.getTime());
        tap(Car.row(ok, ok.findViewById(R.id.dayList), day));
        tap(Car.row(ok, ok.findViewById(R.id.timeList), "14:00"));
        // Choosing to pay at the store sends the order straight to the offline confirmation
        // screen, with payStatus "1" and orderStatus 1.
        tap(ok, R.id.ll_c_order_payline);
        tap(ok, R.id.sure);

        Intent done = awaitNext(ok);
        assertEquals("订单添加成功", toast());
        assertStarted(OrderOfflineActivity.class, done);
        awaitText(open(done), "预约成功，请到店支付");
        JsonObject order = myOrder(me);
        assertEquals(record("myCar", "createBy", me).get("id").getAsString(), order.get("myCarId").getAsString());
        assertEquals("2001", order.get("storeId").getAsString());
        assertEquals("4001", order.get("storeProjectIds").getAsString());
        assertEquals("2002", order.get("technicianId").getAsString());
        assertEquals("1", order.get("payStatus").getAsString());
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(tomorrow.get(java.util.Calendar.YEAR) + "-" + day + " 14:00",
                order.get("appointmentTime").getAsString());
    }

    @Test
    public void onlinePaymentStaysUnpaidWithoutAWalletApp() {
        String me = Car.newOwner();
        OKOrderActivity ok = orderForm();
        // Without the pay-at-store choice, confirming opens the payment method screen and no order
        // exists yet.
        tap(ok, R.id.sure);
        Intent method = next(ok);
        assertStarted(PaymentMethodActivity.class, method);
        assertNull(record("storeOrder", "createBy", me));

        PaymentMethodActivity pay = open(method);
        assertEquals("¥ 199.00", text(pay, R.id.tvmoney));
        // Confirming creates the order. With no wallet app to take the payment, the result screen
        // reports failure and the order stays at payWay "0" and orderStatus 0.
        tap(pay, R.id.tvConfirmPayment);
        Intent result = awaitNext(pay);
        assertStarted(PayOrReserveStatusActivity.class, result);
        awaitText(open(result), "支付失败");
        JsonObject order = myOrder(me);
        assertEquals("0", order.get("payWay").getAsString());
        assertEquals(0, order.get("orderStatus").getAsInt());
    }

    @Test
    public void nothingIsBookedUntilAServiceIsPickedAndASecondTickTakesItOut() {
        TestBackend.signIn(0);
        StoreDetailActivity detail = store();
        // With nothing ticked, booking toasts and starts no screen.
        tap(detail, R.id.tvReservationNow);
        assertEquals("请选择商品后下单", toast());
        assertNull(next(detail));

        pick(detail, "小保养", "机油更换");
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        // A second tick on the same service takes it out again, bringing the total back to 0.00,
        // and booking is refused as before.
        tap(Car.row(detail, groups, "机油更换").findViewById(R.id.rl_checkitem));
        assertEquals("合计： ¥0.00", text(detail, R.id.tvTotal));
        tap(detail, R.id.tvReservationNow);
        assertEquals("请选择商品后下单", toast());
        assertNull(next(detail));
    }

    @Test
    public void serviceOpensItsDetailAndTheReviewsTabListsTheStoresReviews() {
        TestBackend.signIn(0);
        JsonObject review = new JsonObject();
        review.addProperty("id", "9901");
        review.addProperty("storeId", "2001");
        review.addProperty("userName", "王女士");
        review.addProperty("commentScore", "2");
        review.addProperty("commentLevel", 2);
        review.addProperty("createTime", "2024-06-03 10:00:00");
        // The review is added straight to the backend's evaluation records, for the store these
        // tests open.
        TestBackend.get().records("evaluation").add(review);
        // The chips are expected to count all of the store's reviews, with level 2 as bad and
        // level 0 as good. The counts are taken from the backend rather than fixed, and with the
        // added review the bad count is at least 1.
        int all = 0;
        int bad = 0;
        int good = 0;
        for (JsonObject e : TestBackend.get().records("evaluation")) {
            if ("2001".equals(e.get("storeId").getAsString())) {
                all++;
                bad += e.get("commentLevel").getAsInt() == 2 ? 1 : 0;
                good += e.get("commentLevel").getAsInt() == 0 ? 1 : 0;
            }
        }
        StoreDetailActivity detail = store();
        pick(detail, "小保养", "机油更换");
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        // A tap on the row outside its check area opens the service's own detail screen.
        tap(Car.row(detail, groups, "机油更换"));
        StoreProDetailActivity service = open(next(detail));
        awaitText(service, "¥ 199");
        assertEquals("全合成机油4L加机滤", text(service, R.id.tv_content));

        tap(detail, R.id.tab_index_evaluate);
        View reviews = Car.fragment(detail, EvaluationFragment.class).getView();
        Car.awaitText(detail, reviews, "王女士");
        assertFalse(Car.texts(detail, reviews).contains("暂无数据"));
        Car.awaitText(detail, reviews, "全部" + all);
        Car.awaitText(detail, reviews, "差评" + bad);
        RecyclerView chips = reviews.findViewById(R.id.evaluationType);
        // The good-review chip filters the list, so the added level-2 review must disappear.
        tap(Car.row(detail, chips, "满意" + good).findViewById(R.id.tvevaluation_type));
        await("the good reviews", () -> !Car.texts(detail, reviews).contains("王女士"));
    }
}
