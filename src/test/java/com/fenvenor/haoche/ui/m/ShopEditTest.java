/*
 * Tests the shop profile screen opened from the tvMyStore entry. The first case fills the text
 * fields, turns the opening-time wheel picker and answers the brand chooser with a CarBrand list.
 * It also picks scopes and pictures, saves from the top bar, and then checks both the shop record
 * and a reopened screen. The second case seeds goodAtFamily with one known and one unknown family.
 * It checks that saving keeps only the known family, stored by its id, and that a store with no
 * logo still saves.
 */
package com.fenvenor.haoche.ui.m;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.entity.CarBrand;
import com.fenvenor.haoche.ui.m.activity.MainBusinessScopeActivity;
import com.fenvenor.haoche.ui.m.activity.ShopEditActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The store edits its shop profile (name, introduction, hours, logo, pictures, brands). */
@RunWith(RobolectricTestRunner.class)
public class ShopEditTest {

    /**
     * Waits for the address that newStore registered, as a sign that the profile has loaded before
     * any field is read or typed.
     */
    private static ShopEditActivity shopEdit() {
        MMainActivity main = mineTab();
        ShopEditActivity edit = tapAndOpen(main, main.findViewById(R.id.tvMyStore));
        awaitText(edit, "杭州市西湖区文三路1号");
        return edit;
    }

    private static String text(ShopEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileIsSavedAndShownWhenOpenedAgain() {
        JsonObject shop = newStore(true);
        ShopEditActivity edit = shopEdit();
        // Typing waits for the loaded registered name, so the typed value lands after the load and
        // is not replaced by it.
        await("the registered name", () -> "测试门店".equals(text(edit, R.id.et_shop_edit_companyname)));
        type(edit, R.id.et_shop_edit_companyname, "吴记汽修");
        type(edit, R.id.et_shop_edit_simpleName, "专业钣金喷漆");
        type(edit, R.id.et_shop_edit_phone, "057188881111");
        edit.findViewById(R.id.tv_m_shopedit_time_start).performClick();
        // Wheel 0 picks the hour and wheel 1 the minute. Items 8 and 30 give 08:30 once 確定 is
        // tapped in the dialog.
        turnWheel(0, 8);
        turnWheel(1, 30);
        tapInDialog("确定");
        assertEquals("08:30", text(edit, R.id.tv_m_shopedit_time_start));

        edit.findViewById(R.id.tv_shop_edit_category).performClick();
        // The brand chooser is answered directly with one CarBrand. Its id 2 is saved as goodAtIds
        // and its name is shown in the field.
        CarBrand brand = new CarBrand();
        brand.id = "2";
        brand.setBrandName("丰田");
        ArrayList<CarBrand> brands = new ArrayList<>();
        brands.add(brand);
        answer(edit, "ChooseBrandActivity", new Intent().putParcelableArrayListExtra("info", brands));
        assertEquals("丰田", text(edit, R.id.tv_shop_edit_category));

        MainBusinessScopeActivity scopes = tapAndOpen(edit, edit.findViewById(R.id.tv_shop_main_business_scope));
        awaitText(scopes, "维修");
        row(scopes, (RecyclerView) scopes.findViewById(R.id.list), "维修").performClick();
        scopes.findViewById(R.id.topBarTvRight).performClick();
        idle();
        assertEquals("维修", text(edit, R.id.tv_shop_main_business_scope));

        // The logo slot takes one picture. The details list's last bound child opens a picker, and
        // two pictures make the counter read 2/6.
        edit.findViewById(R.id.img_m_shopedit_logoimg).performClick();
        pick(edit, picture("logo"));
        RecyclerView details = edit.findViewById(R.id.imageDetails);
        texts(edit);
        details.getChildAt(details.getChildCount() - 1).performClick();
        pick(edit, picture("detail1"), picture("detail2"));
        assertEquals("上传门店详情图片(2/6)：", text(edit, R.id.tv_m_shopedit_detailimg));

        // Saving writes the companyname field to simpleName and the simpleName field to
        // storeIntroduction. The uploaded logo also becomes the signed-in user's avatar.
        edit.findViewById(R.id.topBarTvRight).performClick();
        await("the profile to be saved", edit::isFinishing);
        assertEquals("吴记汽修", shop.get("simpleName").getAsString());
        assertEquals("专业钣金喷漆", shop.get("storeIntroduction").getAsString());
        assertEquals("057188881111", shop.get("storePhone").getAsString());
        assertEquals("08:30", shop.get("beginTime").getAsString());
        assertEquals("2", shop.get("goodAtIds").getAsString());
        String logo = shop.get("storeLogo").getAsString();
        assertTrue(logo, logo.startsWith("http://"));
        assertEquals(logo, App.getInstance().getUserInfo().avatar);
        assertEquals(2, shop.getAsJsonArray("storeDetail").size());
        assertEquals("2", shop.get("mainBusinessScopeId").getAsString());

        // Reopened, the screen shows every saved value. Saving again without picking a logo keeps
        // the stored logo.
        ShopEditActivity again = shopEdit();
        awaitText(again, "吴记汽修");
        assertEquals("专业钣金喷漆", text(again, R.id.et_shop_edit_simpleName));
        assertEquals("08:30", text(again, R.id.tv_m_shopedit_time_start));
        assertEquals("丰田", text(again, R.id.tv_shop_edit_category));
        assertEquals("上传门店详情图片(2/6)：", text(again, R.id.tv_m_shopedit_detailimg));
        again.findViewById(R.id.topBarTvRight).performClick();
        await("the profile to be saved again", again::isFinishing);
        assertEquals(logo, shop.get("storeLogo").getAsString());
    }

    @Test
    public void aNewStoresProfileIsSavedWithoutALogoAndWithOnlyTheKnownCarFamilies() {
        JsonObject shop = newStore(true);
        // 德系 and 港澳 are both shown joined by a comma, but saving keeps a single family stored as
        // 4. A later reopening still shows 德系.
        JsonArray families = new JsonArray();
        families.add("德系");
        families.add("港澳");
        shop.add("goodAtFamily", families);
        ShopEditActivity edit = shopEdit();
        List<String> shown = texts(edit);
        assertTrue(shown.toString(), shown.contains("德系,港澳"));

        edit.findViewById(R.id.topBarTvRight).performClick();
        await("the profile to be saved", edit::isFinishing);
        assertEquals("", shop.get("storeLogo").getAsString());
        JsonArray saved = shop.getAsJsonArray("goodAtFamily");
        assertEquals(1, saved.size());
        assertEquals("4", saved.get(0).getAsString());
        assertTrue(texts(shopEdit()).contains("德系"));
    }
}
