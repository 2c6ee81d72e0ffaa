/*
 * Shows a mixed list of SortItem rows. CarBrand entries are brand rows the user can pick, and
 * every other item is a plain section header; both use the same layout. A click on a brand row
 * calls select. select stores that position, redraws every row so only the matching brand row gets
 * the bg_white background, and then reports the brand through onBrandSelected.
 */
package com.fenvenor.haoche.ui.common.brand

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseAdapter2
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.widget.sidebar.SortItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Description : CarBrandAdapter
 */
class CarBrandAdapter(context: Context, arrayList: ArrayList<SortItem>) :
    BaseAdapter2<SortItem>(context, arrayList) {
    /**
     * Adapter position of the highlighted brand. It starts at 0, so the first row is highlighted
     * before any click, unless row 0 is a header, because the header delegate ignores this value.
     */
    private var selectedPosition = 0

    init {
        // The delegates split on `is CarBrand` versus `!is CarBrand`, so each item matches exactly
        // one of them. A null item goes to the header delegate and binds nothing.
        addItemViewDelegate(BrandItemDelegate())
        addItemViewDelegate(object : ItemViewDelegate<SortItem?> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.simple_list_item_header
            }

            override fun isForViewType(item: SortItem?, position: Int): Boolean {
                return item !is CarBrand
            }

            override fun convert(holder: ViewHolder?, sortItem: SortItem?, position: Int) {
                holder?.let {
                    sortItem?.let {
                        holder.setText(R.id.text1, sortItem.pojoSortStr)
                        holder.getView<TextView>(R.id.text1).setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.white)
                        )
                    }

                }

            }
        })
    }

    /**
     * Does nothing by default; the host sets it to react to a selection.
     */
    var onBrandSelected: (Int, CarBrand) -> Unit = { _: Int, _: CarBrand -> }

    fun select(position: Int, brand: CarBrand) {
        selectedPosition = position
        // A full refresh is needed because the row that was highlighted before must also go back
        // to white.
        notifyDataSetChanged()
        onBrandSelected.invoke(position, brand)
    }

    inner class BrandItemDelegate : ItemViewDelegate<SortItem?> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.simple_list_item_header
        }

        override fun isForViewType(item: SortItem?, position: Int): Boolean {
            return item is CarBrand
        }

        override fun convert(holder: ViewHolder?, sortItem: SortItem?, position: Int) {
            holder?.let {
                sortItem?.let {
                    holder.setText(R.id.text1, sortItem.pojoSortStr)
                    // The check compares adapter positions, so adding or removing items changes
                    // which row looks selected.
                    if (selectedPosition == position) {
                        holder.getView<TextView>(R.id.text1).setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.bg_white)
                        )
                    } else {
                        holder.getView<TextView>(R.id.text1).setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.white)
                        )
                    }
                    // The listener is set again on every bind, so it uses the position of the
                    // current binding.
                    holder.convertView.clickWithTrigger {
                        select(position, sortItem as CarBrand)
                    }
                }

            }
        }


    }
}
