/*
 * Checks the payout-account list, where status reads the status text in the row labelled with the
 * account's name. An alipay value on the signed-up user makes the 支付宝 row 已绑定. Confirming the
 * unbind dialog removes that value and shows 未绑定. Tapping the 微信 row shows 授权失败 and leaves it
 * unbound.
 */
package com.fenvenor.haoche.ui.common.bind;

import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.row;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.tapInDialog;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.fenvenor.haoche.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payout accounts' binding status; unbinding; WeChat sign-in is not available here. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    private static String status(BindAccountActivity screen, String account) {
        return ((TextView) row(screen, R.id.list, account).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void boundAccountIsShownAndCanBeUnbound() {
        JsonObject me = signUp("13612340040", 0);
        // The screen reads this value, and unbinding removes it from this same object, as the
        // assertFalse below checks.
        me.addProperty("alipay", "alipay-2088");
        BindAccountActivity screen = open(host -> BindAccountActivity.Companion.launch(host));
        await("the binding status", () -> "已绑定".equals(status(screen, "支付宝")));
        await("the binding status", () -> "未绑定".equals(status(screen, "微信")));

        tap(row(screen, R.id.list, "支付宝"));
        tapInDialog("确定");
        await("the unbinding", () -> "未绑定".equals(status(screen, "支付宝")));
        assertFalse(me.has("alipay"));
    }

    @Test
    public void wechatSignInReportsItCannotAuthorize() {
        signUp("13612340041", 0);
        BindAccountActivity screen = open(host -> BindAccountActivity.Companion.launch(host));
        tap(row(screen, R.id.list, "微信"));
        awaitToast("授权失败");
        assertFalse("已绑定".equals(status(screen, "微信")));
    }
}
