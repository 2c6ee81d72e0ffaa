/*
 * Shows a single feedback entry that start passes as a Parcelable under the "title" extra. It
 * fills the result, update time, content and creation time, and picks a status icon from
 * feedbackStatus.
 */
package com.fenvenor.haoche.ui.c.groupcomplaints

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AdvisoryItemFeedBack
import kotlinx.android.synthetic.main.activity_feed_back_detail.*

class FeedBackdetailActivity : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_feed_back_detail

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)

        // Without the extra, every view keeps its layout defaults.
        if (intent.hasExtra("title")) {
            val backDetail = intent.getParcelableExtra<AdvisoryItemFeedBack>("title")
            // A null entry or null field shows as an empty string.
            tv_result.text=backDetail?.consultationResults
                ?: ""
            tvbackTime.text=backDetail?.updateTime
                ?: ""
            et_m_feedback_content.text=backDetail?.content
                ?: ""
            tvcreateTime.text=backDetail?.createTime
                ?: ""
            // Only statuses 1, 2 and 3 set an icon; any other value or a null entry leaves
            // index_image as it is.
            when {
                backDetail?.feedbackStatus == 1 -> {
                    index_image.setImageResource(R.drawable.icon_tijiao)
                }
                backDetail?.feedbackStatus == 2 -> {
                    index_image.setImageResource(R.drawable.icon_daishenhe)
                }
                backDetail?.feedbackStatus == 3 -> {
                    index_image.setImageResource(R.drawable.icon_finish)
                }

            }


        }

    }

    companion object {
        fun start(context: Context,detail : AdvisoryItemFeedBack?){

            val intent = Intent(context, FeedBackdetailActivity::class.java)
            // A null detail still stores the key, so hasExtra passes and initView shows empty
            // strings.
            intent.putExtra("title", detail)
            context.startActivity(intent)
        }
    }

}
