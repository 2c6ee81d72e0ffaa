/*
 * Collects a vehicle's VIN, engine number and plate number and passes them to
 * MaintenancePayActivity once all three are filled. The fields can be typed in or filled by a
 * scan. initData wires the submit and scan buttons and starts the OCR token request. The scan
 * button opens the camera only after the token callback has set tokenReady. The camera writes to
 * the PicFileHelper picture file, and onActivityResult sends that same file to
 * VehicleLicenseRecognizer, then parses the returned JSON into the three fields.
 */
package com.fenvenor.haoche.ui.b.others

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.ui.camera.CameraActivity
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.XinshiResult
import com.fenvenor.haoche.ext.checkAuthority
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ext.isEmptyText
import com.fenvenor.haoche.ui.mycar.PicFileHelper
import com.fenvenor.haoche.ui.mycar.VehicleLicenseRecognizer
import com.fenvenor.haoche.util.GsonUtils
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.widget.lazyviewpager.LazyFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_maintenanceorder.*

class MaintenanceOrderFragment : BaseFragment(), LazyFragmentPagerAdapter.CachedFragment {
    private var vin = ""
    private var engineNumber = ""
    private var plateNumber = ""

    // Only the token success callback sets this, and nothing resets it. If token setup fails,
    // every scan attempt is refused.
    private var tokenReady: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun getLayoutId() = R.layout.fragment_maintenanceorder

    // Shows a long toast when the token is missing, so callers only need to return on false.
    private fun checkTokenReady(): Boolean {
        if (!tokenReady) {
            Toast.makeText(app, "token还未成功获取", Toast.LENGTH_LONG).show()
        }
        return tokenReady
    }

    /**
     * 用明文ak，sk初始化SDK
     */
    private fun initOcrToken() {
        // Runs asynchronously, so a scan tapped before the callback arrives goes down the
        // not-ready path. The error branch only prints the error and leaves tokenReady false.
        OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                val token = result.accessToken
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, app, "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY")
    }
    override fun initData() {
        comit.clickWithTrigger {
            submitForm()
        }
        imageScan.setOnClickListener(ScanClickListener())
        initOcrToken()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(R.id.topbar)
        immersionBar.init()
    }


    companion object {

        fun newInstance(param1: String, param2: String): MaintenanceOrderFragment {
            val fragment = MaintenanceOrderFragment()
            val args = Bundle().apply {
            }
            fragment.arguments = args
            return fragment
        }
    }

    // Checks the VIN, then the engine number, then the plate. The first empty field shows its own
    // hint as a toast and stops submission.
    fun submitForm() {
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

        // Each value is trimmed and upper-cased before it is stored and passed on, so " lfv2a "
        // becomes "LFV2A".
        vin = tv_chejiahao.getTrimmedText().toUpperCase()
        engineNumber = tv_fadongjihao.getTrimmedText().toUpperCase()
        plateNumber = tv_chepai.getTrimmedText().toUpperCase()
        MaintenancePayActivity.start(mContext, vin, engineNumber, plateNumber)
    }

    private inner class ScanClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // 通用文字识别参数设置
            checkAuthority {
                // Returning from the checkAuthority block skips launching the camera.
                if (!checkTokenReady()) {
                    return@checkAuthority
                }
                // 请为图像识别生成唯一的图像路径，这儿需要修改
                val intent = Intent(context, CameraActivity::class.java)
                // onActivityResult reads the same PicFileHelper file, so both calls must resolve
                // to one path for recognition to see the new photo.
                intent.putExtra("outputFilePath",
                    PicFileHelper.getPicFile(app.getApplicationContext()).absolutePath)
                intent.putExtra("contentType",
                    "general")
                // 裁剪图片并进行识别回调
                startActivityForResult(intent, 120)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 120 from the scan launch with RESULT_OK is handled, so a cancelled
        // camera does nothing and shows no loading.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            showLoading("处理中...")
            VehicleLicenseRecognizer.recognize(context,
                PicFileHelper.getPicFile(app).absolutePath,
                object : VehicleLicenseRecognizer.VehicleLicenseCallback {
                    override fun onResult(result: String?) {
                        disMissLoading()
                        LogUtils.logDebug(tag, "onResult() called with: result = [$result]")

                        // Any null step in the parsed result gives "", so that field is cleared
                        // rather than keeping old text. A thrown exception is only logged, and
                        // fields not yet set keep their values.
                        try {
                            val xinshiResult: XinshiResult? = GsonUtils.fromJson(result, XinshiResult::class.java)
                            tv_chepai.setText(xinshiResult?.getWords_result()?.get号牌号码()?.getWords()?:"")
                            tv_chejiahao.setText(xinshiResult?.getWords_result()?.get车辆识别代号()?.getWords()?:"")
                            tv_fadongjihao.setText(xinshiResult?.getWords_result()?.get发动机号码()?.getWords()?:"")
                        } catch (e: Exception) {
                            LogUtils.logErrorWithThrowable(tag, "识别行驶证", e)
                        }
                    }
                })
        }
    }
}
