/*
 * Binds each BOrderInfo to a row of the R.layout.un_finish layout, filling in the status label,
 * the order fields and the picture and name of the other party. The action and after-sale buttons
 * are shown according to orderStatus. Whose picture and name appear depends on the order type held
 * in ZiXunOrderActivity's companion, which that activity sets in onCreate before its pages bind
 * rows. Clicks go to the four lambda fields, which the owner replaces after construction.
 */
package com.fenvenor.haoche.ui.b.order

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.BOrderInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.zhy.adapter.recyclerview.base.ViewHolder

class OrderAdapter(context : Context , viewType: Int, datas: List<BOrderInfo>): BaseRecyclerAdapter<BOrderInfo>(context, R.layout.un_finish, datas) {
    /**
     * Each callback starts as a no-op, so a click does nothing until the owner assigns a handler.
     */
    var onPayClick =  { _: BOrderInfo ->  }
    var onConsultClick =  { _: BOrderInfo ->  }
    var onEvaluateClick =  { _: BOrderInfo ->  }
    var onItemClick =  { _: BOrderInfo ->  }

    override fun convert(holder: ViewHolder, model: BOrderInfo, position: Int) {
        // Rows are recycled, so the after-sale button is hidden on every bind, and only status 1
        // shows it again; otherwise a reused row could keep a stale button.
        holder.setVisible(R.id.btn_after_sale,false)
        when(model.orderStatus) {
            //进行中
            0 -> {
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,true)
                holder.setText(R.id.tv_c_order_evaluete2verification2pay,"去咨询")
                holder.setText(R.id.btn_c_order_seerepair,"进行中")
            }
            //待支付
            1 -> {
                holder.setVisible(R.id.btn_after_sale,true)
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,true)
                holder.setText(R.id.tv_c_order_evaluete2verification2pay,"去支付")
                holder.setText(R.id.btn_c_order_seerepair,"待支付")

            }
            //待评价
            2 -> {
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,true)
                holder.setText(R.id.tv_c_order_evaluete2verification2pay,"去评价")
                holder.setText(R.id.btn_c_order_seerepair,"待评价")
            }
            //已完成
            4 -> {
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,false)
                holder.setText(R.id.btn_c_order_seerepair,"已完成")

            }
            //售后中
            3 -> {
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,false)
                holder.setText(R.id.btn_c_order_seerepair,"售后中")
            }
            else-> {
                holder.setVisible(R.id.tv_c_order_evaluete2verification2pay,false)
                holder.setVisible(R.id.btn_after_sale,false)
            }
        }
        holder.setText(R.id.tv_c_order_id, "订单编号：${model.id}")
        holder.setText(R.id.tv_c_order_create_time, "开始时间：${model.createTime}")
        // Visibility is set on both branches so a recycled row that had an end time does not keep
        // showing it.
        if (model.endTime!=null) {
            holder.setVisible(R.id.tv_c_order_finish_time,true)
            holder.setText(R.id.tv_c_order_finish_time, "结束时间：${model.endTime}")
        }else holder.setVisible(R.id.tv_c_order_finish_time,false)

        // Consultation codes 0, 1 and 2 each get their own label; any other value, e.g. 3 or -1,
        // falls to the on-site label.
        holder.setText(R.id.tv_service_name , when{
            model.consultation==0 ->"图文咨询"
            model.consultation==1 ->"视频咨询"
            model.consultation==2 ->"电话咨询"
            else ->"现场支持"
        })

        // Order type 0 shows the expert's picture and name, and any other type shows the
        // creator's.
        if (ZiXunOrderActivity.getOrderType()==0) {
            holder.getView<ImageView>(R.id.img_userpic).loadCircleImage(model.expertPic)
            holder.getView<TextView>(R.id.tv_name).text = model.expertName
        } else {
            holder.getView<ImageView>(R.id.img_userpic).loadCircleImage(model.createPic)
            holder.getView<TextView>(R.id.tv_name).text = model.createName
        }

        // Opens the feedback screen for this order's id; the button is only visible for status 1.
        holder.getView<TextView>(R.id.btn_after_sale).clickWithTrigger {
            ApplyFeedBackActivity.start(mContext, id = model.id)
        }

        // With order type 0, status 1 goes to pay, 0 to consult and any other status to evaluate;
        // since the button is only visible for 0, 1 and 2, evaluate is reached from status 2.
        // Other order types only log.
        holder.getView<TextView>(R.id.tv_c_order_evaluete2verification2pay).clickWithTrigger {
            if( ZiXunOrderActivity.getOrderType()==0) {
                if (model.orderStatus == 1) {
                    onPayClick(model)
                } else if (model.orderStatus == 0) {
                    onConsultClick(model)
                } else {
                    onEvaluateClick(model)
                }
            }else{
                Log.d("TAG","等待技师支付")
            }
        }

        // A tap anywhere on the row passes the whole model to onItemClick.
        holder.convertView.clickWithTrigger{
            onItemClick(model)
        }

    }

}
