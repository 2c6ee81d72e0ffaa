/*
 * Collects a road-rescue order: the rescue type, price and chosen location arrive as intent
 * extras, and the screen adds the car, contact person and phone before submitting. initView reads
 * the extras, injects and attaches the payment presenter, and fills one shared RoadRescueParams
 * object through initViews. commitOrder validates the form and then either submits a towing order
 * directly through the service or passes the params to RoadRescuePaymentMethodActivity. EventBus
 * handlers fill in the selected car and react to WeChat pay results; success and error close the
 * screen.
 */
package com.fenvenor.haoche.ui.c.roadRescue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.MyCarInfo
import com.fenvenor.haoche.entity.ProtocolInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.WeiXinAliPayInfo
import com.fenvenor.haoche.entity.params.RoadRescueParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.presenter.PayPresenter
import com.fenvenor.haoche.ui.mycar.MyCarListActivity
import com.fenvenor.haoche.ui.customer.order.serverorder.ServerOrderListActivity
import com.fenvenor.haoche.util.HtmlUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.PayView
import com.tencent.mm.opensdk.modelbase.BaseResp
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_c_roadrescue_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//道路救援确认地址
class RoadRescueOrderActivity : BaseActivity(), PayView{

    /**
     * Rescue type code set from the "TYPE" extra; initViews shows 0, 1, 2 and 3 as 搭电, 拖车, 换胎 and
     * 更换电瓶, and type 1 skips prepayment.
     */
    private var rescueType: Int = 0
    private var selectedCar: MyCarInfo? = null
    private var price: String = ""
    /**
     * Set from the "POINTINFO" extra in initView before initViews reads its address and
     * coordinates; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var choicePointInfo: ChoicePointInfo
    @Inject
    lateinit var payMoneypresenter: PayPresenter
    /**
     * Only this flag gates commitOrder; the button background set by the img_xieyi toggle is
     * visual only.
     */
    private var agreementChecked = false
    override fun initView() {
        rescueType = intent.getIntExtra("TYPE",0)
        price = intent.getStringExtra("PRICE")
        choicePointInfo = intent.getParcelableExtra("POINTINFO")
        if (rescueType == 3) {
            topbar.setTitle("更换电瓶")
        } else {
            topbar.setTitle("道路救援")
        }
        topbar.setOnTopBarViewClickListener(this)

        activityComponent.injectRoadRescueOrder(this)

        // selectCar is the handler shown here that fills the car fields and groupId from a
        // "SELECTMYCAR" event.
        ll_carid.clickWithTrigger {
            MyCarListActivity.start(mContext, true)
        }
        // Each tap flips the agreement flag and swaps both the hook icon and the submit button
        // background (gray when unchecked, yellow when checked).
        img_xieyi.clickWithTrigger{
            if (isAgreementChecked()){
                img_xieyi.setImageResource(R.drawable.icon_home_hook_default)
                tv_c_commitorder.setBackgroundResource(R.drawable.corners_bg_shape_gray_select_16)
                setAgreementChecked(false)
            }else{
                img_xieyi.setImageResource(R.drawable.icon_home_hook_select2)
                tv_c_commitorder.setBackgroundResource(R.drawable.corners_bg_shape_yelleo_select_16)
                setAgreementChecked(true)
            }
        }
        tv_c_commitorder.clickWithTrigger{
            commitOrder()
        }
        tv_agreement.clickWithTrigger {
            // Every outcome of the protocol request (success, onFail2, ErrorConsumer) dismisses the
            // loading dialog. Otherwise it would stay up.
            showDefaultLoading()
            ServiceFactory.getService().getServiceAgreement(0)
                .compose<ResultBase<ProtocolInfo>>(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ProtocolInfo>>() {
                    override fun onFail2(errCode: Int, msg: String?) {
                        super.onFail2(errCode, msg)
                        disMissLoading()
                    }

                    override fun onSuccess(result: ResultBase<ProtocolInfo>) {
                        disMissLoading()
                        // A null protocol becomes an empty string, and the HTML built from it is
                        // passed as the url of the WebViewConfig.
                        var protocol = result.obj?.protocol ?: ""
                        val content = HtmlUtils.buildHtmlWithImageStyle(protocol)
                        WebViewActivity.launch(App.getInstance(),
                            WebViewConfig().apply {
                                this.url = content
                                this.title = "服务协议"
                                showTitleBar = false
                            },
                            0
                        )
                    }
                }
                , object:ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        disMissLoading()
                    }
                })
        }
        // Runs after rescueType, price and choicePointInfo are read above, because initViews uses
        // all three.
        initViews()
        payMoneypresenter.attachView(this)
    }
    fun isAgreementChecked(): Boolean {
        return this.agreementChecked
    }

    fun setAgreementChecked(agreementChecked: Boolean) {
        this.agreementChecked = agreementChecked
    }

    /**
     * Shows the icon, label and price for the type and copies type, amount and location into
     * rescueParams. A type outside 0 to 3 keeps the layout's default views but still writes its
     * params.
     */
    private fun initViews() {
        if (rescueType == 0) {
            img_type.setImageResource(R.drawable.icon_home_rescue)
            tv_type.text = "搭电"
            ll_price.visibility = View.VISIBLE
            tv_price.text = price
        }
        if (rescueType == 1) {
            img_type.setImageResource(R.drawable.icon_home_car)
            tv_type.text = "拖车"
            ll_price.visibility = View.INVISIBLE
        }
        if (rescueType == 2) {
            img_type.setImageResource(R.drawable.icon_home_ghlt)
            tv_type.text = "换胎"
            ll_price.visibility = View.VISIBLE
            tv_price.text = price
        }
        if (rescueType == 3) {
            img_type.setImageResource(R.drawable.icon_home_change)
            tv_type.text = "更换电瓶"
            ll_price.visibility = View.VISIBLE
            tv_price.text = price
        }

        // Example: type 2 with price "50" gives rescueType "2" and orderAmount "50"; type 1 always
        // gives an empty orderAmount, matching its hidden price row.
        rescueParams.rescueType = rescueType.toString()
        if(rescueType == 1){
            rescueParams.orderAmount = ""
        }else {
            rescueParams.orderAmount = price
        }
        rescueParams.detailAddress = choicePointInfo.address
        // The numeric coordinates are stored as strings, so 113.2 becomes "113.2".
        rescueParams.longitude = choicePointInfo.longitude.toString() + ""
        rescueParams.latitude = choicePointInfo.latitude.toString() + ""
        tv_address.text = choicePointInfo.address
    }

    /**
     * These getters read the text views directly, so an unfilled field yields an empty string.
     */
    fun getCarNumber(): String {
        return tv_carnum.text.toString()
    }


    fun getUserName(): String {
        return tv_user.text.toString()
    }

    fun getPhone(): String {
        return tv_phone.text.toString()
    }

    /**
     * Checks run in the order agreement, name, phone, and the first failure stops the method. The
     * empty field's hint text is shown as the toast. The car number is not checked and may go out
     * empty.
     */
    fun commitOrder(){
        if (!agreementChecked) {
            showToast("请先勾选《好车医生救援服务协议》")
            return
        }
        if (getUserName().isEmpty()) {
            showToast(tv_user.hint.toString())
            return
        }

        if (getPhone().isEmpty()) {
            showToast(tv_phone.hint.toString())
            return
        }
        // The form values are written into the same rescueParams that initViews and selectCar
        // already filled, so the next step receives one complete object.
        rescueParams.numberPlate = getCarNumber()
        rescueParams.contactPerson = getUserName()
        rescueParams.mobile = getPhone()
        // 拖车不需预付，直接下单；其余类型进入支付方式选择
        if(rescueType == 1){
            submitOrder(rescueParams)
        }else
            RoadRescuePaymentMethodActivity.start(mContext,rescueParams)
    }

    /**
     * On success it opens ServerOrderListActivity with 1 and closes this screen, ignoring the
     * returned pay info. Server failures and request errors only show a toast, so the user stays
     * on the form and can retry.
     */
    private fun submitOrder(rescueParams: RoadRescueParams) {
        ServiceFactory.getService().addRoadRescue(rescueParams).compose(RxSchedulers.applySchedulers()).subscribe(
            object : ResultAction<ResultBase<WeiXinAliPayInfo>>() {
                override fun onSuccess(result: ResultBase<WeiXinAliPayInfo>) {
                    ServerOrderListActivity.start(mContext,1)
                    finish()
                }
                override fun onFail2(errCode: Int, msg: String?) {
                    super.onFail2(errCode, msg)
                    showToast(msg)
                }
            },
            object : ErrorConsumer(){
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }
        )
    }

    /**
     * A single params instance that initViews, selectCar, onActivityResult and commitOrder all
     * modify. Property initializers run at construction, so it already exists when initView runs
     * even though it is declared further down.
     */
    private var rescueParams = RoadRescueParams()

    companion object {
        // Request code compared against requestCode in onActivityResult.
        private val choicePointRequestCode: Int = 7

        // The extra keys written here must match the ones initView reads ("TYPE", "PRICE",
        // "POINTINFO").
        fun start(
            context: Context,
            type: Int,
            price: String,
            choicePointInfo: ChoicePointInfo
        ) {
            val intent = Intent(context, RoadRescueOrderActivity::class.java)
            intent.putExtra("TYPE", type)
            intent.putExtra("PRICE", price)
            intent.putExtra("POINTINFO", choicePointInfo)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_c_roadrescue_order
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    // 接收选择车辆
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCar(event:Event<MyCarInfo>){
        // Event is generic, so the key is what separates a car selection from other events such as
        // the pay result; other keys are ignored.
        if("SELECTMYCAR" == event.key){
            selectedCar = event.value
            tv_carid.text = event.value.carGroupName
            tv_carnum.setText(event.value.numberPlate)
            rescueParams.groupId = selectedCar?.carGroupId
        }
    }

    /**
     * Only RESULT_OK results are handled. For 9000, the CarBrandGroupsInfo under "ext" sets
     * groupId and the car label; missing data is skipped through the safe calls.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                9000 -> {
                    var parcelableExtra: CarBrandGroupsInfo? = data?.getParcelableExtra("ext")
                    parcelableExtra?.apply {
                        rescueParams.groupId = this.id
                        tv_carid.text = this.groupName
                    }
                }
                choicePointRequestCode -> {
                    var parcelableExtra: ChoicePointInfo? =
                        data?.getParcelableExtra<ChoicePointInfo>("choice_point_info") ?: return
                }
            }
    }

    /**
     * Maps WeChat pay result codes: ERR_OK goes to onPaySuccess, ERR_COMM passes errStr to
     * showPayError, ERR_USER_CANCEL goes to onPayCancel, and any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPayCallback(event:Event<BaseResp>){
        if("wexin_pay_success" == event.key){
            val baseResp = event.value
            when(baseResp.errCode){
                BaseResp.ErrCode.ERR_OK ->{
                    onPaySuccess()
                }
                BaseResp.ErrCode.ERR_COMM ->{
                    val errStr = baseResp.errStr
                    showPayError(errStr)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL ->{
                    onPayCancel()
                }
            }
        }
    }

    /**
     * Success and error both close the screen, while cancel leaves it open so the user can try
     * again.
     */
    override fun onPaySuccess() {
        finish()
    }

    override fun showPayError(msg: String) {
        finish()
    }

    override fun onPayCancel() {
    }
}
