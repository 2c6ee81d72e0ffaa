/*
 * Collects a plate (province character plus the rest), VIN, engine number and plate-type code,
 * then opens IllegalinDetailActivity with them. The four fields are filled by hand, from a saved
 * car (loadMyCar at start-up, a MyCarListActivity result or a SELECTMYCAR event), or from a camera
 * photo parsed by VehicleLicenseRecognizer. Every source writes into the same text views, which
 * submitQuery validates and reads. The photo path needs initOcr to set tokenReady first. The
 * camera and car-list screens report back through onActivityResult under request codes 120 and
 * 789.
 */
package com.fenvenor.haoche.ui.c.carbutler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.ui.camera.CameraActivity
import com.kproduce.roundcorners.CircleImageView
import com.lcw.library.imagepicker.utils.permissions.PermissionsManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.CarType
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.MyCarInfo
import com.fenvenor.haoche.entity.XinshiResult
import com.fenvenor.haoche.ext.checkAuthority
import com.fenvenor.haoche.ext.checkLogin
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.b.others.IllegalinDetailActivity
import com.fenvenor.haoche.ui.mycar.MyCarListActivity
import com.fenvenor.haoche.ui.mycar.PicFileHelper
import com.fenvenor.haoche.ui.mycar.VehicleLicenseRecognizer
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers

import kotlinx.android.synthetic.main.fragment_violation_quiry.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarButlerFragment : BaseFragment() {

    /**
     * Set to true only from the OCR token callback and never reset, so scanning is refused until
     * that asynchronous call succeeds.
     */
    private var tokenReady = false

    companion object {
        /**
         * The arguments bundle is always empty; the fragment reads nothing from it.
         */
        fun newInstance(): CarButlerFragment {
            val args = Bundle()
            val fragment = CarButlerFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Gate for the scan button: shows a long toast and returns false while the OCR token is still
     * missing.
     */
    private fun checkTokenReady(): Boolean {
        if (!tokenReady) {
            Toast.makeText(app, "token还未成功获取", Toast.LENGTH_LONG).show()
        }
        return tokenReady
    }

    private fun initOcr() {
        // Asynchronous: the callback may arrive after the user has already tapped scan, which is
        // why checkTokenReady exists. On error tokenReady stays false, so scanning stays blocked
        // for this fragment's lifetime.
        OCR.getInstance(mContext).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                result.accessToken
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, app, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")
    }

    var vinCode = ""
    var engineNumber = ""
    var carTypeNumber = ""
    var plateNumber = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_violation_quiry
    }

    /**
     * Filled once by initCarTypes in initData; calling initCarTypes again would append duplicates.
     */
    val carTypes = mutableListOf<CarType>()

    override fun initData() {
        // Submission goes through submitQuery, which stops at the first empty field and shows that
        // field's hint as the toast.
        comit.clickWithTrigger {
            submitQuery()
        }
        ll_change_car.clickWithTrigger {
            checkLogin {
                // Request code 789 must match the branch in onActivityResult that applies the
                // chosen car.
                MyCarListActivity.startForResult(this, true, 789)
            }
        }
        tv_chepaitype.clickWithTrigger {
            carTypePicker.j()
        }
        // Must run before carTypePicker is first read, because the lazy picker is built from
        // carTypes at that moment. A tap can only come after initData returns, so this order
        // holds.
        initCarTypes()
        img_xieyi.clickWithTrigger {
            // Toggles the agreement image and ties comit.isEnabled to it, so submission is
            // possible only while it is selected.
            val checked = !img_xieyi.isSelected
            img_xieyi.setSelected(checked)
            comit.isEnabled = checked
        }
        // Runs the toggle once at start-up, so the submit button's enabled state matches the
        // agreement image from the start.
        img_xieyi.performClick()
        imageScan.setOnClickListener {
            checkAuthority {
                if (!checkTokenReady()) {
                    return@checkAuthority
                }
                val intent = Intent(mContext, CameraActivity::class.java)
                // The camera writes to PicFileHelper.getPicFile(app), and onActivityResult later
                // reads that same path for recognition, so both calls must resolve to one file.
                intent.putExtra(
                    CameraActivity.KEY_OUTPUT_FILE_PATH,
                    PicFileHelper.getPicFile(app).absolutePath
                )
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                startActivityForResult(intent, 120)
            }
        }
        loadMyCar()
        initOcr()
        tvProvinceAbbreviation.clickWithTrigger {
            provincePicker.j()
        }
    }

    var myCarInfo: MyCarInfo = MyCarInfo()

    private fun loadMyCar() {
        // Without a login token no request is made, and the default empty MyCarInfo is shown,
        // which hides the car image.
        if (AccountManager.getInstance().token.isNullOrEmpty()) {
            LogUtils.logDebug(tag, " 获取我的爱车失败 ")
            showCarInfo()
            return
        }
        addSubscription(
            ServiceFactory.getService()
                .getMyCars(
                    if (AccountManager.getInstance().token.isNullOrEmpty()) 1 else null
                )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultObserver<List<MyCarInfo>>() {
                    override fun showError(errorMsg: String?) {
                        super.showError(errorMsg)
                    }

                    override fun onFail3(code: Int, message: String?) {
                        super.onFail3(code, message)
                    }

                    override fun onSuccess(t: List<MyCarInfo>?, message: String?) {
                        // An empty or null list leaves myCarInfo and the screen unchanged. With
                        // several cars, only the first is used.
                        if (t != null && t!!.size > 0) {
                            myCarInfo = t!!.get(0);
                            showCarInfo()
                        }
                    }
                })
        )

    }

    /**
     * Fills the form from myCarInfo. The first character of numberPlate goes to the province view
     * and the rest to tv_chepai, e.g. "京A12345" gives "京" and "A12345". An empty plate leaves both
     * views untouched, and exceptions are only logged.
     */
    private fun showCarInfo() {
        if (myCarInfo.carGroupName.isNullOrEmpty()) {
            imageCar.visibility = View.GONE
        } else {
            imageCar.loadCircleImage(myCarInfo.carGroupName.toString())
            imageCar.visibility = View.VISIBLE
        }
        tvCarName.text = myCarInfo.carGroupName
        try {
            var s = myCarInfo.numberPlate ?: ""
            if (s.isNotEmpty()) {
                tvProvinceAbbreviation.setText(s.substring(0, 1))
                tv_chepai.setText(s.substring(1))
            }
            tv_chejiahao.setText(myCarInfo.vinCode ?: "")
            tv_fadongjihao.setText(myCarInfo.engineNumber ?: "")
        } catch (e: Exception) {
            LogUtils.logErrorWithThrowable(tag, "选择爱车", e);
        }

    }

    /**
     * Each CarType pairs the code sent as carTypeNumber with its display label; the list holds 24
     * entries.
     */
    fun initCarTypes() {
        carTypes.add(CarType("02", "小型汽车"))
        carTypes.add(CarType("01", "大型汽车"))
        carTypes.add(CarType("52", "新能源小型汽车"))
        carTypes.add(CarType("51", "新能源大型汽车"))
        carTypes.add(CarType("24", "警用摩托"))
        carTypes.add(CarType("03", "使馆汽车"))
        carTypes.add(CarType("04", "领馆汽车"))
        carTypes.add(CarType("05", "境外汽车"))
        carTypes.add(CarType("06", "外籍汽车"))
        carTypes.add(CarType("07", "普通摩托车"))
        carTypes.add(CarType("08", "轻便摩托车"))
        carTypes.add(CarType("09", "使馆摩托车"))
        carTypes.add(CarType("10", "领馆摩托车"))
        carTypes.add(CarType("11", "境外摩托车"))
        carTypes.add(CarType("12", "外籍摩托车"))
        carTypes.add(CarType("13", "低速车"))
        carTypes.add(CarType("14", "拖拉机"))
        carTypes.add(CarType("15", "挂车"))
        carTypes.add(CarType("16", "教练汽车"))
        carTypes.add(CarType("17", "教练摩托车"))
        carTypes.add(CarType("20", "临时入境汽车"))
        carTypes.add(CarType("21", "临时入境摩托车"))
        carTypes.add(CarType("22", "临时行驶车"))
        carTypes.add(CarType("23", "警用汽车"))
    }

    /**
     * Built lazily on first tap of tv_chepaitype. Its selection callback is the only place that
     * sets carTypeNumber, so submitQuery rejects the form until a type has been picked here.
     */
    private val carTypePicker: c.a.a.e.c_2<CarType> by lazy {
        val picker = c.a.a.e.c_2<CarType>(mContext as Activity, carTypes)
        picker.setDefaultStyle(mContext)
        picker.G(false)
        picker.F(false)
        picker.B(false)
        picker.w("选择类型")
        picker.q("取消")
        picker.Q(object : c.a.a.c.a_2<CarType?> {
            override fun a(p0: Int, p1: CarType?) {
                view!!.findViewById<TextView>(R.id.tv_chepaitype).setText(p1!!.type)
                carTypeNumber = p1!!.number
            }
        })
        picker
    }

    /**
     * 31 one-character province abbreviations offered by provincePicker; the choice only sets the
     * tvProvinceAbbreviation text.
     */
    val provinceList: List<String> by lazy {
        listOf<String>(
            "京", "津", "沪", "渝", "蒙", "新", "藏", "宁", "桂", "黑", "吉", "辽",
            "晋", "冀", "青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣", "湘", "鄂",
            "粤", "琼", "甘", "陕", "贵", "云", "川"
        )
    }

    private val provincePicker: c.a.a.e.c_2<String> by lazy {
        val picker = c.a.a.e.c_2<String>(mContext as Activity, provinceList)
        picker.setDefaultStyle(mContext)
        picker.G(false)
        picker.F(false)
        picker.B(false)
        picker.w("选择")
        picker.q("取消")
        picker.Q(object : c.a.a.c.a_2<String?> {
            override fun a(p0: Int, p1: String?) {
                view!!.findViewById<TextView>(R.id.tvProvinceAbbreviation).setText(p1)
            }
        })
        picker
    }

    /**
     * Validation order is plate, VIN, engine number, then type, and only the first failure is
     * reported.
     */
    fun submitQuery() {
        if (tv_chepai.isEmptyText()) {
            showToast(tv_chepai.hint.toString())
            return
        }
        if (tv_chejiahao.isEmptyText()) {
            showToast(tv_chejiahao.hint.toString())
            return
        }
        if (tv_fadongjihao.isEmptyText()) {
            showToast(tv_fadongjihao.hint.toString())
            return
        }
        if (carTypeNumber.isEmpty()) {
            showToast(tv_chepaitype.hint.toString())
            return
        }

        // VIN, engine number and plate body are upper-cased, but the province character is used as
        // is. E.g. province "沪" and plate text "b12345" give plateNumber "沪B12345".
        vinCode = tv_chejiahao.getTrimmedText().toUpperCase()
        engineNumber = tv_fadongjihao.getTrimmedText().toUpperCase()
        var shortNumber = tvProvinceAbbreviation.getTrimmedText()
        var selected = tv_chepai.getTrimmedText().toUpperCase()
        plateNumber = "$shortNumber${selected}"

        IllegalinDetailActivity.start(
            mContext, vinCode, engineNumber, carTypeNumber, plateNumber
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Recognition is asynchronous, so the loading dialog is dismissed in the callback rather
        // than here.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            showLoading("处理中...")
            VehicleLicenseRecognizer.recognize(
                mContext,
                PicFileHelper.getPicFile(app).absolutePath,
                object : VehicleLicenseRecognizer.VehicleLicenseCallback {
                    override fun onResult(result: String?) {
                        disMissLoading()
                        // The view may be gone by the time recognition finishes; without this
                        // check the view!! calls below would throw.
                        if (view == null) {
                            return
                        }

                        // Hides the saved car's image and name, because the fields now come from
                        // the photo rather than from myCarInfo.
                        view!!.findViewById<CircleImageView>(R.id.imageCar).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvCarName).visibility = View.GONE

                        LogUtils.logDebug(tag, "onResult() called with: result = [$result]")
                        try {
                            var xinshiResult = GsonUtils.fromJson<XinshiResult>(
                                result,
                                XinshiResult::class.java
                            )
                            // The plate from the parsed result is split the same way as in
                            // showCarInfo. A missing plate leaves the plate views unchanged, while
                            // VIN and engine number are overwritten with "" when absent.
                            var s = xinshiResult?.words_result?.号牌号码?.words ?: ""
                            if (s.isNotEmpty()) {
                                view!!.findViewById<TextView>(R.id.tvProvinceAbbreviation)
                                    .setText(s.substring(0, 1))
                                view!!.findViewById<TextView>(R.id.tv_chepai)
                                    .setText(s.substring(1))
                            }
                            view!!.findViewById<TextView>(R.id.tv_chejiahao)
                                .setText(xinshiResult?.words_result?.车辆识别代号?.words ?: "")
                            view!!.findViewById<TextView>(R.id.tv_fadongjihao)
                                .setText(xinshiResult?.words_result?.发动机号码?.words ?: "")
                        } catch (e: Exception) {
                            LogUtils.logErrorWithThrowable(tag, "识别行驶证", e);
                        }
                    }
                }
            )
        }
        if (requestCode == 789 && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<MyCarInfo>("MyCarInfo")?.let {
                myCarInfo = it
                // Shows the image and name again in case a scan hid them; showCarInfo then hides
                // the image if the car has no carGroupName.
                view!!.findViewById<CircleImageView>(R.id.imageCar).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvCarName).visibility = View.VISIBLE
                showCarInfo()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards every permission result to the PermissionsManager singleton.
        PermissionsManager.getInstance()
            .notifyPermissionsChange(permissions, grantResults)
    }

    /**
     * Delivered on the main thread. Only events keyed "SELECTMYCAR" are handled, and their value
     * must be non-null; otherwise the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCar(event: Event<MyCarInfo>) {
        if ("SELECTMYCAR" == event.key) {
            myCarInfo = event.value!!
            view!!.findViewById<CircleImageView>(R.id.imageCar).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvCarName).visibility = View.VISIBLE
            showCarInfo()
        }
    }

}
