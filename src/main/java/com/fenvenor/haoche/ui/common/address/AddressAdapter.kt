/*
 * A list adapter that binds each address's name, phone and address text into a row. It reports
 * taps through one listener lambda: op code 4 for the edit icon and 5 for the row.
 */
package com.fenvenor.haoche.ui.common.address

import android.content.Context
import android.widget.ImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.AddressInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.zhy.adapter.recyclerview.base.ViewHolder

class AddressAdapter(context: Context?, layoutId: Int, list: List<AddressInfo>?) : BaseRecyclerAdapter<AddressInfo>(context, layoutId, list) {


    // called with 4 when the edit icon is tapped, 5 when the item itself is tapped
    var listener: (op: Int, AddressInfo?) -> Unit = { _, _ -> }

    override fun convert(holder: ViewHolder, item: AddressInfo, position: Int) {
        holder.setText(R.id.tv_user_name, item.linkName)
        holder.setText(R.id.tv_phone, item.linkTel)
        holder.setText(R.id.tv_address, "${item.address}")
        holder.getView<ImageView>(R.id.ivedit).clickWithTrigger {
            listener(4, item)
        }
        // Both handlers pass the bound item rather than the position, so the callback receives the
        // address itself.
        holder.convertView.clickWithTrigger {
            listener(5, item)
        }
    }

}
