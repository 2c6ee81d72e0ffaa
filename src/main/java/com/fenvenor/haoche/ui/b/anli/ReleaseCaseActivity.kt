/*
 * Lets a user publish a new repair case or edit an existing one through a form with title, car
 * type, fault part, fault phenomenon, diagnosis text, optional price, up to two pictures and up to
 * two videos. initView reads the edit flag and Case from the intent, fills the form in edit mode,
 * and starts two requests that fill the part and phenomenon choice lists. submit checks the fields
 * in order and turns the chosen media into upload inputs. It then chains an upload-token request,
 * Token2UrlFunc and either updateSelectedCase or insertSelectedCase, and closes the screen on
 * success. onActivityResult sends picker results back by request codes 1001, 1002 and 1009, which
 * must match the codes used in initView.
 */
package com.fenvenor.haoche.ui.b.anli

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.Case
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.CaseParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.isHttpUrl
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.Token2UrlFunc
import com.fenvenor.haoche.widget.TopBar
import java.io.File
import java.math.BigDecimal
import rx.Observable
import rx.functions.Func1

class ReleaseCaseActivity : BaseActivity() {

    /**
     * Only pageNumber and pageSize are read, by the two list loaders, so each list request asks
     * for a single page and no further pages are fetched.
     */
    private var pageParams = PageParamsBase()
    /**
     * Filled in across the screen: carTypeId comes from the car-model result in onActivityResult,
     * the other fields are written in submit just before the request, and the media fields are
     * written again with URLs inside the request chain.
     */
    var caseParams = CaseParams()
    var caseInfo = Case()
    /**
     * Set by the two radio buttons and by the edit prefill. It decides both the price check and
     * whether useMoney is sent as "YES" with the entered fee or "NO" with "0".
     */
    var isCharge = false
    /**
     * Taken from the edit flag in initView; submit uses it to choose between updateSelectedCase
     * and insertSelectedCase.
     */
    private var isUpdate = false
    private var isEdit = false
    /**
     * Holds the size of the last picture selection result and is shown as "x/2" in tv_pic;
     * videoCount does the same for tv_video.
     */
    private var pictureCount = 0
    private var videoCount = 0

    /**
     * The chosen fault part and phenomenon. An empty value means nothing is chosen yet, and submit
     * rejects it. They are set by the choice callbacks or, in edit mode, from the Case.
     */
    var location: String = ""
    var faultPhenomenon: String = ""

    /**
     * Both lists are replaced whole by loadFaultParts and loadFaultPhenomena on success. Until
     * then they are empty, and tapping the matching field only shows a toast.
     */
    var faultPartList = ArrayList<String>()
    var faultPhenomenonList = ArrayList<String>()

    /**
     * Turns on ImmersionBar keyboard handling on the bar set up by BaseActivity, so the screen can
     * adjust when the soft keyboard opens over the text fields.
     */
    override fun initImmersionBar(): ImmersionBar {
        val immersionBar = super.initImmersionBar()
        immersionBar!!.keyboardEnable(true)
        return immersionBar
    }

    /**
     * Built on first access with the list object that faultPartList holds at that moment. The
     * click handler only reaches it when the list is non-empty, so that is normally the list
     * loaded by loadFaultParts. A later reassignment of faultPartList does not reach an instance
     * that is already built.
     */
    private val faultPartDialog by lazy {
        c.a.a.e.c_2(this, faultPartList).apply {
            setDefaultStyle(mContext)
            G(false)
            F(false)
            B(false)
            w("选择故障部位")
            q("取消")
            Q(object : c.a.a.c.a_2<String> {
                // The picked title is both shown in fail_buwei and stored in location, which is
                // the value submit checks and sends.
                override fun a(index: Int, item: String?) {
                    findViewById<TextView>(R.id.fail_buwei).text = item
                    location = item!!
                }
            })
        }
    }

    /**
     * Built the same way as faultPartDialog but over faultPhenomenonList; its callback writes
     * fail_xianxaing and faultPhenomenon.
     */
    private val faultPhenomenonDialog by lazy {
        c.a.a.e.c_2(this, faultPhenomenonList).apply {
            setDefaultStyle(mContext)
            G(false)
            F(false)
            B(false)
            w("选择故障现象")
            q("取消")
            Q(object : c.a.a.c.a_2<String> {
                override fun a(index: Int, item: String?) {
                    findViewById<TextView>(R.id.fail_xianxaing).text = item
                    faultPhenomenon = item!!
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_case
    }

    /**
     * The order matters: the media views are set up before the edit prefill gives them network
     * lists, and the radio click near the end runs only after isCharge has its final value.
     */
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        // Both extras are put by the Launcher methods below, under editFlagKey and caseInfoKey.
        isEdit = intent.getBooleanExtra(editFlagKey, false)
        if (isEdit) {
            caseInfo = intent.getParcelableExtra(caseInfoKey)
        }

        //图片
        findViewById<AddImageRecyclerView>(R.id.addPic)
            .init(this, 1001, GridLayoutManager(this, 3))
            .showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(true)
            .setMaxCount(2)
            .setSingleType(true)

        //视频
        findViewById<AddImageRecyclerView>(R.id.addVideo)
            .init(this, 1002, GridLayoutManager(this, 3))
            .showCamera(false)
            .showImage(false)
            .showVideo(true)
            .filterGif(true)
            .setMaxCount(2)
            .setSingleType(true)


        // 单选框是否收费
        findViewById<RadioButton>(R.id.radioBtnFree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Choosing free hides the price field but keeps its text. submit ignores that text
                // while isCharge is false and sends fee "0".
                isCharge = false
                findViewById<EditText>(R.id.et_price).visibility = View.INVISIBLE
            }
        })

        findViewById<RadioButton>(R.id.radioBtnCharge).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isCharge = true
                findViewById<EditText>(R.id.et_price).visibility = View.VISIBLE
            }
        })
        // 选择车型
        findViewById<TextView>(R.id.et_cartype).clickWithTrigger {
            // 1009 is the request code matched in onActivityResult, where the chosen
            // CarBrandGroupsInfo fills et_cartype and caseParams.carTypeId.
            ChooseAModelActivity.start(this, 1009)
        }


        // 故障部位
        findViewById<TextView>(R.id.fail_buwei).clickWithTrigger {

            // The list stays empty until loadFaultParts succeeds, so early taps or a failed load
            // only show a toast.
            if (!faultPartList.isEmpty()) {
                faultPartDialog.j()
            } else {
                showToast("暂无")
            }
        }

        // 故障现象
        findViewById<TextView>(R.id.fail_xianxaing).clickWithTrigger {
            if (!faultPhenomenonList.isEmpty()) {
                faultPhenomenonDialog.j()
            } else {
                showToast("暂无")
            }
        }

        // 提交
        findViewById<Button>(R.id.submit).clickWithTrigger {
            submit()
        }

        // Edit mode fills every field from the Case and copies location and faultPhenomenon into
        // the fields that submit checks, so an unchanged form passes the checks.
        if (isEdit && caseInfo != null) {
            isUpdate = true
            findViewById<TextView>(R.id.et_cartype).text = caseInfo.carName
            findViewById<EditText>(R.id.et_title).setText(caseInfo.title)
            findViewById<TextView>(R.id.fail_buwei).text = caseInfo.location
            findViewById<TextView>(R.id.fail_xianxaing).text = caseInfo.faultPhenomenon
            location = caseInfo.location
            faultPhenomenon = caseInfo.faultPhenomenon
            findViewById<EditText>(R.id.et_content).setText(caseInfo.faultDetail)
            // Only the value "是" selects the charge button and fills the price; any other value is
            // treated as free.
            if (caseInfo.useMoney == "是") {
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioBtnCharge)
                findViewById<EditText>(R.id.et_price).setText(caseInfo.fee.toString())
                isCharge = true
            } else {
                findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioBtnFree)
                isCharge = false
            }

            // The existing case media are given to the two media views as network lists, apart
            // from any new local picks.
            findViewById<AddImageRecyclerView>(R.id.addPic).setmNetWorkImageList(caseInfo.faultPics)
            findViewById<AddImageRecyclerView>(R.id.addVideo).setmNetWorkImageList(caseInfo.faultVideos)

        } else {
            isUpdate = false
        }

        // Clicking the button that matches isCharge runs its listener, so et_price visibility
        // matches isCharge after setup. For a new case this clicks radioBtnFree and hides the
        // price.
        findViewById<RadioButton>(if (isCharge) R.id.radioBtnCharge else R.id.radioBtnFree).performClick()

        // The two lists load independently; either may finish first or fail without affecting the
        // other.
        loadFaultParts()
        loadFaultPhenomena()
    }

    /**
     * Refilled on each submit. The path lists hold the current view contents, and the URL lists
     * hold the results read back from the upload map.
     */
    private var picPaths = ArrayList<String>()
    private var videoPaths = ArrayList<String>()

    private var picUrls = ArrayList<String>()
    private var videoUrls = ArrayList<String>()

    /**
     * Inputs for Token2UrlFunc, keyed "faultPic_i" and "faultVideo_i" by position. The same keys
     * are looked up in the request chain to rebuild the URL lists in order.
     */
    private val uploadInfos = ArrayList<Token2UrlFunc.InputInfo>()

    /**
     * Stops at the first failing check with a toast. The checks run in this order: title, car
     * type, part, phenomenon, diagnosis text, then price when charging.
     */
    private fun submit() {
        if (findViewById<EditText>(R.id.et_title).isEmptyText()) {
            showToast("请输入标题")
            return
        }
        if (findViewById<TextView>(R.id.et_cartype).isEmptyText()) {
            showToast("请选择车型")
            return
        }
        if (location.isEmpty()) {
            showToast("请选择故障部位")
            return
        }
        if (faultPhenomenon.isEmpty()) {
            showToast("请选择故障现象")
            return
        }
        if (findViewById<EditText>(R.id.et_content).isEmptyText()) {
            showToast("请填写诊断过程及维修方案")
            return
        }
        if (isCharge && findViewById<EditText>(R.id.et_price).isEmptyText()) {
            showToast("请输入价格")
            return
        }

        if (isCharge && findViewById<EditText>(R.id.et_price).getTrimmedText().isNotEmpty()) {
            // compareTo is used rather than equals because BigDecimal equality also compares
            // scale. So "0", "0.0" and "0.00" all compare equal to zero and are rejected, while
            // "0.01" passes.
            if (BigDecimal(findViewById<EditText>(R.id.et_price).getTrimmedText()).compareTo(BigDecimal.ZERO) == 0) {
                showToast("价格不能为0")
                return
            }
        }

        picPaths = findViewById<AddImageRecyclerView>(R.id.addPic).getmMediaFileStrings()
        videoPaths = findViewById<AddImageRecyclerView>(R.id.addVideo).getmMediaFileStrings()

        // These comma-joined paths hold only until the request runs; the flatMap below replaces
        // faultPic and faultVideo with the URLs from Token2UrlFunc before the service call.
        caseParams.faultPic = findViewById<AddImageRecyclerView>(R.id.addPic).getmMediaFileStrings().joinToString(",")
        caseParams.faultVideo = findViewById<AddImageRecyclerView>(R.id.addVideo).getmMediaFileStrings().joinToString(",")
        caseParams.title = titleText
        caseParams.faultDetail = faultDetail
        caseParams.location = location
        caseParams.faultPhenomenon = faultPhenomenon

        // Cleared so that a second submit after a failure does not send the earlier inputs again.
        if (!uploadInfos.isEmpty()) {
            uploadInfos.clear()
        }

        for (i in 0 until picPaths.size) {
            // Values that look like http URLs are passed as strings, and all others are wrapped in
            // File as local paths. The index keeps each key unique; for example, two pictures give
            // faultPic_0 and faultPic_1.
            if (picPaths[i].isHttpUrl()) {
                uploadInfos.add(Token2UrlFunc.InputInfo("faultPic_$i", picPaths[i]))
            } else {
                uploadInfos.add(Token2UrlFunc.InputInfo("faultPic_$i", File(picPaths[i])))
            }

        }

        for (i in 0 until videoPaths.size) {
            if (videoPaths[i].isHttpUrl()) {
                uploadInfos.add(Token2UrlFunc.InputInfo("faultVideo_$i", videoPaths[i]))
            } else {
                uploadInfos.add(Token2UrlFunc.InputInfo("faultVideo_$i", File(videoPaths[i])))
            }

        }

        // The fee is sent as the raw field text. The free branch sends "0" whatever the hidden
        // price field still holds.
        if (isCharge) {
            caseParams.useMoney = "YES"
            caseParams.fee = feeText
        } else {
            caseParams.useMoney = "NO"
            caseParams.fee = "0"
        }

        if (isUpdate) {
            showDefaultLoading()
            // The chain runs in order: fetch an upload token, unwrap its credential, let
            // Token2UrlFunc turn uploadInfos into a key-to-URL map, then call updateSelectedCase
            // with the rebuilt params. The subscription is registered through addSubscription.
            addSubscription(ServiceFactory.getService().uploadToken
                .map(EditCredentialMapper)
                .flatMap(Token2UrlFunc(App.getInstance().userId, uploadInfos))
                .flatMap(object : Func1<LinkedHashMap<String, String>, Observable<ResultBase<String>>> {
                    override fun call(params: LinkedHashMap<String, String>?): Observable<ResultBase<String>> {
                        if (picUrls != null) {
                            picUrls.clear()
                        }
                        if (videoUrls != null) {
                            videoUrls.clear()
                        }

                        // Indices run up to the map size. That covers every key when the map holds
                        // one entry per input: with two pictures and one video the size is 3, so i
                        // runs 0..2 and finds faultPic_0, faultPic_1 and faultVideo_0, skipping
                        // keys that are absent.
                        for (i in 0 until params!!.size) {
                            val picPathKey = "faultPic_$i"
                            val picUrltemp = params[picPathKey]
                            if (picUrltemp != null) {
                                picUrls.add(picUrltemp)
                            }
                        }

                        caseParams.faultPic = picUrls.joinToString(",")

                        for (i in 0 until params.size) {
                            val videoPathKey = "faultVideo_$i"
                            val videoUrltemp = params[videoPathKey]
                            if (videoUrltemp != null) {
                                videoUrls.add(videoUrltemp)
                            }
                        }

                        caseParams.faultVideo = videoUrls.joinToString(",")

                        // Only the update path sets id, and it takes it from the Case passed in
                        // for editing.
                        caseParams.id = caseInfo.id

                        Log.d("TAG", "caseParams.id : " + caseParams.id)

                        return ServiceFactory.getService().updateSelectedCase(caseParams)
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    // Each of the three outcomes dismisses the loading shown before the request,
                    // but only success closes the screen.
                    override fun onSuccess(result: ResultBase<String>) {
                        disMissLoading()
                        showToast("修改成功,等待审核")
                        finish()
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }
                })
            )

        } else {
            showDefaultLoading()
            // Same chain as the update branch, but it uses PublishCredentialMapper and
            // insertSelectedCase and sets no id.
            addSubscription(ServiceFactory.getService().uploadToken
                .map(PublishCredentialMapper)
                .flatMap(Token2UrlFunc(App.getInstance().userId, uploadInfos))
                .flatMap(object : Func1<LinkedHashMap<String, String>, Observable<ResultBase<String>>> {
                    override fun call(params: LinkedHashMap<String, String>?): Observable<ResultBase<String>> {
                        if (picUrls != null) {
                            picUrls.clear()
                        }
                        if (videoUrls != null) {
                            videoUrls.clear()
                        }

                        for (i in 0 until params!!.size) {
                            val picPathKey = "faultPic_$i"
                            val picUrltemp = params[picPathKey]
                            if (picUrltemp != null) {
                                picUrls.add(picUrltemp)
                            }
                        }

                        caseParams.faultPic = picUrls.joinToString(",")

                        for (i in 0 until params.size) {
                            val videoPathKey = "faultVideo_$i"
                            val videoUrltemp = params[videoPathKey]
                            if (videoUrltemp != null) {
                                videoUrls.add(videoUrltemp)
                            }
                        }

                        caseParams.faultVideo = videoUrls.joinToString(",")

                        return ServiceFactory.getService().insertSelectedCase(caseParams)
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onSuccess(result: ResultBase<String>) {
                        disMissLoading()
                        showToast("发布成功,等待审核")
                        finish()
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        disMissLoading()
                        showToast(msg)
                    }
                })
            )
        }
    }

    //解析上传凭证
    private object EditCredentialMapper : Func1<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>, Token2UrlFunc.OSSPlainTextAKSKCredentialInfo> {
        /**
         * Unwraps obj from the token response. A null response throws here, and RxJava routes that
         * exception to the subscriber's ErrorConsumer.
         */
        override fun call(ossPlainTextAKSKCredentialInfoBaseResultBase: ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>?): Token2UrlFunc.OSSPlainTextAKSKCredentialInfo {
            return ossPlainTextAKSKCredentialInfoBaseResultBase!!.obj
        }
    }

    private object PublishCredentialMapper : Func1<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>, Token2UrlFunc.OSSPlainTextAKSKCredentialInfo> {
        /**
         * Behaves the same as EditCredentialMapper and is used by the publish chain.
         */
        override fun call(ossPlainTextAKSKCredentialInfoBaseResultBase: ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>?): Token2UrlFunc.OSSPlainTextAKSKCredentialInfo {
            return ossPlainTextAKSKCredentialInfoBaseResultBase!!.obj
        }
    }

    /**
     * 获取修改标题
     */
    val titleText: String
        get() = findViewById<EditText>(R.id.et_title).text.toString()

    /**
     * 获取诊断过程及维修方案
     */
    val faultDetail: String
        get() = findViewById<EditText>(R.id.et_content).text.toString()

    /**
     * 价格
     */
    val feeText: String
        get() = findViewById<EditText>(R.id.et_price).text.toString()

    /**
     * 故障部位
     */
    fun loadFaultParts() {
        // Type 0 asks this endpoint for fault parts and type 1 for fault phenomena; only each
        // item's title is kept.
        addSubscription(ServiceFactory.getService().getLocationPhenomena(pageParams.pageNumber, pageParams.pageSize, 0)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<PageInfoBase<AuthorReleaseInfo>>>() {
                override fun onSuccess(result: ResultBase<PageInfoBase<AuthorReleaseInfo>>) {
                    // The result replaces the field with a new list rather than filling the old
                    // one, and the cast relies on Kotlin's map returning an ArrayList.
                    faultPartList = result.obj.datas.map { it -> it.title } as ArrayList<String>
                }
                // A server-side failure also shows its message as a toast, after the base
                // handling.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, FaultPartErrorCallback())
        )

    }

    /**
     * 故障现象
     */
    fun loadFaultPhenomena() {
        addSubscription(ServiceFactory.getService().getLocationPhenomena(pageParams.pageNumber, pageParams.pageSize, 1)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<PageInfoBase<AuthorReleaseInfo>>>() {
                override fun onSuccess(result: ResultBase<PageInfoBase<AuthorReleaseInfo>>) {
                    // Same as loadFaultParts, but it fills faultPhenomenonList, which the
                    // phenomenon dialog reads.
                    faultPhenomenonList = result.obj.datas.map { it->it.title } as ArrayList<String>
                }
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, FaultPhenomenonErrorCallback())
        )
    }

    /**
     * 故障部位
     */
    private class FaultPartErrorCallback : ErrorConsumer() {
        /**
         * Hands everything to ErrorConsumer.showError; this screen adds no handling of its own for
         * errors while loading the part list.
         */
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }

    /**
     * 故障现象
     */
    private class FaultPhenomenonErrorCallback : ErrorConsumer() {
        /**
         * Same as FaultPartErrorCallback, for the phenomenon request.
         */
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }

    /**
     * Returns the same list object as picUrls, so its contents change on each submit;
     * videoUrlsList does the same for videoUrls.
     */
    val picUrlsList: ArrayList<String>
        get() = picUrls

    val videoUrlsList: ArrayList<String>
        get() = videoUrls

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 成功
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are handled. Each media branch counts the returned
            // "selectItems" list, then passes the result on to its view. Any older count is reset
            // first, so the count ends up equal to that list's size; for example, two picks show
            // "图片（2/2）".
            if (requestCode == 1001) {
                val list = data!!.getStringArrayListExtra("selectItems")

                Log.d("TAG", "list : " + list.size)

                if (pictureCount > 0) {
                    pictureCount = 0
                }
                // 图片数量
                pictureCount += list.size
                findViewById<TextView>(R.id.tv_pic).text = "图片（" + pictureCount + "/2）"
                findViewById<AddImageRecyclerView>(R.id.addPic).onImageActivityResult(requestCode, resultCode, data)
            } else if (requestCode == 1002) {
                val list = data!!.getStringArrayListExtra("selectItems")

                Log.d("TAG", "list : " + list.size)

                if (videoCount > 0) {
                    videoCount = 0
                }
                // 视频数量
                videoCount += list.size
                findViewById<TextView>(R.id.tv_video).text = "视频（" + videoCount + "/2）"


                findViewById<AddImageRecyclerView>(R.id.addVideo).onImageActivityResult(requestCode, resultCode, data)
            } else if (requestCode == 1009) {

                // The car picker returns a CarBrandGroupsInfo under "ext"; its groupName is shown
                // and its id becomes carTypeId.
                val extra = data?.getParcelableExtra<CarBrandGroupsInfo>("ext")

                findViewById<TextView>(R.id.et_cartype).text = extra!!.groupName

                caseParams.carTypeId = extra.id


            }
        }
    }

    companion object Launcher{
        /**
         * Intent extra keys shared by both launchers and read back in initView.
         */
        var editFlagKey = "ISEDIT"
        var caseInfoKey = "CASEINFO"

        /**
         * Puts only the edit flag; startWithCase also supplies the Case that edit mode fills the
         * form from.
         */
        fun startWithFlag(context: Context, isEdit: Boolean) {
            val intent = Intent(context, ReleaseCaseActivity::class.java)
            intent.putExtra(editFlagKey, isEdit)
            context.startActivity(intent)
        }

        /**
         * Puts the Case as a parcelable extra, which initView reads only when isEdit is true.
         */
        fun startWithCase(context: Context, isEdit: Boolean, info: Case) {
            val intent = Intent(context, ReleaseCaseActivity::class.java)
            intent.putExtra(caseInfoKey, info)
            intent.putExtra(editFlagKey, isEdit)
            context.startActivity(intent)
        }

    }
}
