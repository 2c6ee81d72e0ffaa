/*
 * Loads the current store's profile into an edit form, lets the user change it, then uploads its
 * media and submits it. The shared ShopEditInfoParams object collects values from several places:
 * the initial load, picker and popup callbacks, activity results, an EventBus event and the typed
 * fields. The order is fixed: initView wires clicks and the two media grids, then calls
 * loadStoreInfo. Tapping the top bar's right text copies the typed fields and runs
 * uploadAndSubmit. That method gets an upload token, turns local files into URLs, writes them into
 * params and sends editStoreInfo; on success it posts a user-info update and closes the screen.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lcw.library.imagepicker.ImagePicker
import com.lcw.library.imagepicker.data.MediaFile
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.ChoicePointInfo
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.StoreKeeperInfo
import com.fenvenor.haoche.entity.params.ShopEditInfoParams
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.ext.isHttpUrl
import com.fenvenor.haoche.ui.common.brand.ChooseBrandActivity
import com.fenvenor.haoche.ui.MapPointActivity
import com.fenvenor.haoche.util.CarBrandFamilies
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.widget.SelectPopup
import com.fenvenor.haoche.widget.TopBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.functions.Func1
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Most selection paths (time picker, SelectPopup, brand chooser, map, logo picker, EventBus) write
 * both the visible view and the matching field of params.
 */
class ShopEditActivity : BaseActivity(), View.OnClickListener, SelectPopup.ItemSelectListener {
    val topBar: TopBar by lazy { findViewById<TopBar>(R.id.topbar) }
    val companyName: TextView by lazy { findViewById<TextView>(R.id.et_shop_edit_companyname) }
    val simpleName: TextView by lazy { findViewById<TextView>(R.id.et_shop_edit_simpleName) }
    val address: TextView by lazy { findViewById<TextView>(R.id.et_shop_edit_address) }
    val phone: EditText by lazy { findViewById<EditText>(R.id.et_shop_edit_phone) }
    val category: TextView by lazy { findViewById<TextView>(R.id.tv_shop_edit_category) }
    val audi: TextView by lazy { findViewById<TextView>(R.id.tv_shop_edit_audi) }
    val mainBusinessScope: TextView by lazy { findViewById<TextView>(R.id.tv_shop_main_business_scope) }
    val timeStart: TextView by lazy { findViewById<TextView>(R.id.tv_m_shopedit_time_start) }
    val timeEnd: TextView by lazy { findViewById<TextView>(R.id.tv_m_shopedit_time_end) }
    private val logoText: TextView by lazy { findViewById<TextView>(R.id.tv_m_shopedit_logoimg) }
    val detailText: TextView by lazy { findViewById<TextView>(R.id.tv_m_shopedit_detailimg) }
    private val detailVideoText: TextView by lazy { findViewById<TextView>(R.id.tv_m_shopedit_detailvideo) }
    val logoImage: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopedit_logoimg) }
    val detailImage1: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopedit_detailimg1) }
    val detailImage2: ImageView by lazy { findViewById<ImageView>(R.id.img_m_shopedit_detailimg2) }
    val detailImages: AddImageRecyclerView by lazy { findViewById<AddImageRecyclerView>(R.id.imageDetails) }
    val detailVideos: AddImageRecyclerView by lazy { findViewById<AddImageRecyclerView>(R.id.imageDetailsVideo) }
    /**
     * Holds the values that editStoreInfo sends. Only this class can replace the object, but many
     * places set its fields: loadStoreInfo, picker callbacks, onActivityResult and
     * fillParamsFromViews.
     */
    var params: ShopEditInfoParams = ShopEditInfoParams()
        private set
    /**
     * Replaced by the brand chooser's "info" result or by the loaded goodAt list. fillBrandFields
     * dereferences it with !!, and loadStoreInfo checks it for null before calling that method.
     */
    var brands: List<CarBrand>? = ArrayList()
    /**
     * Family names as loaded. loadStoreInfo maps them to family ids for params.goodAtFamily.
     */
    var goodAtFamilies: List<String> = ArrayList()

    companion object {
        // Starts the screen with no extras, so everything shown comes from loadStoreInfo.
        fun start3(context: Context) {
            context.startActivity(Intent(context, ShopEditActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_edit
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Both arguments are comma-joined strings built by fillBrandFields: the names are shown, the
     * ids are stored.
     */
    private fun applyGoodAt(names: String, ids: String) {

        category.text = names

        params.setGoodAtIds(ids)
    }

    /**
     * Joins brand names and ids in list order, with a comma only between entries. For example,
     * brands with ids 4 and 11 give "4,11", and an empty list gives two empty strings.
     */
    private fun fillBrandFields() {
        val nameBuilder = java.lang.StringBuilder()
        val idBuilder = java.lang.StringBuilder()
        brands!!.forEach { item ->
            if (nameBuilder.isNotEmpty()) {
                nameBuilder.append(",")
            }
            nameBuilder.append(item.brandName)
            if (idBuilder.isNotEmpty()) {
                idBuilder.append(",")
            }
            idBuilder.append(item.id)
        }
        applyGoodAt(nameBuilder.toString(), idBuilder.toString())
    }

    /**
     * The popup is anchored under the top bar, and this activity is its listener, so the choice
     * comes back through onItemsSelected.
     */
    private fun showAudiPopup() {
        val selectPopup = SelectPopup(this)
        selectPopup.setOnItemSelectListener(this)
        selectPopup.showAsDropDown(topBar)
    }

    // type 0 sets the opening time, any other value the closing time
    private fun showTimePicker(type: Int) {
        var timePicker = c.a.a.e.d_2(this)
        timePicker.s0("时", "分")
        timePicker.B(false)
        timePicker.t0(object : c.a.a.e.d_2.b_2 {
            // Joins the two strings with a colon, so "09" and "30" become "09:30". The result goes
            // to both the label and params.
            override fun a(hour: String?, minute: String?) {
                if (type == 0) {
                    var str = hour + ":" + minute
                    timeStart.text = str
                    params.setBeginTime(str)
                } else {
                    var str = hour + ":" + minute
                    timeEnd.text = str
                    params.setEndTime(str)
                }
            }
        })
        timePicker.j()
    }

    private fun openBrandChooser() {
        // Request code 3 is the value onActivityResult checks before reading the "info" brand
        // list.
        ChooseBrandActivity.start(this, 3)
    }

    /**
     * Copies the typed text into params just before submit. The companyName view fills simpleName,
     * and the simpleName view fills storeIntroduction. It returns true in every case, so
     * onTopBarTextRightClick always goes on to the upload.
     */
    private fun fillParamsFromViews(): Boolean {
        params.setSimpleName(companyName.text.toString())
        params.setStoreIntroduction(simpleName.text.toString())
        params.setDetailAddress(address.text.toString())
        params.setPhone(phone.text.toString())

        return true
    }

    /**
     * Request codes for the single-image picks. They are matched in onActivityResult's when, after
     * the checks for 3 and REQ_MAP, so they must differ from both.
     */
    private val REQ_IMG_LOGO = 0
    private val REQ_IMG_DETAIL1 = 1
    private val REQ_IMG_DETAIL2 = 2

    /**
     * Each pick returns one item (max count 1, single type). The camera is offered and GIFs are
     * filtered out; videos are offered only when allowVideo is true. The chosen path comes back in
     * onActivityResult under requestCode.
     */
    fun pickMedia(requestCode: Int, allowVideo: Boolean) {
        ImagePicker.getInstance()
            .showCamera(true)
            .showImage(true)
            .showVideo(allowVideo)
            .filterGif(true)
            .setMaxCount(1)
            .setSingleType(true)
            .start(this, requestCode)
    }

    /**
     * Request code for MapPointActivity. Its result carries a ChoicePointInfo under
     * "choice_point_info".
     */
    private val REQ_MAP = 7

    /**
     * Logs params as JSON before the upload starts.
     */
    override fun onTopBarTextRightClick() {
        if (fillParamsFromViews()) {
            LogUtils.logDebug("OkHttp", "params = ${GsonUtils.toJson(params)}")
            uploadAndSubmit()
        }
    }

    // Uploads local files (remote URLs are passed through), then submits the form with the resulting URLs
    fun uploadAndSubmit() {
        // The loading indicator is dismissed in onSuccess, onFail2 and showError.
        showLoading(R.string.in_load)
        // The keys tie each input to its resulting URL: "storeLogo", plus "storeDetails<i>" and
        // "storeVideo<i>", where i is the position in the grid.
        val fileInputs = mutableListOf<Token2UrlFunc.InputInfo>()
        // A URL is passed through as text; any other non-null value is treated as a local file
        // path, and a missing logo gets no entry.
        if (params.storeLogo.isHttpUrl()) {
            fileInputs.add(Token2UrlFunc.InputInfo("storeLogo", params.storeLogo))
        } else if (params.storeLogo != null) {
            fileInputs.add(Token2UrlFunc.InputInfo("storeLogo", File(params.storeLogo)))
        }
        // Every grid entry gets an input. For example, two images give the keys storeDetails0 and
        // storeDetails1.
        for (f in detailImages.getmMediaFileStrings().withIndex()) {
            val item = f.value
            val index = f.index
            if (item.isHttpUrl()) {
                fileInputs.add(Token2UrlFunc.InputInfo("storeDetails$index", item))
            } else {
                fileInputs.add(Token2UrlFunc.InputInfo("storeDetails$index", File(item)))
            }
        }
        for (f in detailVideos.getmMediaFileStrings().withIndex()) {
            val item = f.value
            val index = f.index
            if (item.isHttpUrl()) {
                fileInputs.add(Token2UrlFunc.InputInfo("storeVideo$index", item))
            } else {
                fileInputs.add(Token2UrlFunc.InputInfo("storeVideo$index", File(item)))
            }
        }
        val service = ServiceFactory.getService()
        // The chain fetches an upload token and unwraps it with ResultObjectMapper. Token2UrlFunc
        // then turns the inputs into a key-to-URL map, and the last step rebuilds params from that
        // map and calls editStoreInfo. params.storeLogo is overwritten with the map's value under
        // "storeLogo".
        service.uploadToken
            .map(ResultObjectMapper.getInstance())
            .flatMap(Token2UrlFunc(App.getInstance().userId, fileInputs))
            .flatMap { urls ->
                params.storeLogo = urls["storeLogo"]

                // Joins every URL whose key starts with "storeDetails" with commas, in the map's
                // key order. With no detail images, storeDetails becomes an empty string.
                val builder = java.lang.StringBuilder()
                urls.keys.forEach { key ->
                    if (key.startsWith("storeDetails")) {
                        if (builder.isNotEmpty()) {
                            builder.append(",")
                        }
                        builder.append(urls[key])
                    }
                }
                params.storeDetails = builder.toString()
                // Does the same joining for the "storeVideo" keys into storeDetailsVideo.
                val builder2 = java.lang.StringBuilder()
                urls.keys.forEach { key ->
                    if (key.startsWith("storeVideo")) {
                        if (builder2.isNotEmpty()) {
                            builder2.append(",")
                        }
                        builder2.append(urls[key])
                    }
                }
                params.storeDetailsVideo = builder2.toString()

                // The returned Observable replaces the upload chain, so the subscriber below
                // receives editStoreInfo's result.
                ServiceFactory.getService().editStoreInfo(params)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<String>>() {
                // Sets the app-wide user avatar to the submitted logo URL, then posts an update
                // event, hides the loading indicator and closes the screen.
                override fun onSuccess(result: ResultBase<String>) {
                    showToast(result.msg)

                    app.userInfo?.avatar = params.storeLogo

                    EventPoster.getInstance().postUserInfoUpdate()
                    disMissLoading()
                    finish()
                }

                // onFail2 handles a failure reported in the result, and showError handles errors
                // raised in the chain. Both hide the loading indicator and show the message, and
                // the form stays open with its values.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    disMissLoading()
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    showToast(msg)
                    disMissLoading()
                }
            })
    }

    /**
     * Delivered on the main thread, because it writes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainBusinessScope(selectBrands: ArrayList<M_ServerPro>) {
        // The display text joins each element's toString(). The id string is built separately; for
        // example, ids 2 and 5 give "2,5".
        val scope = TextUtils.join(",", selectBrands)

        var brandBuilder = StringBuilder("")
        for (i in selectBrands.indices) {
            if (i != 0) {
                brandBuilder.append(",")
            }
            brandBuilder.append(selectBrands[i].id)
        }

        params.mainBusinessScope = scope
        params.mainBusinessScopeId = brandBuilder.toString()

        mainBusinessScope.text = scope
    }

    /**
     * All tappable fields go to onClick, and the two example labels go to onExampleClick.
     * loadStoreInfo runs last, so its data fills grids that are already set up.
     */
    override fun initView() {
        super.initView()
        mainBusinessScope.click { onClick(it) }
        address.click { onClick(it) }
        timeStart.click { onClick(it) }
        timeEnd.click { onClick(it) }
        logoImage.click { onClick(it) }
        detailImage1.click { onClick(it) }
        detailImage2.click { onClick(it) }
        category.click { onClick(it) }
        audi.click { onClick(it) }
        findViewById<TextView>(R.id.tvShopHeadExample).click { onExampleClick(it) }
        findViewById<TextView>(R.id.tvEnvironmentExample).click { onExampleClick(it) }
        topBar.setOnTopBarViewClickListener(this)
        activityComponent.injectShopEdit(this)
        // The images grid has three columns and holds up to 6 images and no videos. Its listener
        // rewrites the counter label, so 4 images give "(4/6)".
        detailImages.init(this, 1220, GridLayoutManager(mContext, 3))
        detailImages.setMaxCount(6)
            .showVideo(false)
            .showImage(true)
        detailImages.setSingleType(true)
        detailImages.setOnImageDeleteListener(object : AddImageRecyclerView.OnImageDeleteListener {
            override fun onNum(num: Int) {
                detailText.text = String.format(
                    Locale.CHINA,
                    "上传门店详情图片(%d/6)：",
                    num
                )
            }

            override fun onDelete(mediaFile: MediaFile) {

            }
        })
        // The video grid holds one video. ImageDeleteListener ignores both callbacks, so no label
        // changes here.
        detailVideos.init(this, 340, GridLayoutManager(mContext, 3))
        detailVideos.setMaxCount(1)
            .showVideo(true)
            .showImage(false)
        detailVideos.setSingleType(true)
        detailVideos.setOnImageDeleteListener(ImageDeleteListener())
        loadStoreInfo()
    }

    /**
     * A listener whose callbacks do nothing.
     */
    class ImageDeleteListener : AddImageRecyclerView.OnImageDeleteListener {
        override fun onDelete(mediaFile: MediaFile) {
        }

        override fun onNum(num: Int) {
        }
    }

    /**
     * An empty selection is ignored, so the previous label and goodAtFamily are kept. Otherwise
     * the names are shown and the ids are stored.
     */
    override fun onItemsSelected(selectItems: ArrayList<String>, selectid: ArrayList<String>) {
        if (selectItems.isEmpty()) return
        audi.text = TextUtils.join(",", selectItems)
        params.goodAtFamily = TextUtils.join(",", selectid)
    }

    /**
     * Each grid is handed every result first. After that, only RESULT_OK is handled: 3 is the
     * brand chooser, REQ_MAP is the address, and any other code reads the first path in
     * "selectItems".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailImages.onImageActivityResult(requestCode, resultCode, data)
        detailVideos.onImageActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                brands = data!!.getParcelableArrayListExtra<CarBrand>("info")
                fillBrandFields()
                return
            }
            if (requestCode == REQ_MAP) {
                val obj =
                    data!!.getParcelableExtra<ChoicePointInfo>("choice_point_info")!!

                params.detailAddress = obj.address
                address.text = obj.address
                return
            }
            // Stays empty when the result has no "selectItems" extra. In that case the logo branch
            // stores an empty string and skips loading the image.
            var img_str = ""
            if (data!!.hasExtra("selectItems")) {
                val stringArr = data.getStringArrayListExtra("selectItems")
                img_str = stringArr!![0]!!
            }
            when (requestCode) {
                REQ_IMG_LOGO -> {
                    params.storeLogo = img_str
                    if (!params.storeLogo.isNullOrEmpty()) {
                        ImageLoader2.loadImage(mContext, logoImage, img_str)
                    }
                }
                // Detail picks only update views. The first shows the second slot and sets the
                // label to 1/2; the second sets it to 2/2.
                REQ_IMG_DETAIL1 -> {
                    if (!TextUtils.isEmpty(img_str)) {
                        ImageLoader2.loadImage(mContext, detailImage1, img_str)
                        detailImage2.visibility = View.VISIBLE
                        detailText.text = "上传门店详情图片/视频(1/2)："
                    }
                }
                REQ_IMG_DETAIL2 -> {
                    if (!TextUtils.isEmpty(img_str)) {
                        ImageLoader2.loadImage(mContext, detailImage2, img_str)
                        detailText.text = "上传门店详情图片/视频(2/2)："
                    }
                }
            }
        }
    }

    /**
     * Dispatches by view id and ignores any other id.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_shop_main_business_scope -> {
                MainBusinessScopeActivity.start(mContext)
            }
            R.id.et_shop_edit_address -> {
                MapPointActivity.launch(this, REQ_MAP, "选择门店地址")
            }
            R.id.tv_m_shopedit_time_start -> showTimePicker(0)
            R.id.tv_m_shopedit_time_end -> showTimePicker(1)
            R.id.img_m_shopedit_logoimg -> pickMedia(REQ_IMG_LOGO, false)
            R.id.img_m_shopedit_detailimg1 -> pickMedia(REQ_IMG_DETAIL1, true)
            R.id.img_m_shopedit_detailimg2 -> pickMedia(REQ_IMG_DETAIL2, true)
            R.id.tv_shop_edit_category -> openBrandChooser()
            R.id.tv_shop_edit_audi -> showAudiPopup()
        }
    }

    /**
     * The environment label opens all six sample images, starting at the first. The shop-head
     * label opens a single image.
     */
    fun onExampleClick(view: View) {
        val list = ArrayList<String>()
        list.add("https://images.example/workshopEnvironmentPicture29.jpg")
        list.add("https://images.example/lounge4.jpg")
        list.add("https://images.example/shopHead3.jpg")
        list.add("https://images.example/workshopEnvironmentPicture07.png")
        list.add("https://images.example/workshopEnvironmentPicture18.png")
        list.add("https://images.example/workshop5.jpg")
        when (view.id) {
            R.id.tvEnvironmentExample -> {
                ImageListUtil.showBigImagesStr(mContext, list, 0)
            }
            R.id.tvShopHeadExample -> {
                val url =
                    "https://images.example/workshopEnvironmentPicture29.jpg"

                ImageListUtil.showBigImage(mContext, url)
            }
            else -> {

            }
        }
    }

    /**
     * Fills both the views and params, so a submit with no edits resends the loaded values.
     */
    fun loadStoreInfo() {
        showLoading(R.string.in_load)
        ServiceFactory.getService().getStoreKeeperInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<StoreKeeperInfo>>() {
                override fun onSuccess(result: ResultBase<StoreKeeperInfo>) {
                    disMissLoading()
                    // obj is asserted to be non-null.
                    val info = result.obj!!

                    companyName.text = info.simpleName
                    simpleName.text = info.storeIntroduction
                    address.text = info.detailAddress
                    mainBusinessScope.text = info.mainBusinessScope
                    params.mainBusinessScope = info.mainBusinessScope
                    params.mainBusinessScopeId = info.mainBusinessScopeId
                    phone.setText(info.phone)
                    // The times are copied only when present, so params keeps its defaults
                    // otherwise.
                    if (info.beginTime != null) {
                        timeStart.text = info.beginTime
                        params.setBeginTime(info.beginTime)
                    }
                    if (info.endTime != null) {
                        timeEnd.text = info.endTime
                        params.setEndTime(info.endTime)
                    }
                    // A non-null goodAt list also refreshes the category label and the goodAtIds
                    // through fillBrandFields.
                    brands = info.goodAt
                    if (brands != null) {
                        fillBrandFields()
                    }
                    var builder = StringBuilder()
                    goodAtFamilies = info.goodAtFamily
                    // Map the family names back to their ids
                    for (goodAtFamily in goodAtFamilies) {
                        // Each name takes the first family with an equal name, and names with no
                        // match add nothing. For example, if only Y matches among [X, Y] and its
                        // family id is 7, the result is "7".
                        for (carBrandFamily in CarBrandFamilies.CAR_BRAND_FAMILIES) {
                            if (carBrandFamily.familyName == goodAtFamily) {
                                if (builder.isNotEmpty()) {
                                    builder.append(",")
                                }
                                builder.append(carBrandFamily.familyId)
                                break
                            }
                        }
                    }

                    audi.text = TextUtils.join(",", goodAtFamilies)
                    params.goodAtFamily = builder.toString()

                    // Keeps the remote URL, which uploadAndSubmit passes through unless a new pick
                    // replaces it.
                    params.storeLogo = info.storeLogo
                    if (!TextUtils.isEmpty(info.storeLogo)) {
                        ImageLoader2.loadImage(mContext, logoImage, info.storeLogo)
                    }
                    // Loads the grid with the remote detail images and sets the counter to their
                    // number, so 3 images give "(3/6)".
                    if (info.storeDetail != null) {
                        detailImages.setmNetWorkImageList(info.storeDetail)
                        detailText.text = String.format(Locale.getDefault(), "上传门店详情图片(%d/6)：", info.storeDetail.size)
                    }
                    if (info.storeDetailVideo != null) {
                        detailVideos.setmNetWorkImageList(info.storeDetailVideo)
                    }
                }

                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    disMissLoading()
                    showToast(msg)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    showToast(msg)
                    disMissLoading()
                }
            })
    }
}

/**
 * Unwraps obj from the upload-token result for the map step in uploadAndSubmit. T and R are not
 * used, and one shared instance serves every call.
 */
private class ResultObjectMapper<T, R> :
    Func1<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>, Token2UrlFunc.OSSPlainTextAKSKCredentialInfo> {
    override fun call(po: ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>): Token2UrlFunc.OSSPlainTextAKSKCredentialInfo {
        return po.obj
    }

    companion object {
        private val instance = ResultObjectMapper<Any, Any>()

        fun getInstance(): ResultObjectMapper<*, *> {
            return instance
        }
    }
}
