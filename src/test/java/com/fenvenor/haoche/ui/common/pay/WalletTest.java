/*
 * Tests the wallet screens against the test backend under Robolectric. Each test first calls
 * account(), which creates an account, sets its balance on the backend record and reloads the
 * signed-in user. Only then may it open a screen, because screens show the user info set there.
 * The tests drive the screens with the Ui helpers, check what is shown, and read the returned
 * record `me` again afterwards. They expect that record to reflect balances and points changed on
 * the server by the app's own requests.
 */
package com.fenvenor.haoche.ui.common.pay;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.texts;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.b.wall.BMyWallActivity;
import com.fenvenor.haoche.ui.c.CWallActivity;
import com.fenvenor.haoche.ui.common.bind.BindAccountActivity;
import com.fenvenor.haoche.ui.m.activity.MWallActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/** The wallet: balance and bills, withdraw (needs a bound account), top-up (stays unpaid here), balance to points. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** A fresh account of this identity with this much money, signed in. */
    private static JsonObject account(String mobile, int identity, int wallet) {
        // signUp hands back the backend's record of the new account, so setting "wallet" on it
        // changes the balance the server will report from now on.
        JsonObject me = signUp(mobile, identity);
        me.addProperty("wallet", wallet);
        // Refetches the user info after the balance was set so App holds the seeded wallet, not
        // the sign-up one; blocking on first() makes this finish before any screen opens.
        App.getInstance().setUserInfo(ServiceFactory.getService().getUserInfo().toBlocking().first().obj);
        return me;
    }

    /**
     * Returned as BigDecimal; callers compare with compareTo so that 50 and 50.00 count as equal,
     * which equals would reject.
     */
    private static BigDecimal wallet(JsonObject me) {
        return me.get("wallet").getAsBigDecimal();
    }

    @Test
    public void carOwnerWithdrawsToTheBoundAccountAndSeesTheBill() {
        JsonObject me = account("13612340060", 0, 80);
        CWallActivity wall = open(host -> CWallActivity.Companion.start(host));
        texts(wall);
        // The car owner's wallet prefixes the currency sign, unlike the store wallet checked
        // further down, which shows the bare number.
        assertEquals("¥80", text(wall, R.id.TotalFunds));

        tap(wall, R.id.tvWithdraw);
        Intent out = next(wall);
        assertStarted(MMoneyOutActivity.class, out);
        MMoneyOutActivity withdraw = open(out);
        type(withdraw, R.id.tv_price, "30");
        tap(withdraw, R.id.tv_sure);
        // With no bound account the withdrawal is refused, the bind screen is started and the
        // balance stays at 80.
        awaitToast("您还未绑定账号");
        assertStarted(BindAccountActivity.class, next(withdraw));
        assertEquals(0, wallet(me).compareTo(new BigDecimal(80)));

        // Binds an account directly on the server, so pressing confirm again on the still-open
        // screen succeeds without going through the bind screen.
        ServiceFactory.getService().changeTieAccount(0, "alipay-2088").toBlocking().first();
        tap(withdraw, R.id.tv_sure);
        awaitToast("申请成功");
        assertTrue(withdraw.isFinishing());
        // The amount field keeps the 30 typed earlier, so 80 minus 30 leaves 50.
        assertEquals(0, wallet(me).compareTo(new BigDecimal(50)));
        // The wallet opened first must refresh by itself; await polls its total until the new
        // balance shows.
        await("the new balance", () -> text(wall, R.id.TotalFunds).contains("50"));

        Activity again = open(host -> CWallActivity.Companion.start(host));
        // A newly opened wallet must show the withdrawal label exactly twice among its texts;
        // without the new bill the count stays lower.
        await("the withdrawal's bill", () -> {
            List<String> shown = texts(again);
            return Collections.frequency(shown, "提现") == 2;
        });
    }

    @Test
    public void withdrawingNeedsAnAmountWithinTheBalance() {
        JsonObject me = account("13612340061", 0, 10);
        ServiceFactory.getService().changeTieAccount(1, "wx-openid").toBlocking().first();
        MMoneyOutActivity withdraw = open(host -> MMoneyOutActivity.Launcher.launch(host));
        // An empty amount is rejected before any request: toast() reads the latest toast without
        // waiting.
        tap(withdraw, R.id.tv_sure);
        assertEquals("请输入提现金额", toast());
        tap(withdraw, R.id.ll_weixing);
        type(withdraw, R.id.tv_price, "11");
        tap(withdraw, R.id.tv_sure);
        // 11 against a balance of 10 is refused, the screen stays open and the balance is
        // untouched.
        awaitToast("余额不足");
        assertFalse(withdraw.isFinishing());
        assertEquals(0, wallet(me).compareTo(BigDecimal.TEN));
    }

    @Test
    public void technicianTopUpIsOrderedButStaysUnpaidWithoutAWalletApp() {
        JsonObject me = account("13612340062", 1, 0);
        BMyWallActivity wall = open(host -> BMyWallActivity.Starter.start(host));
        texts(wall);
        tap(wall, R.id.tvTopUp);
        MMoneyInActivity topUp = open(next(wall));
        // Zero is rejected at once, like an empty amount, so no order is created.
        type(topUp, R.id.tv_price, "0");
        tap(topUp, R.id.tv_sure);
        assertEquals("请输入有效金额", toast());

        // Counting the existing recharge records first means the new order is found at index
        // `before`, whatever earlier tests left in the backend.
        int before = TestBackend.get().records("recharge").size();
        tap(topUp, R.id.llwx);
        type(topUp, R.id.tv_price, "20");
        tap(topUp, R.id.tv_sure);
        await("the top-up order", () -> TestBackend.get().records("recharge").size() == before + 1);
        JsonObject order = TestBackend.get().records("recharge").get(before);
        assertEquals(me.get("id").getAsString(), order.get("createBy").getAsString());
        assertEquals("20", order.get("money").getAsString());
        // payWay 1 follows the option tapped at llwx, and payStatus 0 means the order was created
        // but never paid.
        assertEquals("1", order.get("payWay").getAsString());
        assertEquals(0, order.get("payStatus").getAsInt());
        // Runs queued main-looper work so any outcome of the payment attempt has landed before the
        // screen and balance are checked.
        Ui.idle();
        assertFalse(topUp.isFinishing());
        assertEquals(0, wallet(me).signum());
    }

    @Test
    public void technicianAndStoreSeeTheirBillsUnderTheBalance() {
        for (int identity = 1; identity <= 2; identity++) {
            // Identity 1 is the technician and 2 the store; appending the identity keeps each
            // iteration's mobile distinct.
            account("1361234007" + identity, identity, 10);
            // Turns 3 of the 10 into points first, so a balance-to-points bill exists for the
            // wallet to list.
            ServiceFactory.getService().changePointsBalance("3").toBlocking().first();
            Activity wall = open(identity == 1 ? host -> BMyWallActivity.Starter.start(host)
                    : host -> MWallActivity.Companion.start(host));
            Ui.awaitText(wall, "余额转积分");
            // The error text must not appear, so the bills loaded without the screen falling back
            // to its failure message.
            assertFalse(texts(wall).contains("报告老板，有异常数据！"));
        }
    }

    @Test
    public void storeTurnsBalanceIntoPointsAtTheServersRate() {
        JsonObject me = account("13612340063", 2, 20);
        MWallActivity wall = open(host -> MWallActivity.Companion.start(host));
        texts(wall);
        assertEquals("20", text(wall, R.id.TotalFunds));

        MIntegralInActivity points = open(host -> MIntegralInActivity.Companion.start(host));
        // The rate is read from the server; at 10 points per unit, 5 units should give 50 points.
        await("the rate", () -> "1元可兑换10积分".equals(text(points, R.id.tv_rate)));
        type(points, R.id.tv_price, "25");
        tap(points, R.id.tv_sure);
        // 25 is more than the balance of 20, so it is refused and the screen stays.
        awaitToast("余额不足");
        type(points, R.id.tv_price, "5");
        tap(points, R.id.tv_sure);
        await("the exchange", points::isFinishing);
        // 20 minus 5 leaves 15, and 5 times the rate of 10 gives the 50 points checked next.
        assertEquals(0, wallet(me).compareTo(new BigDecimal(15)));
        assertEquals(50, me.get("integral").getAsInt());
        // The exchange only finishes the screen and starts no other one.
        assertNull(next(points));
        // The store wallet opened before the exchange has to refresh on its own to show both the
        // new total and the new bill.
        await("the wallet's new balance and bill",
                () -> "15".equals(text(wall, R.id.TotalFunds)) && texts(wall).contains("余额转积分"));
    }
}
