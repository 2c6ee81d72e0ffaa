/*
 * Lists car brands under letter headers and tracks which brands the user has picked. Rows with
 * memberType 1 are drawn as headers, and rows with memberType 2 are drawn as brands through
 * BrandItemDelegate. A tap on a brand row goes to applySelection, which updates selectedBrands,
 * and the row redraws its check mark from that list. setMultipleChoice switches between toggling
 * many brands and keeping only the last tapped one.
 */
package com.fenvenor.haoche.ui.common.brand

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseAdapter2
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.widget.sidebar.SortItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class BrandAdapter(context: Context, arrayList: ArrayList<SortItem> ) : BaseAdapter2<SortItem>(context, arrayList) {
    init {
        addItemViewDelegate(BrandItemDelegate())
        // Header rows show only their sort text on a white background and get no click handler.
        addItemViewDelegate(object : ItemViewDelegate<SortItem?> {
            override fun convert(holder: ViewHolder?, item: SortItem?, position: Int) {
                if (holder != null && item != null) {
                    holder.setText(R.id.text1, item.pojoSortStr)
                    holder.getView<TextView>(R.id.text1).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                }
            }

            override fun isForViewType(item: SortItem?, position: Int): Boolean {
                return item?.memberType == 1
            }

            override fun getItemViewLayoutId(): Int {
                return R.layout.simple_list_item_header
            }
        })
    }

    /**
     * Membership is decided by CarBrand equality through contains and remove. getSelectedBrands
     * hands out this same list object rather than a copy.
     */
    private val selectedBrands : ArrayList<CarBrand> = ArrayList<CarBrand>()

    fun getSelectedBrands() = selectedBrands

    fun setMultipleChoice(value: Boolean) {
        multipleChoice = value
        notifyDataSetChanged()
    }

    private var multipleChoice = true

    /**
     * In multiple mode a tap toggles: a picked brand is removed and an unpicked one is added, so
     * no brand ever appears twice. Single mode clears the list first, so tapping the brand that is
     * already picked keeps it as the only choice.
     */
    private fun applySelection(  brand: CarBrand) {
        if (multipleChoice) {
            if (containsBrand(brand))
                selectedBrands.remove(brand)
            else
                selectedBrands.add(brand)
        } else {
            selectedBrands.clear()
            selectedBrands.add(brand)
        }
    }

    private fun containsBrand(brand: CarBrand) : Boolean {
        return selectedBrands.contains(brand);
    }




    inner class BrandItemDelegate : ItemViewDelegate<SortItem> {
        override fun convert(holder: ViewHolder?, item: SortItem?, position: Int) {
            if (holder == null || item == null)
                return
            holder.setText(R.id.text1, item.pojoSortStr)
            LogUtils.logDebug("retrofit", " itemview  计算 开始")
            // Rows with memberType 2 must be CarBrand instances, because any other SortItem here
            // makes this cast throw.
            val brand = item  as CarBrand

            // The check mark mirrors selectedBrands on every bind, which is why any change to the
            // selection must rebind each affected row.
            if (containsBrand(brand)) {

                LogUtils.logDebug("retrofit", " itemview  计算 结束 1")
                holder.getView<ImageView>(R.id.selected).visibility = View.VISIBLE
            } else {
                LogUtils.logDebug("retrofit", " itemview  计算 结束2")
                holder.getView<ImageView>(R.id.selected).visibility = View.GONE

            }

            holder.getView<ImageView>(R.id.logoImage).loadCircleImage(brand.brandIcon)  //加载圆形头像
            holder.convertView.clickWithTrigger{
                //子列表点击
                applySelection(brand)
                // In multiple mode only the tapped row is redrawn; single mode redraws every row.
                if (multipleChoice) notifyItemChanged(position) else notifyDataSetChanged()
            }
        }

        override fun isForViewType(item: SortItem?, position: Int): Boolean {
            return item?.memberType == 2
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.simple_list_item
        }
    }
}
