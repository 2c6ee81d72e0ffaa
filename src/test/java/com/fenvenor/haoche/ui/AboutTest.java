/*
 * UI tests that sign in a seeded account, open an about or help screen and wait for texts loaded
 * from the test server. They also check that tapping the contact number asks the system to dial
 * it.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.c.CAboutUsActivity;
import com.fenvenor.haoche.ui.m.activity.MContactUsActivity;
import com.fenvenor.haoche.ui.m.activity.MHelpCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About us (car owner, technician), the store's help centre and contact page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutUsShowsTheServersEntries() {
        // Signs in as the car owner (identity 0) before the screen is opened.
        TestBackend.signIn(0);
        Activity about = open(host -> CAboutUsActivity.Starter.start(host));
        awaitText(about, "关于我们");
    }

    @Test
    public void storeReadsTheHelpCentreAndCallsTheContactNumber() {
        TestBackend.signIn(2);
        Activity help = open(host -> MHelpCenterActivity.Companion.start(host));
        awaitText(help, "如何预约门店服务？");
        awaitText(help, "在门店详情选择项目后下单即可。");

        Activity contact = open(host -> MContactUsActivity.Companion.start(host));
        // The name is awaited first because it arrives from the server after the screen opens; the
        // phone text is checked only once the name has shown.
        await("the contact", () -> "客服中心".equals(text(contact, R.id.tv_contactus_comname)));
        assertEquals("联系方式：4000000000", text(contact, R.id.tv_contactus_comphone));
        tap(contact, R.id.tv_contactus_comphone);
        // The tap must hand off an ACTION_DIAL intent carrying the tel: number, which opens the
        // dialler without placing a call.
        Intent dial = next(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}
