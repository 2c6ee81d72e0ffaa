/*
 * Binds one question record per list row: user name, applicable car type, title, description,
 * avatar, an optional reward amount and a solved or unsolved status block. The whole row opens the
 * question's detail screen. All work happens in convert, which reads the record's getters and
 * writes the values into views through the holder; a null holder or record leaves the row
 * untouched.
 */
package com.fenvenor.haoche.ui.b.question

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.util.ImageLoader2
import com.fenvenor.haoche.util.SpanUtils
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.math.BigDecimal

class QuestionAdapter(context: Context?, layoutId: Int, list: List<SendDetail?>?) : BaseRecyclerAdapter<SendDetail?>(context, layoutId, list) {
    override fun convert(holder: ViewHolder?, detail: SendDetail?, position: Int) {
        if (holder != null) {
            if (detail != null) {
                holder.setText(R.id.tv_username, detail.getUsername())
                //适用车型
                holder.setText(R.id.tvCarType, detail.getCarTypeName())
                //问题标题
                holder.setText(R.id.tvQuestionTitle, detail.getTitle())
                //悬赏积分
                holder.setVisible(R.id.tvdRewardIntegral, !TextUtils.isEmpty(detail.getBooleanReward()) && detail.getBooleanReward() == "是")
                // A reward value that does not parse becomes null and is shown as 0. Otherwise
                // trailing zeros are stripped and toPlainString avoids exponent form, so "10.50"
                // shows as "10.5" and "100.00" (1E+2 after stripping) shows as "100".
                val stripTrailingZeros: BigDecimal? = detail.getRewardIntegral().toBigDecimalOrNull()
                holder.setText(R.id.tvdRewardIntegral, (stripTrailingZeros ?: BigDecimal.ZERO).stripTrailingZeros().toPlainString())
                //问题描述
                holder.setText(R.id.tvIssueContent, detail.getProblemDescription())
                // Only the exact value "否" counts as unsolved. Any other value, including an empty
                // one, takes the solved branch with the highlight color and label icon.
                if (detail.getBooleanResolve() == "否") {
                    holder.setText(R.id.tvStatus, "未解决")
                    holder.setTextColor(R.id.tvStatus, Color.parseColor("#333333"))
                    holder.setImageResource(R.id.img_fast, R.drawable.icon_home_label_default)
                    holder.setText(R.id.tvStatusContent, SpannableStringBuilder("该问题等待解决"))
                } else {
                    holder.setText(R.id.tvStatus, "已解决")
                    holder.setTextColor(R.id.tvStatus, Color.parseColor("#FFFB9929"))
                    holder.setImageResource(R.id.img_fast, R.drawable.icon_home_label)
                    // The status line is filled only when a solver name is present, and that name
                    // is highlighted in yellow inside the sentence.
                    if (!TextUtils.isEmpty(detail.getResolveUsername())) {
                        val resolveUsername = "该问题已由${detail.getResolveUsername()}解决"
                        holder.setText(R.id.tvStatusContent, SpanUtils.highlightText(resolveUsername, detail.getResolveUsername(), ContextCompat.getColor(holder.itemView.context, R.color.yellow)))
                    }
                }
                val imageView: ImageView? = holder.getView(R.id.civ_avatar)
                ImageLoader2.loadImage(mContext, imageView, detail.getAvatar())
                // The listener is replaced on every bind, so it always captures the record
                // currently shown in this row.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View?) {
                        PostQuestionDetailActivity.Companion.start(holder.itemView.context, detail.getId(), 2)
                    }
                })
            }
        }
    }
}
