/*
 * Implements a multi-select tag list. Each M_ServerPro shows its typeName and is marked selected
 * while it is in selectedItems. Tapping a tag adds it to or removes it from that list and redraws
 * every row.
 */
package com.fenvenor.haoche.ui.common.brand

import android.content.Context
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.ext.click
import com.zhy.adapter.recyclerview.base.ViewHolder

class TagSelectAdapter(context: Context) :
    BaseRecyclerAdapter<M_ServerPro>(context, R.layout.weixiu_tag_item_view, ArrayList<M_ServerPro>()) {

    // 记录被选中的方块
    private val selectedItems = ArrayList<M_ServerPro>()

    fun toggleItem(item: M_ServerPro) {
        // contains and remove use M_ServerPro equality, so tapping the same tag twice leaves it
        // unselected again.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    fun getSelectedItems(): ArrayList<M_ServerPro> = selectedItems

    override fun convert(holder: ViewHolder?, item: M_ServerPro?, position: Int) {
        holder?.apply {
            // 设置选中状态
            item?.let {
                setSelected(R.id.tvtag, selectedItems.contains(item))
                setText(R.id.tvtag, it.typeName)
                // 点击事件，触发选择/取消选择
                convertView.click {
                    // The listener is set again on each bind, so it toggles the item bound at that
                    // moment.
                    toggleItem(item)
                }
            }
        }

    }
}
