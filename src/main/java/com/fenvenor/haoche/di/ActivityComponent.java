/*
 * Declares the Dagger component that supplies dependencies to screens. Dagger generates an
 * implementation that is built from an AppComponent instance, whose exposed objects it can reach,
 * and from the bindings of BaseModule. A screen calls its matching inject method and passes
 * itself. The generated code then assigns every @Inject-annotated field and method on that object.
 * The component keeps no state of its own, so the call must happen before the screen reads any
 * injected field.
 */
package com.fenvenor.haoche.di;

import com.fenvenor.haoche.base.BaseActivity;
import com.fenvenor.haoche.di.module.BaseModule;
import com.fenvenor.haoche.ui.ForgetPasswordActivity;
import com.fenvenor.haoche.ui.LoginActivity;
import com.fenvenor.haoche.ui.LoginActivity1;
import com.fenvenor.haoche.ui.RegisterActivity;
import com.fenvenor.haoche.ui.b.experts.ExpertsApplyActivity;
import com.fenvenor.haoche.ui.b.order.PayZiXunOrdersActivity;
import com.fenvenor.haoche.ui.b.others.MaintenancePayActivity;
import com.fenvenor.haoche.ui.b.others.epc.EPCBrandsListlActivity;
import com.fenvenor.haoche.ui.b.question.MyPostQuestionsActivity;
import com.fenvenor.haoche.ui.b.question.PostQuestionActivity;
import com.fenvenor.haoche.ui.c.CWallActivity;
import com.fenvenor.haoche.ui.c.order.OrderDetailsActivity;
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderDetailActivity;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescueOrderActivity;
import com.fenvenor.haoche.ui.c.roadRescue.RoadRescuePaymentMethodActivity;
import com.fenvenor.haoche.ui.store.PaymentMethodActivity;
import com.fenvenor.haoche.ui.store.StoreDetailActivity;
import com.fenvenor.haoche.ui.common.integral.IntegralDetailActivity;
import com.fenvenor.haoche.ui.common.integral.IntegralShopActivity;
import com.fenvenor.haoche.ui.common.pay.MMoneyInActivity;
import com.fenvenor.haoche.ui.common.setting.ChangePasswordActivity;
import com.fenvenor.haoche.ui.common.setting.ModifyPhoneActivity;
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity;
import com.fenvenor.haoche.ui.m.activity.ShopEditActivity;
import com.fenvenor.haoche.ui.member.activity.project.AddMServerActivity;
import com.fenvenor.haoche.ui.member.activity.project.MServerProgActivity;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.AddMJishiActivity;

import dagger.Component;

/**
 * Listing AppComponent as a dependency lets this component use only the objects AppComponent
 * declares through its no-argument provision methods, not everything its modules bind.
 */
@Component(dependencies = AppComponent.class, modules = BaseModule.class)
public interface ActivityComponent {
    void injectBaseActivity(BaseActivity baseActivity);

    /**
     * Each method takes one concrete activity type, so the generated injector covers the fields
     * declared in that class as well as those it inherits.
     */
    void injectCWall(CWallActivity cWallActivity);

    void injectMServerProg(MServerProgActivity mServerProgActivity);

    void injectAddMServer(AddMServerActivity addMServerActivity);

    /**
     * LoginActivity1 and LoginActivity are separate types, so each needs its own method even if
     * their fields match.
     */
    void injectLogin1(LoginActivity1 loginActivity);

    void injectLogin(LoginActivity loginActivity);

    void injectRegister(RegisterActivity registerActivity);

    void injectForgetPassword(ForgetPasswordActivity forgetPasswordActivity);

    void injectPostQuestion(PostQuestionActivity postQuestionActivity);

    void injectMyPostQuestions(MyPostQuestionsActivity myPostQuestionsActivity);

    void injectPayZiXunOrders(PayZiXunOrdersActivity payZiXunOrdersActivity);

    void injectExpertsApply(ExpertsApplyActivity expertsApplyActivity);

    void injectStoreDetail(StoreDetailActivity storeDetailActivity);

    void injectPaymentMethod(PaymentMethodActivity paymentMethodActivity);

    void injectMaintenancePay(MaintenancePayActivity maintenancePayActivity);

    void injectShopApply(ShopApplyActivity shopApplyActivity);

    void injectAddMJishi(AddMJishiActivity addMJishiActivity);

    void injectRoadRescueOrder(RoadRescueOrderActivity roadRescueOrderActivity);

    void injectRoadRescuePaymentMethod(RoadRescuePaymentMethodActivity roadRescuePaymentMethodActivity);

    void injectMMoneyIn(MMoneyInActivity mMoneyInActivity);

    void injectModifyPhone(ModifyPhoneActivity modifyPhoneActivity);

    void injectChangePassword(ChangePasswordActivity changePasswordActivity);

    void injectEPCBrandsList(EPCBrandsListlActivity epcBrandsListlActivity);

    void injectIntegralShop(IntegralShopActivity integralShopActivity);

    void injectIntegralDetail(IntegralDetailActivity integralDetailActivity);

    void injectOrderDetails(OrderDetailsActivity orderDetailsActivity);

    void injectServerOrderDetail(ServerOrderDetailActivity serverOrderDetailActivity);

    void injectShopEdit(ShopEditActivity shopEditActivity);
}
