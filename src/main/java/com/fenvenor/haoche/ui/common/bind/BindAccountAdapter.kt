/*
 * Fills each item_bind_account row from a KVInfo, with the key as the title and the value as the
 * status text. A null holder skips the row, and null fields are passed to setText as they are.
 */
package com.fenvenor.haoche.ui.common.bind

import android.content.Context

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.KVInfo
import com.zhy.adapter.recyclerview.base.ViewHolder

class BindAccountAdapter(context: Context, data: ArrayList<KVInfo>) :
    BaseRecyclerAdapter<KVInfo>(context, R.layout.item_bind_account, data) {

    override fun convert(holder: ViewHolder?, info: KVInfo?, pos: Int) {
        holder?.let {
            holder?.setText(R.id.title, info?.key)
            holder?.setText(R.id.status, info?.value)
        }

    }
}
