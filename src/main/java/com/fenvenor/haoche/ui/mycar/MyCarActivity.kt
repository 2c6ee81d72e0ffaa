/*
 * Collects a car's details in a form and sends them to the server to be saved, prefilling the form
 * when a MyCarInfo extra is passed in. initView wires the listeners, fills the form from the extra
 * and then starts the OCR token request. The brand chooser and the licence camera each report back
 * through onActivityResult, which writes into the form or into the shared params object. The save
 * handler copies every field into params, checks brand and plate, and submits. tokenReady, set
 * only by the OCR callback, gates the camera button.
 */
package com.fenvenor.haoche.ui.mycar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import c.a.a.c.a_2
import c.a.a.e.c_2
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.ui.camera.CameraActivity
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.MyCarInfo
import com.fenvenor.haoche.entity.XinshiResult
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams
import com.fenvenor.haoche.ext.checkAuthority
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

import java.util.Calendar

/**
 * 添加车辆
 *
 */
class MyCarActivity : BaseActivity() {
    /**
     * Becomes true only in the OCR token callback and never goes back to false, so scanning stays
     * blocked until the token has arrived.
     */
    private var tokenReady: Boolean = false

    companion object {
        /**
         * Opens an empty form. No id is put into params, because loadCarInfo only does that when
         * the extra is present.
         */
        fun start(context: Context) {
            val starter = Intent(context, MyCarActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * The car travels under the "MyCarInfo" key, which is the key loadCarInfo checks for and
         * reads.
         */
        fun startWithInfo(context: Context, carInfo: MyCarInfo) {
            val starter = Intent(context, MyCarActivity::class.java)
            starter.putExtra("MyCarInfo", carInfo)
            context.startActivity(starter)
        }
    }

    /**
     * 用 AK/SK 初始化 OCR 并获取 token
     */
    private fun initOcr() {
        // The request runs asynchronously and reports through the listener, so the activity can be
        // used before the token arrives.
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
                accessToken.accessToken
                // This is the only place that opens the gate checked by checkToken.
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                // On failure the flag stays false and the only trace is the stack trace, so every
                // later scan tap just shows the token toast.
                error.printStackTrace()
            }
        }, applicationContext, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")
    }

    /**
     * The picker is built on first use and the same instance is reused afterwards.
     */
    private val yearPickerLazy by lazy {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The range is inclusive, so for current year Y it holds 51 strings in ascending order,
        // "Y-50" up to "Y".
        val mYears: List<String> = (year - 50..year).map {
            "$it"
        }

        val yearPicker = c_2<String>(this, mYears)
        yearPicker.setDefaultStyle(this)
        yearPicker.B(false)
        yearPicker.w("选择年份")
        yearPicker.Q(object : a_2<String> {
            override fun a(index: Int, item: String) {
                // The picked year only changes the text of editAnnualOutput, and getYears reads
                // that text back when saving.
                findViewById<AppCompatTextView>(R.id.editAnnualOutput).text = item
            }
        })
        yearPicker
    }

    fun getYearPicker(): c_2<String> {
        return yearPickerLazy
    }

    private val unitPickerLazy by lazy {
        val mUnits = arrayListOf("T", "L")
        val unitPicker = c_2<String>(this, mUnits)
        unitPicker.setDefaultStyle(this)
        unitPicker.B(false)
        unitPicker.w("选择排量单位")
        unitPicker.Q(object : a_2<String> {
            override fun a(index: Int, item: String) {
                // The picked unit goes to tvUnit, whose text the save handler appends to the
                // displacement.
                findViewById<TextView>(R.id.tvUnit).text = item
            }
        })
        unitPicker
    }

    fun getUnitPicker(): c_2<String> {
        return unitPickerLazy
    }

    /**
     * The getters below read the views fresh each time and return trimmed text, so they reflect
     * any edits made after a prefill or a scan.
     */
    fun getNumberPlate2(): String {
        return findViewById<AppCompatEditText>(R.id.editLicensePlate).getTrimmedText()
    }

    fun getYears(): String {
        return findViewById<AppCompatTextView>(R.id.editAnnualOutput).getTrimmedText()
    }

    fun getDisplacement(): String {
        return findViewById<AppCompatEditText>(R.id.editDisplacement).getTrimmedText()
    }

    fun getVinCode(): String {
        return findViewById<AppCompatEditText>(R.id.editFrameNumber).getTrimmedText()
    }

    fun getEngineNumber(): String {
        return findViewById<AppCompatEditText>(R.id.editEngineNumber).getTrimmedText()
    }

    /**
     * One params instance is shared for the life of the activity. loadCarInfo, the brand result
     * and the save handler all write into it, and submit sends it.
     */
    private val params = InsertOrUpdateMyCarParams()

    fun getCarParams(): InsertOrUpdateMyCarParams {
        return params
    }

    /**
     * Shows a long toast when the token is missing and returns the flag, so the caller can stop
     * early.
     */
    private fun checkToken(): Boolean {
        if (!tokenReady) {
            Toast.makeText(applicationContext, "token还未成功获取", Toast.LENGTH_LONG).show()
        }
        return tokenReady
    }

    /**
     * Nothing happens without the extra. With it, each field may be null and is written as null
     * text.
     */
    private fun loadCarInfo() {
        if (intent.hasExtra("MyCarInfo")) {
            val carInfo = intent.getParcelableExtra<MyCarInfo>("MyCarInfo")
            findViewById<AppCompatEditText>(R.id.editLicensePlate).setText(carInfo?.numberPlate)
            findViewById<AppCompatTextView>(R.id.editAnnualOutput).text = carInfo?.years
            findViewById<AppCompatEditText>(R.id.editFrameNumber).setText(carInfo?.vinCode)
            findViewById<AppCompatEditText>(R.id.editEngineNumber).setText(carInfo?.engineNumber)

            // 排量末尾的单位拆出来显示在单位选择上
            var displacement = carInfo?.displacement
            // The length is taken once, before any suffix is removed.
            val length = displacement?.length ?: 0
            // A trailing "T" is cut off and moved to tvUnit, so "1.5T" shows as "1.5" with unit T.
            // A value that is just "T" is left as it is because length must exceed 1.
            if (displacement != null && displacement.endsWith("T") && length > 1) {
                displacement = displacement.substring(0, length - 1)
                findViewById<TextView>(R.id.tvUnit).text = "T"
            }
            if (displacement != null && displacement.endsWith("L") && length > 1) {
                displacement = displacement.substring(0, length - 1)
                findViewById<TextView>(R.id.tvUnit).text = "L"
            }
            findViewById<AppCompatEditText>(R.id.editDisplacement).setText(displacement)

            // The brand name is only displayed. The matching carGroupId is copied into params
            // below so the brand check in the save handler passes without a new choice.
            findViewById<TextView>(R.id.tvChooseBrand).text = carInfo?.carGroupName

            // The car's id goes into params only here.
            params.id = carInfo?.id
            params.carGroupId = carInfo?.carGroupId
        }
    }

    override fun getLayoutId() = R.layout.activity_my_car

    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<TextView>(R.id.tvChooseBrand).clickWithTrigger {
            // Request code 9000 is matched in onActivityResult to read the chosen brand.
            ChooseAModelActivity.start(this@MyCarActivity, 9000)
        }

        findViewById<TextView>(R.id.save).clickWithTrigger {
            params.vinCode = getVinCode()
            params.engineNumber = getEngineNumber()
            params.numberPlate = getNumberPlate2()
            params.years = getYears()
            // The value is the number and the unit text joined, for example "2.0" and "L" give
            // "2.0L". This rebuilds the suffix that loadCarInfo split off.
            params.displacement = getDisplacement() + findViewById<TextView>(R.id.tvUnit).getTrimmedText()
            // The brand is checked before the plate, so only the first missing item is reported
            // and submit runs only when both are present.
            when {
                params.carGroupId.isNullOrEmpty() -> showToast("请选择车辆品牌")
                params.numberPlate.isNullOrEmpty() -> showToast("请输入车牌号")
                else -> {
                    submit()
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.editAnnualOutput).clickWithTrigger {
            getYearPicker().j()
        }
        findViewById<TextView>(R.id.tvUnit).clickWithTrigger {
            getUnitPicker().j()
        }
        findViewById<LinearLayout>(R.id.imageScan).setOnClickListener {
            checkAuthority({
                // This runs after checkAuthority's callback fires, and opening the camera also
                // requires the OCR token.
                if (!checkToken()) {
                    return@checkAuthority
                }
                val intent = Intent(this, CameraActivity::class.java)
                // The camera writes its picture to the PicFileHelper file. The result handler
                // reads that same path back.
                intent.putExtra(
                    CameraActivity.KEY_OUTPUT_FILE_PATH,
                    PicFileHelper.getPicFile(application).absolutePath
                )
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                // Request code 120 sends the photo to licence recognition in onActivityResult.
                startActivityForResult(intent, 120)

            })
        }

        // The prefill runs after the listeners are set. OCR starts last, so its token arrives
        // asynchronously after the screen is ready.
        loadCarInfo()
        initOcr()
    }

    fun submit() {
        // The subscription is registered through addSubscription along with the activity's other
        // subscriptions.
        val subscription = ServiceFactory.getService().saveMyCar(params)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<String>() {

                override fun showError(errorMsg: String) {
                    super.showError(errorMsg)
                    // Both failure paths show the same generic toast, whatever the server's
                    // message was.
                    showToast("网络异常")
                }

                override fun onFail3(result: Int, errorMsg: String) {
                    super.onFail3(result, errorMsg)
                    showToast("网络异常")
                }

                // On success the server message is shown, an update event is posted and the screen
                // closes.
                override fun onSuccess(o: String, msg: String) {
                    showToast(msg)
                    EventPoster.getInstance().postForumListUpdate()
                    finish()
                }
            })
        addSubscription(subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Brand result: nothing changes if the extra is missing. Otherwise both the id used for
        // saving and the displayed name are updated.
        if (Activity.RESULT_OK == resultCode && requestCode == 9000) {
            val carBrandGroupsInfo = data?.getParcelableExtra<CarBrandGroupsInfo>("ext")
            if (carBrandGroupsInfo != null) {
                params.carGroupId = carBrandGroupsInfo.id
                findViewById<TextView>(R.id.tvChooseBrand).text = carBrandGroupsInfo.groupName
            }
        }
        // Licence result: the loading indicator shown here is dismissed in onResult.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            showLoading("处理中...")
            VehicleLicenseRecognizer.recognize(this,
                PicFileHelper.getPicFile(applicationContext).absolutePath,
                object : VehicleLicenseRecognizer.VehicleLicenseCallback {
                    override fun onResult(result: String) {
                        disMissLoading()
                        LogUtils.logDebug(className, "onResult() called with: result = [$result]")
                        // Parsing and view updates are wrapped so that bad JSON only gets logged
                        // and does not crash the screen.
                        try {
                            val xinshiResult = GsonUtils.fromJson(result, XinshiResult::class.java)
                            // Each field that was not recognised is set to an empty string, which
                            // also clears any earlier input in the plate, frame and engine fields.
                            findViewById<AppCompatEditText>(R.id.editLicensePlate).setText(
                                xinshiResult?.getWords_result()?.`号牌号码`?.getWords() ?: ""
                            )
                            findViewById<AppCompatEditText>(R.id.editFrameNumber).setText(
                                xinshiResult?.getWords_result()?.`车辆识别代号`?.getWords() ?: ""
                            )
                            findViewById<AppCompatEditText>(R.id.editEngineNumber).setText(
                                xinshiResult?.getWords_result()?.`发动机号码`?.getWords() ?: ""
                            )
                        } catch (e: Exception) {
                            LogUtils.logErrorWithThrowable(className, "识别行驶证", e)
                        }
                    }
                })

        }
    }

}
