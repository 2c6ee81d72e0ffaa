/*
 * Exercises the points shop from browsing to the order and the history. owner signs a user up,
 * sets their points and reloads the app's cached user info. addAddress stores a default address
 * through the service. confirm walks from the shop list through the goods detail to the buy
 * screen, starting each step from the previous screen's intent. The tests check the point balance
 * and the pointOrder record after buying, that the order detail shows the order's own consignee,
 * and that buying is refused without an address or with too few points.
 */
package com.fenvenor.haoche.ui.common.integral;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.tapRow;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.AddChangeAddressParams;
import com.fenvenor.haoche.ui.common.address.AddressListActivity;
import com.fenvenor.haoche.ui.m.StoreUi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points shop: browse, exchange points for goods delivered to an address, the orders and the points history. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    /** A fresh car owner with these points, signed in. */
    private static JsonObject owner(String mobile, int points) {
        JsonObject me = signUp(mobile, 0);
        // Points are set on the user the backend keeps, and then the app's user info is reloaded
        // with a blocking call, so screens opened afterwards show the new balance.
        me.addProperty("integral", points);
        App.getInstance().setUserInfo(ServiceFactory.getService().getUserInfo().toBlocking().first().obj);
        return me;
    }

    private static void addAddress(String name) {
        AddChangeAddressParams address = new AddChangeAddressParams();
        address.setConsignee(name);
        address.setPhone("13812345678");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setArea("西湖区");
        address.setAddressDetail("浙江省-杭州市-西湖区 西湖区 文三路1号");
        address.setDefaultAddress(1);
        // The call blocks until the address is stored, so a buy screen opened later finds it as
        // the default.
        ServiceFactory.getService().addShippingAddress(address).toBlocking().first();
    }

    /** From the shop, opens the goods and its order confirmation. */
    private static Activity confirm(String goods) {
        Activity shop = open(host -> IntegralShopActivity.Companion.launch(host, 0));
        awaitText(shop, goods);
        tapRow(shop, R.id.list, goods);
        Intent detail = next(shop);
        assertStarted(IntegralShopGoodsDetailActivity.class, detail);
        Activity goodsPage = open(detail);
        // The detail's content is awaited until it equals the goods name, since it loads after the
        // screen opens.
        await("the goods' detail", () -> goods.equals(text(goodsPage, R.id.tv_c_integral_goods_content)));
        tap(goodsPage, R.id.tv_c_integral_shop_buy);
        Intent buy = next(goodsPage);
        assertStarted(IntegralShopBuyActivity.class, buy);
        return open(buy);
    }

    @Test
    public void carOwnerExchangesPointsForGoodsAndSeesTheOrderAndHistory() {
        JsonObject me = owner("13612340070", 500);
        addAddress("赵六");
        Activity shop = open(host -> IntegralShopActivity.Companion.launch(host, 0));
        assertEquals("500", text(shop, R.id.tv_myIntegral));

        Activity order = confirm("车载手机支架");
        // The default address fills the order screen without a pick.
        await("the default address", () -> "赵六".equals(text(order, R.id.tv_name)));
        tap(order, R.id.tv_c_integral_shop_buy);
        await("the order", order::isFinishing);
        // From 500 points, 300 are left, so the holder costs 200, matching the -200 the history
        // shows.
        assertEquals(300, me.get("integral").getAsInt());
        JsonObject placed = record("pointOrder", "userId", me.get("id").getAsString());
        assertEquals("8001", placed.get("commodityId").getAsString());
        assertEquals("赵六", placed.get("consignee").getAsString());

        // Only the stored order is changed, so a detail showing 周九 proves it reads the order, not
        // the address book.
        placed.addProperty("consignee", "周九");
        Activity orders = open(host -> PurchaseOrderActivity.Companion.start(host, App.getInstance().userId));
        awaitText(orders, "车载手机支架");
        awaitText(orders, "待发货");
        tapRow(orders, R.id.list, "车载手机支架");
        Activity detail = open(next(orders));
        StoreUi.settle();
        assertEquals("the order's own consignee, not the saved address", "周九", text(detail, R.id.tv_name));

        tap(shop, R.id.tv_integral_detail);
        Activity history = open(next(shop));
        awaitText(history, "兑换车载手机支架");
        awaitText(history, "-200");
    }

    @Test
    public void theAddressIsRequiredAndCanBePickedFromTheAddressBook() {
        owner("13612340071", 500);
        Activity order = confirm("玻璃水");
        tap(order, R.id.tv_c_integral_shop_buy);
        // With no address at all, buying is refused with a toast and the screen stays open.
        assertEquals("请选择收货地址", toast());
        assertFalse(order.isFinishing());

        addAddress("钱七");
        tap(order, R.id.ll_address);
        Intent pick = next(order);
        assertStarted(AddressListActivity.class, pick);
        Activity book = open(pick);
        awaitText(book, "钱七");
        tapRow(book, R.id.list, "钱七");
        assertTrue(book.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the book's
        // result code and intent are handed to the order screen, which then shows 钱七.
        shadowOf(order).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("钱七", text(order, R.id.tv_name));
    }

    @Test
    public void tooFewPointsAreRefused() {
        JsonObject me = owner("13612340072", 150);
        addAddress("孙八");
        Activity order = confirm("车载手机支架");
        await("the default address", () -> "孙八".equals(text(order, R.id.tv_name)));
        tap(order, R.id.tv_c_integral_shop_buy);
        // 150 points are fewer than the holder's 200, so the order is refused, the screen stays
        // open and the balance is unchanged.
        awaitToast("积分不足");
        assertFalse(order.isFinishing());
        assertEquals(150, me.get("integral").getAsInt());
    }
}
