/*
 * Shows a fixed set of eight function tiles, each with an icon, a title and a count badge, and
 * opens a different screen when a tile is tapped. Three tile counts come from the OrderStatis
 * passed in, and the other tiles use 0, which hides their badge. The list is built once in init,
 * and convert binds each row. The click handler picks its destination by the row's position, so
 * the list order and the when branches must match.
 */
package com.fenvenor.haoche.ui.home.function

import android.content.Context
import android.net.Uri
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.WebViewActivity
import com.fenvenor.haoche.base.WebViewConfig
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.FunctionInfos
import com.fenvenor.haoche.entity.OrderStatis
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.m.activity.JoinStoreActivity
import com.fenvenor.haoche.ui.m.activity.MDateSignatrueActivity
import com.fenvenor.haoche.ui.m.activity.order.MAfterSalesOrderActivity
import com.fenvenor.haoche.ui.m.activity.order.MConfirmOrderActivity
import com.fenvenor.haoche.util.ImageLoader2
import com.zhy.adapter.recyclerview.base.ViewHolder

class OrderFunctionAdapter(private val context: Context, private val orderStatis: OrderStatis) :
    BaseRecyclerAdapter<FunctionInfos>(context, R.layout.item_m_function, ArrayList()) {

    init {
        // This replaces the empty list given to the base adapter. The index of each entry is the
        // position that convert's when switches on, so reordering or inserting entries means
        // changing the click branches too. For example, index 3 is the complaint tile and opens
        // the after-sales screen.
        mDatas = listOf(
            FunctionInfos(R.drawable.icon_order_dqr, "待确认订单", orderStatis.pendingOrderCount),
            FunctionInfos(R.drawable.icon_order_yqr, "已确认订单", 0),
            FunctionInfos(R.drawable.icon_order_dpj, "待评价订单", orderStatis.needCommentCount),
            FunctionInfos(R.drawable.icon_order_ts, "投诉管理", orderStatis.complaintOrderCount),
            FunctionInfos(R.drawable.icon_home_buy, "买配件", 0),
            FunctionInfos(R.drawable.icon_zd, "门店诊断", 0),
            FunctionInfos(R.drawable.icon_day, "日签生成器", 0),
            FunctionInfos(R.drawable.icon_join, "我要加盟", 0)
        )
    }

    override fun convert(holder: ViewHolder?, item: FunctionInfos?, position: Int) {
        // Null holder or null item returns without binding anything.
        holder ?: return
        item ?: return

        val img = holder.getView<AppCompatImageView>(R.id.img_m_mian_function)
        val tvTitle = holder.getView<TextView>(R.id.title)
        val tv_m_orderstatis_size = holder.getView<TextView>(R.id.tv_m_orderstatis_size)

        ImageLoader2.loadImage(context, img, item.img)
        tvTitle.text = item.title
        // The count is always written as text, but a size of exactly 0 hides the badge.
        holder.setText(R.id.tv_m_orderstatis_size, "" + item.size)
        if (item.size == 0) {
            holder.setVisible(R.id.tv_m_orderstatis_size, false)
        }

        // The listener is attached again on each bind and captures that bind's position.
        holder.convertView.clickWithTrigger {
            // Positions 0 to 6 have their own branches, and position 7 or any higher value falls
            // through to else and opens the join-store screen.
            when (position) {
                // Positions 0, 1 and 2 all open the same confirm-order screen and differ only by
                // the argument 1, 2 or 3.
                0 -> {
                    // 待确认
                    MConfirmOrderActivity.start(mContext, 1)
                }
                1 -> {
                    // 已确认订单
                    MConfirmOrderActivity.start(mContext, 2)
                }
                2 -> {
                    // 待评价订单

                    MConfirmOrderActivity.start(mContext, 3)
                }
                3 -> {
                    //投诉管理
                    MAfterSalesOrderActivity.start(mContext)
                }
                4 -> {
                    //买配件
                    WebViewActivity.launch(
                        App.getInstance(),
                        WebViewConfig().apply {
                            url = Uri.parse("https://www.autoafs.com/").toString()
                            title = "买配件"
                            showTitleBar = false
                        },
                        1
                    )
                }
                5 -> {
                    //门店诊断
                }
                6 -> {
                    //日签生成器
                    MDateSignatrueActivity.start(mContext)
                }
                else -> {
                    //我要加盟
                    JoinStoreActivity.start(mContext)
                }
            }
        }

    }
}
