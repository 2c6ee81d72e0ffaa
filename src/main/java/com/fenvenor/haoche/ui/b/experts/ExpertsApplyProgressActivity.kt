/*
 * Shows an expert application as a filled-in form whose fields are disabled. initView registers
 * the activity as the top bar listener and starts loadApplyInfo. loadApplyInfo requests the record
 * with getMyExpertApply, runs it on the RxSchedulers schedulers and passes the subscription to
 * addSubscription. The success callback picks a progress image and fills the fields according to
 * checkStatus. For an approved record whose canUpdate is "1", it also sets the top bar's right
 * text; tapping that text opens ExpertsApplyActivity.
 */
package com.fenvenor.haoche.ui.b.experts

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ExperApplyInfo
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class ExpertsApplyProgressActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_experts_apply_progress

    override fun initView() {
        super.initView()
        // Passing this activity routes top bar taps to the overrides below, including
        // onTopBarTextRightClick.
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        loadApplyInfo()
    }

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        // The edit form opens on top of this screen, because this activity is not finished here.
        ExpertsApplyActivity.start(mContext)
    }

    private fun loadApplyInfo() {
        addSubscription(
                ServiceFactory.getService().getMyExpertApply(null)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultObserver<ExperApplyInfo>() {
                            // Both failure overrides only delegate to ResultObserver, so on
                            // failure the default handling runs and no field is filled.
                            override fun onFail3(code: Int, message: String?) {
                                super.onFail3(code, message)
                            }

                            override fun showError(message: String?) {
                                super.showError(message)

                            }

                            // Each branch compares obj?.checkStatus with an ExperApplyInfo
                            // constant. The first match wins, and a status that matches none
                            // leaves the screen unchanged.
                            override fun onSuccess(obj: ExperApplyInfo?, msg: String?) {
                                Log.d(this@ExpertsApplyProgressActivity.className, "onSuccess() called with: obj = [$obj], msg = [$msg]")
                                when {
                                    // Waiting branch: sets the progress image, then writes every
                                    // field from obj.
                                    obj?.checkStatus == ExperApplyInfo.CHECK_WAITING -> {
                                        //审核中
                                        findViewById<AppCompatImageView>(R.id.imageProgress).setImageResource(R.drawable.icon_certify_tow)
                                        // ExpertTextBinder disables each view it writes, so these
                                        // edit texts cannot be changed here; null values show as
                                        // empty text.
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.experts_name), obj?.username)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_sfnum), obj?.idCard)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_phone), obj?.mobile)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_email), obj?.email)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_num), obj?.professionalCardNum)
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.expert_time), obj?.workYear)
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.expert_goodat), obj?.carTypeName)
                                        // itemDesc is joined with commas, so a list of "A" and "B"
                                        // shows as "A,B"; a null list gives "".
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.tv_spinner), obj?.itemDesc?.joinToString(",") ?: "")
                                        findViewById<ImageView>(R.id.expert_img).loadImage(obj?.professionalCard)
                                    }
                                    // Approved branch: it fills the same fields as the waiting
                                    // branch but shows a different progress image.
                                    obj?.checkStatus == ExperApplyInfo.CHECK_PASS -> {
                                        //审核通过
                                        //需修改
                                        if (obj?.canUpdate == "1") {
                                            findViewById<TopBar>(R.id.topbar).setRightText("修改")
                                        }
                                        findViewById<AppCompatImageView>(R.id.imageProgress).setImageResource(R.drawable.icon_certify_three)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.experts_name), obj?.username)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_sfnum), obj?.idCard)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_phone), obj?.mobile)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_email), obj?.email)
                                        ExpertTextBinder.setText(findViewById<AppCompatEditText>(R.id.expert_num), obj?.professionalCardNum)
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.expert_time), obj?.workYear)
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.expert_goodat), obj?.carTypeName)
                                        ExpertTextBinder.setText(findViewById<TextView>(R.id.tv_spinner), obj?.itemDesc?.joinToString(",") ?: "")
                                        findViewById<ImageView>(R.id.expert_img).loadImage(obj?.professionalCard)
                                    }
                                    // A rejected record changes nothing on the screen.
                                    obj?.checkStatus == ExperApplyInfo.Check_false -> {
                                        //审核失败
                                    }
                                }
                            }

                        })
        )
    }
    companion object {
        /**
         * No extras are passed; the screen loads all of its data itself through loadApplyInfo.
         */
        fun start(context: Context){
            val intent = Intent(context,
                    ExpertsApplyProgressActivity::class.java)
            context.startActivity(intent)
        }
    }
}
