/*
 * Shows a header plus one card per question in the list as a section of the home RecyclerView. The
 * header's more link opens the full question list. Each card shows the asker, car type, title,
 * description, avatar, a reward amount and a resolved or unresolved status, and a tap opens the
 * question's detail screen. The cell count follows the size of the current list.
 */
package com.fenvenor.haoche.ui.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.b.question.PostQuestionDetailActivity
import com.fenvenor.haoche.ui.b.question.PostQuestionsListActivity
import com.fenvenor.haoche.util.SpanUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * desc   : 问问列表
 */
class HomeQuestionAdapter(val context: Context,  var list: List<SendDetail>) :
    Section(
        SectionParameters.builder().headerResourceId(R.layout.section_advisory_header)
            .itemResourceId(R.layout.section_home_advisory_item).build()
    ) {


    /**
     * Read from the current list, so assigning a new list changes the count the section reports.
     */
    override fun getContentItemsTotal(): Int {
        return list.size
    }

    /**
     * Only wires the more link; the header has no data to bind.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        holder?.run {
            (this as ViewHolder).getView<TextView>(R.id.tv_question_more).setOnClickListener {
                PostQuestionsListActivity.start(context)
            }
        }
    }
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = list[position]
        item?.run {
            viewHolder.getView<TextView>(R.id.tvUserName).text = username

            viewHolder.getView<TextView>(R.id.tvCarType).text = carTypeName
            viewHolder.getView<TextView>(R.id.tvQuestionTitle).text = title
            //是否是悬赏问题
            viewHolder.getView<TextView>(R.id.tvdRewardIntegral).visibility = if (!TextUtils.isEmpty(booleanReward) && booleanReward == "是") View.VISIBLE else View.GONE
            // Text that does not parse as a number shows as 0. The value is rounded half-up to 2
            // places and trailing zeros are dropped: "12.500" becomes 12.50 and shows as "12.5",
            // "3.456" shows as "3.46", and "100" becomes 1E+2, which toPlainString prints as
            // "100". The text is set even when the view is hidden.
            val decimalValue = rewardIntegral.toBigDecimalOrNull() ?: BigDecimal.ZERO
            viewHolder.getView<TextView>(R.id.tvdRewardIntegral).text = decimalValue.setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString()


            viewHolder.getView<TextView>(R.id.tvIssueContent).text = problemDescription

            // Only the exact value "否" counts as unresolved; any other value, including null or
            // empty, takes the resolved branch.
            if (booleanResolve == "否"){
                // 未解决 ，等待解答
                viewHolder.getView<TextView>(R.id.tvStatusContent).text = "该问题等待解决"
                // isSelected drives the view's selected state, false for unresolved and true for
                // resolved.
                viewHolder.getView<TextView>(R.id.tvStatusContent).isSelected = false

                viewHolder.getView<TextView>(R.id.tvStatus).text = "未解决"
                viewHolder.getView<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context,R.color.text_black))
            }else{
                // The status text, with the resolver's name highlighted, is set only when a
                // resolver name is present.
                if (!TextUtils.isEmpty(resolveUsername)) {
                    val highlightText = SpanUtils.highlightText(
                        "该问题已由${resolveUsername}解决",
                        resolveUsername,
                        ContextCompat.getColor(context, R.color.yellow)
                    )
                    viewHolder.getView<TextView>(R.id.tvStatusContent).text = highlightText
                }

                viewHolder.getView<TextView>(R.id.tvStatusContent).isSelected = true

                viewHolder.getView<TextView>(R.id.tvStatus).text = "已解决"
                viewHolder.getView<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context,R.color.yellow))
            }

            viewHolder.getView<ImageView>(R.id.civ_avatar)
                .loadCircleImage(avatar)

            viewHolder.convertView.setOnClickListener {
                // Passes the question id and the fixed argument 2 to the detail screen.
                PostQuestionDetailActivity.start(context, id,2)
            }
        }
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return  ViewHolder.createViewHolder(context, view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return  ViewHolder(context, view)
    }

}
