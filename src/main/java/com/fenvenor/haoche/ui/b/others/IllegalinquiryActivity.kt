/*
 * Collects a vehicle's VIN, engine number, plate number and plate-type code, then hands them to
 * IllegalinDetailActivity for a traffic-violation query. The fields can be typed in or filled from
 * a photo of the vehicle license. The scan button first needs the OCR access token fetched in
 * initOcr, then opens the camera with request code 120. onActivityResult sends that same picture
 * file to VehicleLicenseRecognizer and copies the recognized fields back into the inputs. The
 * plate-type code is set only by the picker callback, which chooses from the list built by
 * loadCarTypes.
 */
package com.fenvenor.haoche.ui.b.others

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.ui.camera.CameraActivity
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarType
import com.fenvenor.haoche.entity.XinshiResult
import com.fenvenor.haoche.ext.checkAuthority
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ext.setDefaultStyle
import com.fenvenor.haoche.ui.mycar.PicFileHelper
import com.fenvenor.haoche.ui.mycar.VehicleLicenseRecognizer
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.LogUtils
import kotlinx.android.synthetic.main.activity_illegalinquiry.*

class IllegalinquiryActivity : BaseActivity() {
    companion object {
        /**
         * The title extra becomes the top bar title in initView, and defaults to the
         * violation-query label when a caller passes none.
         */
        fun start(context: Context, title: String = "违章查询") {
            val intent = Intent(context, IllegalinquiryActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    // These three hold the values from the last submitQuery that passed its checks; they are
    // written just before navigation and not read back in this class.
    private var vin = ""
    private var engineNumber = ""
    private var plateNumber = ""
    // Stays empty until an entry is chosen in the picker, and submitQuery refuses to continue
    // while it is empty; choosing 小型汽车, for example, sets it to "02".
    var carTypeCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_illegalinquiry
    }

    override fun initView() {
        topbar.setTitle(intent.getStringExtra("title"))
        topbar.setOnTopBarViewClickListener(this)
        comit.clickWithTrigger {
            //提交
            submitQuery()
        }
        tv_chepaitype.clickWithTrigger {
            carTypePicker.j()
        }
        // Fills carTypes here, before the lazy picker is first built on a click of the type field.
        loadCarTypes()
        imageScan.setOnClickListener(ImageScanClickListener(this))
        initOcr()
    }

    // Backing list passed by reference to the picker, so entries added here are the picker's
    // items.
    val carTypes = mutableListOf<CarType>()
    private val carTypePicker: c.a.a.e.c_2<CarType> by lazy {
        c.a.a.e.c_2<CarType>(this, carTypes).apply {
            setDefaultStyle(mContext)
            G(false)
            F(false)
            B(false)
            w("选择类型")
            q("取消")
            // 汽车类型
            Q(object : c.a.a.c.a_2<CarType> {
                // Shows the chosen type's label and stores its code, which submitQuery later
                // passes on.
                override fun a(index: Int, item: CarType) {
                    tv_chepaitype.text = item.type
                    carTypeCode = item.number
                }
            })
        }
    }

    // Set only from the OCR success callback and never reset, so a failed token request leaves
    // scanning blocked for this activity instance.
    private var tokenReady: Boolean = false

    // Returns the token flag, and shows a long toast when it is false so the user learns why the
    // scan did not start.
    private fun checkTokenReady(): Boolean {
        if (!tokenReady) {
            Toast.makeText(applicationContext, "token还未成功获取", Toast.LENGTH_LONG).show()
        }
        return tokenReady

    }

    private fun initOcr() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                val token = result.accessToken
                tokenReady = true
            }

            // Errors are only printed, and tokenReady stays false.
            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, applicationContext, "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY")
    }

    fun loadCarTypes()
    {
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

    fun submitQuery() {
        //提交
        if (tv_chejiahao.isEmptyText()) {
            showToast(tv_chejiahao.hint.toString())
            return
        }
        if (tv_fadongjihao.isEmptyText()) {
            showToast(tv_fadongjihao.hint.toString())
            return
        }
        if (tv_chepai.isEmptyText()) {
            showToast(tv_chepai.hint.toString())
            return
        }
        if (carTypeCode.isEmpty()) {
            showToast(tv_chepaitype.hint.toString())
            return
        }
        // Values are trimmed and upper-cased before sending, so " lsvab12 " becomes "LSVAB12".
        vin = tv_chejiahao.getTrimmedText().toUpperCase()
        engineNumber = tv_fadongjihao.getTrimmedText().toUpperCase()
        plateNumber = tv_chepai.getTrimmedText().toUpperCase()
        IllegalinDetailActivity.start(this, vin, engineNumber, carTypeCode, plateNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 120 matches the code used by ImageScanClickListener, and results that are not RESULT_OK
        // are ignored.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            showLoading("处理中...")
            VehicleLicenseRecognizer.recognize(
                this, PicFileHelper.getPicFile(applicationContext).absolutePath,
                object : VehicleLicenseRecognizer.VehicleLicenseCallback {
                    override fun onResult(response: String) {
                        // Loading is dismissed before parsing, so it closes even if the JSON is
                        // malformed.
                        disMissLoading()
                        LogUtils.logDebug(className, "onResult() called with: result = [$response]")
                        try {
                            val result = GsonUtils.fromJson(response, XinshiResult::class.java)
                            // A missing level anywhere in the result yields an empty string, which
                            // clears that field instead of keeping the old input.
                            tv_chepai.setText(result?.words_result?.号牌号码?.words ?: "")
                            tv_chejiahao.setText(result?.words_result?.车辆识别代号?.words ?: "")
                            tv_fadongjihao.setText(result?.words_result?.发动机号码?.words ?: "")
                        } catch (e: Exception) {
                            LogUtils.logErrorWithThrowable(className, "识别行驶证", e)
                        }
                    }
                })
        }
    }

    // Holds the activity explicitly so it can call the activity's private checkTokenReady.
    private class ImageScanClickListener(private val activity: IllegalinquiryActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.checkAuthority {
                if (!activity.checkTokenReady()) {
                    // Returns from the lambda only, so no camera is launched.
                    return@checkAuthority
                }
                val intent = Intent(activity, CameraActivity::class.java)
                // The camera writes to the same file path that onActivityResult later reads.
                intent.putExtra(
                    CameraActivity.KEY_OUTPUT_FILE_PATH,
                    PicFileHelper.getPicFile(activity.application).absolutePath
                )
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                activity.startActivityForResult(intent, 120)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the image picker's permissions manager, so it receives
        // them in addition to the base activity.
        com.lcw.library.imagepicker.utils.permissions.PermissionsManager.getInstance()
            .notifyPermissionsChange(permissions, grantResults)
    }
}
