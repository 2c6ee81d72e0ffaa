/*
 * Covers the technician home's look-up screens, on a 400dp by 4000dp screen configuration. home()
 * signs in a new technician and starts MainActivity. The Tech helpers tap by text, follow the next
 * started intent into its activity, and wait for texts or toasts. The tests walk the EPC catalogue
 * by brand and by VIN, fault codes, VIN recognition through a camera result, the violation lookup,
 * and a maintenance query whose payment outcome is posted on EventBus.
 */
package com.fenvenor.haoche.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.entity.Event;
import com.fenvenor.haoche.entity.params.EPCParams;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.b.others.CheckMaintenanceActivity;
import com.fenvenor.haoche.ui.b.others.EPCBrandsChooseActivity;
import com.fenvenor.haoche.ui.b.others.EPCBrandsGroupActivity;
import com.fenvenor.haoche.ui.b.others.EPCBrandsPartsActivity;
import com.fenvenor.haoche.ui.b.others.EPCBrandsPartsDetailActivity;
import com.fenvenor.haoche.ui.b.others.FaultCodeDiagnosisActivity;
import com.fenvenor.haoche.ui.b.others.FaultCodeListActivity;
import com.fenvenor.haoche.ui.b.others.IllegalinDetailActivity;
import com.fenvenor.haoche.ui.b.others.IllegalinquiryActivity;
import com.fenvenor.haoche.ui.b.others.MaintenancePayActivity;
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsListlActivity;
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsSubGroupActivity;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.ocr.VinResultListActivity;
import com.google.gson.JsonObject;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The look-ups of the technician home: EPC parts catalogue, fault codes, VIN recognition,
 * traffic violations, maintenance records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeLookupTest {

    /**
     * Each call signs in a fresh technician before starting the home.
     */
    private static MainActivity home() {
        Tech.signInNew();
        return Tech.start(MainActivity.class);
    }

    @Test
    public void epcCatalogueLeadsFromABrandToAPartsDetail() {
        Tech.tap(home(), "EPC查询");
        // Each followNext checks the class of the next started activity and opens it, so the chain
        // goes brand, model, group, subgroup, parts, detail.
        Tech.tap(Tech.followNext(EPCBrandsListlActivity.class), "大众");
        EPCBrandsChooseActivity models = Tech.followNext(EPCBrandsChooseActivity.class);
        Tech.await(models, "上汽大众");
        Tech.tap(models, "帕萨特");
        EPCBrandsGroupActivity groups = Tech.followNext(EPCBrandsGroupActivity.class);
        Tech.await(groups, "制动系统");
        Tech.tap(groups, "发动机");
        EPCBrandsSubGroupActivity subgroups = Tech.followNext(EPCBrandsSubGroupActivity.class);
        Tech.tap(subgroups, "点火系统");
        EPCBrandsPartsActivity parts = Tech.followNext(EPCBrandsPartsActivity.class);
        Tech.await(parts, "点火线圈");
        Tech.tap(parts, "火花塞");
        EPCBrandsPartsDetailActivity detail = Tech.followNext(EPCBrandsPartsDetailActivity.class);
        // The detail fields are filled from the part tapped on the previous screen.
        assertEquals("06H905601A,101905601F", Tech.text(detail, R.id.number));
        assertEquals("大众", Tech.text(detail, R.id.brands));
        assertEquals("2", Tech.text(detail, R.id.address));
        assertEquals("4", Tech.text(detail, R.id.use));
    }

    @Test
    public void anEpcModelWithAFurtherLevelListsThatLevelsModels() {
        Tech.tap(home(), "EPC查询");
        Tech.tap(Tech.followNext(EPCBrandsListlActivity.class), "丰田");
        EPCBrandsChooseActivity models = Tech.followNext(EPCBrandsChooseActivity.class);
        Tech.tap(models, "雷凌");
        // Tapping 雷凌 opens a further level in place, and tapping its entry starts the groups with
        // that level's param in EPCParams.
        Tech.tap(models, "雷凌 双擎");
        assertEquals("levin-hybrid", ((EPCParams) Tech.awaitNext(EPCBrandsGroupActivity.class).getParcelableExtra("EPCPARAMS")).param);
    }

    @Test
    public void epcCatalogueAsksForAVinAndOpensItsModelsGroups() {
        Tech.tap(home(), "EPC查询");
        EPCBrandsListlActivity epc = Tech.followNext(EPCBrandsListlActivity.class);
        Tech.click(epc, R.id.tv_check);
        Tech.awaitToast("请输入VIN码");
        // A null next intent shows that the empty VIN started nothing.
        assertNull("no look-up without a VIN", Tech.next());

        Tech.type(epc, R.id.et_vinnumber, "LSVAA2180E2123456");
        Tech.click(epc, R.id.tv_check);
        Intent groups = Tech.awaitNext(EPCBrandsGroupActivity.class);
        assertEquals("V", groups.getStringExtra("MODEL"));
        // The typed VIN travels in EPCParams and is shown again on the groups screen.
        assertEquals("LSVAA2180E2123456", ((EPCParams) groups.getParcelableExtra("EPCPARAMS")).vin);
        EPCBrandsGroupActivity screen = Tech.follow(groups);
        assertEquals("LSVAA2180E2123456", Tech.text(screen, R.id.tv_vin));
        Tech.await(screen, "制动系统");
    }

    @Test
    public void faultCodeLookupShowsTheCodesMeaning() {
        Tech.tap(home(), "故障码诊断");
        FaultCodeDiagnosisActivity query = Tech.followNext(FaultCodeDiagnosisActivity.class);
        Tech.click(query, R.id.comit);
        Tech.awaitToast("请输入故障码");
        // The code is trimmed and upper-cased before it is passed on, e.g. " p0300 " becomes
        // P0300.
        Tech.type(query, R.id.falutcode, " p0300 ");
        Tech.click(query, R.id.comit);
        Intent list = Tech.awaitNext(FaultCodeListActivity.class);
        assertEquals("P0300", list.getStringExtra("FAULTCODE"));
        FaultCodeListActivity codes = Tech.follow(list);
        Tech.await(codes, "定义中文：检测到随机或多缸失火");
        Tech.await(codes, "故障码：P0300");
    }

    /** Scans a VIN with the home's camera, as the recognition hands it back. */
    private static VinResultListActivity scan(MainActivity main, String vin) {
        Tech.click(main, R.id.tvVinDiscern);
        Intent camera = Tech.awaitNext(SmartvisionCameraActivity.class);
        // Answers the camera request with a RecogResult extra, which the home then looks up.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("RecogResult", vin));
        return Tech.followNext(VinResultListActivity.class);
    }

    @Test
    public void aRecognisedVinIsDecodedAndAnUnknownOneRefused() {
        MainActivity main = home();
        Tech.click(main, R.id.tvVinDiscern);
        Intent camera = Tech.awaitNext(SmartvisionCameraActivity.class);
        // Follows the camera and returns its own result, and nothing is started afterwards.
        Tech.returnResult(main, camera, Tech.follow(camera));
        assertNull("the camera stand-in recognises nothing", Tech.next());

        VinResultListActivity car = scan(main, "LSVAA2180E2123456");
        Tech.await(car, "上汽大众 帕萨特");
        Tech.await(car, "2014款 1.8TSI 自动尊荣版");
        assertEquals("1.8T   涡轮增压   国V", Tech.text(car, R.id.tv_car_type1));
        // A VIN the backend can't decode ends in the 网络开小差呢！ toast instead of a result list.
        scan(main, "XXXAA2180E2123456");
        Tech.awaitToast("网络开小差呢！");
    }

    @Test
    public void violationInquiryListsTheCarsViolations() {
        Tech.tap(home(), "违章查询");
        IllegalinquiryActivity query = Tech.followNext(IllegalinquiryActivity.class);
        Tech.click(query, R.id.comit);
        Tech.awaitToast("请输入车架号");
        // The VIN and plate are upper-cased on submit, e.g. 浙a12345 becomes 浙A12345.
        Tech.type(query, R.id.tv_chejiahao, "lsvaa2180e2123456");
        Tech.type(query, R.id.tv_fadongjihao, "ab1234");
        Tech.type(query, R.id.tv_chepai, "浙a12345");
        Tech.click(query, R.id.comit);
        // The plate type is checked after the text fields.
        Tech.awaitToast("请选择车牌类型");
        Tech.click(query, R.id.tv_chepaitype);
        // Picks the first plate type, which shows as 小型汽车 and is sent as code 02.
        Tech.pickFirst();
        assertEquals("小型汽车", Tech.text(query, R.id.tv_chepaitype));
        Tech.click(query, R.id.comit);
        Intent detail = Tech.awaitNext(IllegalinDetailActivity.class);
        assertEquals("浙A12345", detail.getStringExtra("CHEPAI"));
        assertEquals("02", detail.getStringExtra("CHEPAITYPE"));
        IllegalinDetailActivity violations = Tech.follow(detail);
        Tech.await(violations, "业务受理状态：成功");
        Tech.await(violations, "违章条数：1");
        Tech.await(violations, "罚款金额：200");
        Tech.await(violations, "违章地址：文三路与学院路口");
    }

    @Test
    public void maintenanceRecordQueryIsOrderedPaidAndListed() {
        // The result-tab flag is static and shared, so it is cleared before this test and again at
        // the end, leaving it false for later tests.
        CheckMaintenanceActivity.Companion.setOpenResultTab(false);
        JsonObject me = Tech.signInNew();
        Tech.tap(Tech.start(MainActivity.class), "查询保养");
        CheckMaintenanceActivity check = Tech.followNext(CheckMaintenanceActivity.class);
        Tech.click(check, R.id.comit);
        Tech.awaitToast("请输入车架号");
        Tech.type(check, R.id.tv_chejiahao, "lsvaa2180e2123456");
        Tech.type(check, R.id.tv_fadongjihao, "ab1234");
        Tech.type(check, R.id.tv_chepai, "浙a12345");
        Tech.click(check, R.id.comit);
        MaintenancePayActivity pay = Tech.followNext(MaintenancePayActivity.class);
        // Valid input leads straight to payment, at the price shown here.
        Tech.await(pay, "¥19.9");

        Tech.click(pay, R.id.llwx);
        Tech.click(pay, R.id.commit);
        // The query record is saved after commit, not at once, so the test polls for it by the
        // technician's id.
        Tech.await("the query is ordered", () -> Tech.record("maintenanceQuery", "createBy", me.get("id").getAsString()) != null);
        JsonObject query = Tech.record("maintenanceQuery", "createBy", me.get("id").getAsString());
        assertEquals("LSVAA2180E2123456", query.get("vin").getAsString());
        assertEquals("浙A12345", query.get("car_no").getAsString());
        PayResp cancelled = new PayResp();
        // errCode -2 is posted under the same wexin_pay_success key as a success, and the screen
        // must stay open.
        cancelled.errCode = -2;
        EventBus.getDefault().post(new Event<>("wexin_pay_success", cancelled));
        // Lets the posted event be handled before checking the screen.
        Tech.idle();
        assertFalse("a cancelled payment keeps the screen", pay.isFinishing());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        EventBus.getDefault().post(new Event<>("wexin_pay_success", paid));
        Tech.idle();
        assertTrue("a paid query closes the screen", pay.isFinishing());

        // Opening the screen again and tapping the result tab lists the query just ordered, by its
        // VIN.
        CheckMaintenanceActivity again = Tech.start(CheckMaintenanceActivity.class);
        Tech.click(again, R.id.result);
        Tech.await(again, "车架号：LSVAA2180E2123456");
        CheckMaintenanceActivity.Companion.setOpenResultTab(false);
    }
}
