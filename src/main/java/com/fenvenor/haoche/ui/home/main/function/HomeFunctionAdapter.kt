/*
 * Shows the home screen's service shortcuts from a fixed set of entries and reports taps back
 * through a callback. The adapter fills its own data in init. It registers two item delegates that
 * split on a position code of 10. Entries at 10 or above use one layout. Entries below 10 use
 * another layout and can be hidden. Both delegates keep a reference to the adapter so they can
 * read its context and its current click callback.
 */
package com.fenvenor.haoche.ui.home.main.function

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseAdapter2
import com.fenvenor.haoche.entity.FunctionInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.ImageLoader2
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class HomeFunctionAdapter(val context: Context) : BaseAdapter2<FunctionInfo>(context, mutableListOf()) {

    /**
     * Both delegates read this when the click happens, so setting it after binding still works. It
     * receives the item's position code (10–13 for the built-in entries), not its list index. By
     * default it does nothing.
     */
    var onItemClick: (Int) -> Unit = { }

    init {
        // Replaces the empty list given to the superclass with four fixed entries. Each code is 10
        // or above, so all four render through FunctionItemDelegate.
        mDatas = mutableListOf<FunctionInfo>().apply {
            add(FunctionInfo(10, R.drawable.icon_home_mei, "洗美"))
            add(FunctionInfo(11, R.drawable.icon_home_wei, "保养"))
            add(FunctionInfo(12, R.drawable.icon_home_xiu, "安装"))
            add(FunctionInfo(13, R.drawable.icon_home_zhuan, "维修"))
        }
        // The two delegates use complementary conditions on the position code, so every item
        // matches exactly one of them.
        addItemViewDelegate(FunctionItemDelegate(this))
        addItemViewDelegate(SlotItemDelegate(this))
    }

    class FunctionItemDelegate(val adapter: HomeFunctionAdapter) : ItemViewDelegate<FunctionInfo> {

        override fun isForViewType(item: FunctionInfo?, position: Int): Boolean {

            // A null item counts as position 0, so it never matches here and goes to
            // SlotItemDelegate.
            return (item?.position ?: 0) >= 10
        }

        override fun convert(holder: ViewHolder?, item: FunctionInfo?, position: Int) {
            if (holder != null) {
                item?.let {
                    val imageView = holder.getView<AppCompatImageView>(R.id.imageview)
                    val titleTv = holder.getView<TextView>(R.id.title)
                    ImageLoader2.load(adapter.context,imageView, item.img)
                    titleTv.text = item.title
                    holder.convertView.clickWithTrigger {
                        adapter.onItemClick(item.position)
                    }
                }
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_c_function_1
        }
    }

    class SlotItemDelegate(val adapter: HomeFunctionAdapter) : ItemViewDelegate<FunctionInfo> {

        override fun isForViewType(item: FunctionInfo?, position: Int): Boolean {
            return (item?.position ?: 0) < 10
        }

        override fun convert(holder: ViewHolder?, item: FunctionInfo?, position: Int) {
            if (holder != null && item != null) {
                // Hidden items use INVISIBLE rather than GONE, so the cell keeps its space in the
                // list. A recycled holder is set visible again before it is bound.
                if (item.show){
                    holder.convertView.visibility = View.VISIBLE
                    val imageView = holder.getView<AppCompatImageView>(R.id.imageview)
                    val titleTv = holder.getView<TextView>(R.id.title)
                    ImageLoader2.load(adapter.context,imageView, item.img)
                    titleTv.text = item.title
                    holder.convertView.clickWithTrigger {
                        adapter.onItemClick(item.position)
                    }
                }else{
                    holder.convertView.visibility = View.INVISIBLE
                }
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_c_function_3
        }
    }
}
