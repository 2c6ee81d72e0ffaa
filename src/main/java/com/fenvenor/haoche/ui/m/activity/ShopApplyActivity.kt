/*
 * Runs a shop-application form that gathers contact fields, a service-qualification spinner, seven
 * single-image slots and a three-photo environment grid into one ShopApplyInfoParams, then passes
 * it to ShopApplyPresenter for submission. initView wires the click handlers, injects and attaches
 * the presenter, and prefills the form. It prefills from an existing application when the
 * launching intent carries an "id", and from the store-keeper profile otherwise. Image slots go
 * through checkPermissionAndPick with request codes 0–6, and onActivityResult maps each code back
 * to its field and view. The main business scope arrives through an EventBus subscriber, and
 * onStatus moves the user on to the review-wait screen.
 */
package com.fenvenor.haoche.ui.m.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.lcw.library.imagepicker.ImagePicker
import com.lcw.library.imagepicker.data.MediaFile
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ProtocolInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.ShopApplyInfo
import com.fenvenor.haoche.entity.StoreKeeperInfo
import com.fenvenor.haoche.entity.params.ShopApplyInfoParams
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.presenter.ShopApplyPresenter
import com.fenvenor.haoche.ui.m.activity.review.MShopReviewWaitActivity
import com.fenvenor.haoche.util.HtmlUtils
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.StatusView
import com.fenvenor.haoche.widget.TopBar

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements StatusView so the presenter can report back through onStatus, and
 * View.OnClickListener so a single onClick dispatches the top bar's taps and every form tap by
 * view id.
 */
class ShopApplyActivity : BaseActivity(), View.OnClickListener, StatusView {
    /**
     * Filled by activityComponent.injectShopApply inside initView; as a lateinit it throws if read
     * before that call.
     */
    @Inject
    internal lateinit var presenter: ShopApplyPresenter

    /**
     * Requested as a group before any single-slot picker opens on API 23 and above; denial of any
     * one shows a toast and the picker is not started.
     */
    private val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Each view is looked up on first access and cached, so these are only usable once the layout
     * from getLayoutId has been set as the content view.
     */
    val topBar: TopBar by lazy { findViewById<TopBar>(R.id.topbar) }
    val contactPersonView: TextView by lazy { findViewById<TextView>(R.id.tv_shop_apply_contactPerson) }
    val phoneView: TextView by lazy { findViewById<TextView>(R.id.tv_shop_apply_phone) }
    val idCardFrontView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_idcard_front) }
    val idCardBackView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_idcard_back) }
    val businessLicenseView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_businessLicense) }
    val shopHeadView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_shopHead) }
    val loungeView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_lounge) }
    val workshopView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_workshop) }
    val serviceQualificationSpinner: Spinner by lazy { findViewById<Spinner>(R.id.spinner_m_shop_apply_serviceQualification) }
    val roadTransportPermitView: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopapply_RoadTransportPermit) }
    val commitView: TextView by lazy { findViewById<TextView>(R.id.tv_shop_apply_commit) }
    val mainBusinessScopeView: TextView by lazy { findViewById<TextView>(R.id.tvMainBusinessScope) }
    val storeEnvironmentView: TextView by lazy { findViewById<TextView>(R.id.storeEnvironment) }
    /**
     * Holds its own list of picked and prefilled environment images; validateInput and the commit
     * branch both read that list through getmMediaFileStrings.
     */
    val environmentListView: AddImageRecyclerView by lazy { findViewById<AddImageRecyclerView>(R.id.environmentList) }

    /**
     * The one accumulator every path writes into: both loaders, the spinner listener, the EventBus
     * handler, activity results and the commit click. Whatever it holds at commit time is what
     * gets submitted.
     */
    private val shopApplyParams = ShopApplyInfoParams()

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_apply
    }

    /**
     * Opting in to EventBus delivery is what lets getMainBusinessScope receive its events.
     */
    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * 判空
     */
    private fun validateInput(): Boolean {
        // The text fields are copied into the params before checking, so a passing result leaves
        // both values current for submission without a second read.
        shopApplyParams.contactPerson = contactPersonView.text.toString()
        shopApplyParams.phone = phoneView.text.toString()
        // The request is blocked when either field is empty.
        if (TextUtils.isEmpty(shopApplyParams.contactPerson)
                || TextUtils.isEmpty(shopApplyParams.phone)
        ) {
            showToast("请完善相关信息")
            return false
        }
        // The grid is capped at three by setMaxCount, so this check effectively requires exactly
        // three images; for example, two images fail with a toast and three pass.
        if (environmentListView.getmMediaFileStrings().size < 3) {
            showToast("请上传3张环境张片")
            return false;
        }
        return true
    }


    /**
     * Fetches the agreement text, wraps it through HtmlUtils and opens it in WebViewActivity. Both
     * the failure callback and the error consumer dismiss the loader so it never stays on screen.
     */
    private fun showProtocol() {
        showDefaultLoading()
        ServiceFactory.getService().getServiceAgreement(3)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ProtocolInfo>>() {
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        disMissLoading()
                    }

                    override fun onSuccess(data: ResultBase<ProtocolInfo>) {
                        disMissLoading()
                        // A null obj or protocol becomes an empty string, so the web view still
                        // opens rather than the call failing.
                        var content = data.obj?.protocol ?: ""
                        content = HtmlUtils.buildHtmlWithImageStyle(content)

                        var webViewConfig = WebViewConfig()
                        // The url field carries the built HTML content itself, not a web address.
                        webViewConfig.url = content
                        webViewConfig.title = "示例平台门店入驻协议"
                        webViewConfig.showTitleBar = false

                        // Started from the App instance rather than from this activity.
                        WebViewActivity.launch(App.getInstance(), webViewConfig, 0)

                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        super.showError(msg)
                        disMissLoading()
                    }
                })
    }

    /**
     * StatusView callback from the presenter. The screen is replaced by the review-wait screen,
     * and finish() keeps the form from being returned to with Back.
     */
    override fun onStatus() {
        MShopReviewWaitActivity.launch(this)
        finish()
    }

    /**
     * Delivered on the main thread. Display text and params text come from joining the items
     * themselves, while the id string is built separately from each item's id. For example, items
     * with ids 4 and 9 give mainBusinessScopeId "4,9", and an empty list gives empty strings for
     * both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainBusinessScope(selectBrands: ArrayList<M_ServerPro>) {

        var str = TextUtils.join(",", selectBrands)
        shopApplyParams.mainBusinessScope = str

        val builder = StringBuilder("")
        // A comma is written only before items after the first, so there is never a leading or
        // trailing comma.
        for (index in 0 until selectBrands.size) {
            // 拼接逗号
            if (index != 0) {
                builder.append(",")
            }
            val model = selectBrands[index]
            builder.append(model.id)
        }
        shopApplyParams.mainBusinessScopeId = builder.toString()
        mainBusinessScopeView.setText(str)
    }

    override fun initView() {
        super.initView()

        // Top-bar taps go to the same onClick used by the form views.
        topBar.setOnTopBarViewClickListener(this)

        // The four example links only open sample images through onExampleClick; they never touch
        // the params.
        findViewById<TextView>(R.id.tvShopHeadExample).click {
            onExampleClick(it)
        }
        findViewById<TextView>(R.id.tvLoungeExample).click {
            onExampleClick(it)
        }
        findViewById<TextView>(R.id.tvWorkshopExample).click {
            onExampleClick(it)
        }
        findViewById<TextView>(R.id.tvEnvironmentExample).click {
            onExampleClick(it)
        }
        // The remaining tappable views all go through onClick, which picks the action by view id.
        mainBusinessScopeView.click {
            onClick(it)
        }

        commitView.click {
            onClick(it)
        }
        idCardFrontView.click {
            onClick(it)
        }
        idCardBackView.click {
            onClick(it)
        }
        businessLicenseView.click {
            onClick(it)
        }
        shopHeadView.click {
            onClick(it)
        }
        loungeView.click {
            onClick(it)
        }
        workshopView.click {
            onClick(it)
        }
        roadTransportPermitView.click {
            onClick(it)
        }
        findViewById<TextView>(R.id.tvApplicationAgreement).click {
            onClick(it)
        }

        // Injection and attach happen inside initView, before any user tap can reach
        // presenter.submitShopApply.
        activityComponent.injectShopApply(this)
        presenter.attachView(this)

        // Code for spinner position 0, set up front so the params hold a valid value even before
        // the spinner reports a selection.
        shopApplyParams.serviceQualification = "one_type"

        //添加事件Spinner事件监听
        serviceQualificationSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?, view: View?, pos: Int, id: Long
                    ) {
                        // Positions must follow the order of the spinner's entries; a position
                        // outside 0–3 leaves the previous code unchanged.
                        when (pos) {
                            0 -> {
                                shopApplyParams.serviceQualification = "one_type"
                            }

                            1 -> {
                                shopApplyParams.serviceQualification = "second_class"

                            }

                            2 -> {
                                shopApplyParams.serviceQualification = "three_categories"
                            }

                            3 -> {
                                shopApplyParams.serviceQualification = "no"
                            }
                        }

                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                        // With nothing selected, the params fall back to the same code as position
                        // 0.
                        shopApplyParams.serviceQualification = "one_type"
                    }
                }

        // Three-column grid limited to three still images, with the camera allowed and video
        // hidden. It only receives picker results because onActivityResult forwards every result
        // to it.
        environmentListView
                .init(this, 800, GridLayoutManager(mContext, 3))
                    .showImage(true).showVideo(false).showCamera(true)
                    .setMaxCount(3)
                .setSingleType(true)
        environmentListView.setOnImageDeleteListener(object :
                AddImageRecyclerView.OnImageDeleteListener {
            // Called with the grid's current image count, which is shown in the heading as n out
            // of 3.
            override fun onNum(num: Int) {
                storeEnvironmentView.text = String.format(Locale.getDefault(), "上传门店环境照片(%d/3)：", num)
            }

            // Nothing to clean up here, because submission reads the grid's own list rather than a
            // copy.
            override fun onDelete(item: MediaFile) {

            }
        })


        // Only the presence of "id" matters, since Launcher.launch adds it only when an id was
        // given; its value is never read here.
        if (intent.hasExtra("id")) {
            loadShopApplyInfo()
        } else {
            loadStoreKeeperInfo()
        }

        // Prefills the phone from the logged-in user right away. A loader response that arrives
        // later with a non-null phone overwrites this.
        var userInfo= app.userInfo
        if (userInfo!=null && userInfo?.mobile!=null){
            phoneView.text=userInfo?.mobile;
        };

    }

    /**
     * Prefills from an existing application. Each non-null field sets both its view and its params
     * field, so untouched fields are resubmitted with their server values.
     */
    fun loadShopApplyInfo() {
        showLoading(R.string.in_load)
        ServiceFactory.getService()
            .storeInfoByUserId
            .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<ShopApplyInfo>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }

                    override fun onSuccess(data: ResultBase<ShopApplyInfo>) {
                        disMissLoading()
                        data.run {
                            val shopApplyInfo = obj

                            shopApplyInfo.let {
                                if (it.mainBusinessScope != null) {
                                    mainBusinessScopeView.setText(shopApplyInfo.mainBusinessScope)
                                    shopApplyParams.mainBusinessScope = shopApplyInfo.mainBusinessScope
                                    shopApplyParams.mainBusinessScopeId = shopApplyInfo.mainBusinessScopeId

                                }
                                if (it.contactPerson != null) {
                                    contactPersonView.setText(shopApplyInfo.contactPerson)
                                    shopApplyParams.contactPerson = shopApplyInfo.contactPerson

                                }
                                if (it.phone != null) {
                                    phoneView.setText(shopApplyInfo.phone)
                                    shopApplyParams.phone = shopApplyInfo.phone

                                }
                                if (it.idCardFront != null) {
                                    ImageLoader2.load(
                                            this@ShopApplyActivity, idCardFrontView, it.idCardFront
                                    )
                                    shopApplyParams.idCardFront = shopApplyInfo.idCardFront

                                }
                                if (it.idCardBack != null) {
                                    ImageLoader2.load(
                                            this@ShopApplyActivity, idCardBackView, it.idCardBack
                                    )
                                    shopApplyParams.idCardBack = shopApplyInfo.idCardBack

                                }
                                if (it.businessLicense != null) {
                                    ImageLoader2.load(
                                            this@ShopApplyActivity,
                                            businessLicenseView,
                                            it.businessLicense
                                    )
                                    shopApplyParams.businessLicense = shopApplyInfo.businessLicense

                                }
                                if (it.shopHead != null) {
                                    ImageLoader2.load(this@ShopApplyActivity, shopHeadView, it.shopHead)
                                    shopApplyParams.shopHead = shopApplyInfo.shopHead

                                }
                                if (it.lounge != null) {
                                    ImageLoader2.load(this@ShopApplyActivity, loungeView, it.lounge)
                                    shopApplyParams.lounge=shopApplyInfo.lounge;


                                }
                                if (it.workshop != null) {
                                    ImageLoader2.load(this@ShopApplyActivity, workshopView, it.workshop)
                                    shopApplyParams.workshop=shopApplyInfo.workshop

                                }
                                if (it.roadTransportPermit != null) {
                                    ImageLoader2.load(
                                            this@ShopApplyActivity,
                                            roadTransportPermitView,
                                            it.roadTransportPermit
                                    )
                                    shopApplyParams.roadTransportPermit = shopApplyInfo.roadTransportPermit
                                }


                                val array = resources.getStringArray(R.array.spinner_m_shopapply_weixiuzizhi)

                                if (it.serviceQualification != null) {

                                    // The server sends display labels, and each label selects a
                                    // spinner position. The explicit mapping below sets the
                                    // submitted code directly. For example, the second label
                                    // selects position 1 and stores "second_class". An unmatched
                                    // label leaves the spinner unchanged and is passed through as
                                    // the raw text.
                                    when (it.serviceQualification) {
                                        "一类" -> {
                                            serviceQualificationSpinner.setSelection(0)
                                        }
                                        "二类" -> {
                                            serviceQualificationSpinner.setSelection(1)

                                        }
                                        "三类" -> {
                                            serviceQualificationSpinner.setSelection(2)
                                        }
                                        "无" -> {
                                    serviceQualificationSpinner.setSelection(3)
                                        }
                                    }

                                    shopApplyParams.serviceQualification = when (shopApplyInfo.serviceQualification) {
                                        "一类" -> "one_type"
                                        "二类" -> "second_class"
                                        "三类" -> "three_categories"
                                        "无" -> "no"
                                        else -> shopApplyInfo.serviceQualification
                                    }

                                }

                                // The picture field is a comma-separated list, and the count shown
                                // is the number of comma-separated parts, so "a,b,c" shows 3.
                                if (!TextUtils.isEmpty(it.workshopEnvironmentPicture)) {
                                    shopApplyParams.workshopEnvironmentPicture =
                                            shopApplyInfo.workshopEnvironmentPicture
                                    environmentListView.setmNetWorkImageList(
                                            it.workshopEnvironmentPicture
                                    )
                                    storeEnvironmentView.text = String.format(
                                            Locale.getDefault(),
                                            "上传门店环境照片片(%d/3)：",
                                            it.workshopEnvironmentPicture.split(",").size
                                    )
                                }
                            }


                        }
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        super.showError(msg)
                        showToast(msg)
                        disMissLoading()
                    }
                })
    }

    /**
     * The environment grid gets every result first, whatever the request code; afterwards codes
     * 0–6 fill the single-image slots chosen in onClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        environmentListView.onImageActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only successful results with data go on; a cancelled picker leaves the slot as it
            // was.
            if (data == null) return

            // The picker is limited to one image, so only the first selected path is used. A
            // result without "selectItems" yields an empty path, which clears that field and skips
            // loading an image.
            val selectPath = if (data.hasExtra("selectItems")) {
                val mImagePaths =
                        data.getStringArrayListExtra("selectItems") as List<String?>
                mImagePaths[0]
            } else ""

                // Codes must match the ones passed in onClick: 0 ID front, 1 ID back, 2 business
                // license, 3 shop head, 4 lounge, 5 workshop, 6 road transport permit.
                when (requestCode) {
                    0 -> {
                        shopApplyParams.idCardFront = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.idCardFront)) {
                            ImageLoader2.load(
                                    this@ShopApplyActivity,
                                    idCardFrontView,
                                    shopApplyParams.idCardFront
                            )
                        }
                    }

                    1 -> {
                        shopApplyParams.idCardBack = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.idCardBack)) {
                            ImageLoader2.load(
                                    mContext, idCardBackView, shopApplyParams.idCardBack
                            )
                        }
                    }
                    2 -> {
                        shopApplyParams.businessLicense = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.businessLicense)) {
                            ImageLoader2.load(
                                    mContext, businessLicenseView, shopApplyParams.businessLicense
                            )
                        }
                    }
                    3 -> {
                        shopApplyParams.shopHead = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.shopHead)) {
                            ImageLoader2.load(
                                    mContext, shopHeadView, shopApplyParams.shopHead
                            )
                        }
                    }
                    4 -> {
                        shopApplyParams.lounge = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.lounge)) {
                            ImageLoader2.load(
                                    mContext, loungeView, shopApplyParams.lounge
                            )
                        }
                    }
                    5 -> {
                        shopApplyParams.workshop = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.workshop)) {
                            ImageLoader2.load(
                                    mContext, workshopView, shopApplyParams.workshop
                            )
                        }
                    }
                    6 -> {
                        shopApplyParams.roadTransportPermit = selectPath
                        if (!TextUtils.isEmpty(shopApplyParams.roadTransportPermit)) {
                            ImageLoader2.load(
                                    mContext, roadTransportPermitView, shopApplyParams.roadTransportPermit
                            )
                        }
                    }

                    // The result carries a ChoicePointInfo. Its address is stored as is, and its
                    // longitude and latitude are converted to strings for the params.
                    7 -> {
                        val item = data.getParcelableExtra<ChoicePointInfo>("choice_point_info")
                        shopApplyParams.detailAddress = item.address
                        shopApplyParams.longitude = "${item.longitude}"
                        shopApplyParams.latitude = "${item.latitude}"

                    }
                }


            }
        }

    /**
     * The commit branch validates, joins the grid into a comma string and hands the params to the
     * presenter, whose outcome comes back through onStatus. The image branches pass the slot's
     * request code to checkPermissionAndPick.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.tvApplicationAgreement -> {
                showProtocol()
            }

            R.id.tvMainBusinessScope -> {

                MainBusinessScopeActivity.start(mContext)
            }
            R.id.tv_shop_apply_commit -> {
                if (validateInput()) {

                    // The grid is read at submit time, so images added or removed after a prefill
                    // replace the prefilled picture string.
                    var certList = environmentListView.getmMediaFileStrings()

                    shopApplyParams.workshopEnvironmentPicture =
                            TextUtils.join(",", certList)

                    presenter.submitShopApply(shopApplyParams)
                }

            }
            R.id.img_m_shopapply_idcard_front -> {
                checkPermissionAndPick(0)
            }
            R.id.img_m_shopapply_idcard_back -> {
                checkPermissionAndPick(1)
            }
            R.id.img_m_shopapply_businessLicense -> {
                checkPermissionAndPick(2)
            }
            R.id.img_m_shopapply_shopHead -> {
                checkPermissionAndPick(3)
            }
            R.id.img_m_shopapply_lounge -> {
                checkPermissionAndPick(4)
            }
            R.id.img_m_shopapply_workshop -> {
                checkPermissionAndPick(5)
            }
            R.id.img_m_shopapply_RoadTransportPermit -> {
                checkPermissionAndPick(6)
            }

        }
    }

    /**
     * Shows sample images only. The environment example opens a gallery of three samples, starting
     * at index 0.
     */
    fun onExampleClick(view: View) {
        when (view.id) {
            R.id.tvLoungeExample -> {
                ImageListUtil.showBigImage(
                        mContext,
                        "https://media.example/sample/lounge.jpg",
                )
            }
            R.id.tvWorkshopExample -> {
                ImageListUtil.showBigImage(
                        mContext,
                        "https://media.example/sample/workshop.jpg",
                )
            }
            R.id.tvShopHeadExample -> {
                ImageListUtil.showBigImage(
                        mContext,
                        "https://media.example/sample/environment_3.jpg",
                )
            }
            R.id.tvEnvironmentExample -> {
                val list: ArrayList<String> = arrayListOf();
                list.add("https://media.example/sample/environment_1.png")
                list.add("https://media.example/sample/environment_2.png")
                list.add("https://media.example/sample/workshop.jpg")

                ImageListUtil.showBigImagesStr(
                        mContext,
                        list,0
                )
            }
        }
    }

    /**
     * Forwarding the result to PermissionsManager is what triggers the onGranted or onDenied
     * callback registered in checkPermissionAndPick.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults)
    }

    /**
     * A null id leaves the extra out, so the screen opens in store-keeper prefill mode.
     */
    companion object Launcher {
        fun launch(context: Context, id: String?) {
            val intent = Intent(context, ShopApplyActivity::class.java)
            id?.let {
                intent.putExtra("id", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Prefills from the store-keeper profile. The store logo fills the shop-head slot, and the
     * store detail images fill the environment grid.
     */
    fun loadStoreKeeperInfo() {
        showLoading(R.string.in_load)
        ServiceFactory.getService()
                .storeKeeperInfo
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<StoreKeeperInfo>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        disMissLoading()
                        showToast(msg)
                    }

                    override fun onSuccess(data: ResultBase<StoreKeeperInfo>) {
                        disMissLoading()
                        data.run {
                            val storeKeeperInfo = obj

                            storeKeeperInfo.let {
                                if (it.mainBusinessScope != null) {
                                    mainBusinessScopeView.setText(storeKeeperInfo.mainBusinessScope)
                                    shopApplyParams.mainBusinessScope = storeKeeperInfo.mainBusinessScope
                                    shopApplyParams.mainBusinessScopeId = storeKeeperInfo.mainBusinessScopeId

                                }

                                if (it.phone != null) {
                                    phoneView.setText(storeKeeperInfo.phone)
                                    shopApplyParams.phone = storeKeeperInfo.phone

                                }

                                if (it.storeLogo != null) {
                                    ImageLoader2.load(this@ShopApplyActivity, shopHeadView, it.storeLogo)
                                    shopApplyParams.shopHead = storeKeeperInfo.storeLogo

                                }

                                if (!(it.storeDetail.isNullOrEmpty())) {
                                    // The list is cut to its first three entries to match the
                                    // grid's maximum, so five images become three and the heading
                                    // shows 3. The cut is written back onto the response object.
                                    if (it.storeDetail.size > 3) {
                                        it.storeDetail = it.storeDetail.subList(0, 3)
                                    }
                                    shopApplyParams.workshopEnvironmentPicture =
                                            storeKeeperInfo.storeDetail.joinToString(",")
                                    environmentListView.setmNetWorkImageList(it.storeDetail)
                                    storeEnvironmentView.text = String.format(
                                            Locale.getDefault(),
                                            "上传门店环境照片片(%d/3)：",
                                            it.storeDetail.size
                                    )
                                }
                            }


                        }
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        super.showError(msg)
                        showToast(msg)
                        disMissLoading()
                    }
                })
    }

    /**
     * Opens a single-image picker with the camera on and gifs filtered out. Its result returns to
     * onActivityResult under the same request code.
     */
    fun startImagePicker(requestCode: Int) {
        ImagePicker.getInstance()
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .filterGif(true)
                .setMaxCount(1)
                .setSingleType(true)
                .start(this, requestCode)
    }


    /**
     * Below API 23, permissions are granted at install time, so the picker opens directly without
     * a runtime request.
     */
    fun checkPermissionAndPick(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult(
                            this,
                            permissions,
                            object : PermissionsResultAction() {
                                override fun onDenied(permission: String) {
                                    showToast("请求相机权限被拒绝")
                                }

                                override fun onGranted() {
                                    startImagePicker(requestCode)
                                }
                            }
                    )
        } else {
            startImagePicker(requestCode)
        }
    }
}
