/*
 * Shows a list of SortItem entries in a RecyclerView through two view delegates chosen per item:
 * EPCBrandsInfo entries become brand rows with a circular icon and a name parsed as HTML, and
 * every other item becomes a header showing its pojoSortStr. The two isForViewType checks are
 * complementary, so each item matches exactly one delegate. Tapping a brand row opens
 * EPCBrandsChooseActivity in mode "M" with that brand and a new EPCParams.
 */
package com.fenvenor.haoche.ui.b.others.epc

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseAdapter2
import com.fenvenor.haoche.entity.EPCBrandsInfo
import com.fenvenor.haoche.entity.params.EPCParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.b.others.EPCBrandsChooseActivity
import com.fenvenor.haoche.widget.sidebar.SortItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class EPCBrandsAdapter(context: Context, arrayList: ArrayList<SortItem>) : BaseAdapter2<SortItem>(context, arrayList) {
    class BrandDelegate(private val context: Context) : ItemViewDelegate<SortItem> {

        @SuppressLint("NewApi")
        override fun convert(holder: ViewHolder?, item: SortItem?, position: Int) {
            if (holder == null || item == null) return
            // The cast holds because this delegate is picked only when isForViewType saw an
            // EPCBrandsInfo.
            val info = item as EPCBrandsInfo
            holder.getView<ImageView>(R.id.img_icon).loadCircleImage(info.icon)
            // The name is parsed as HTML, so markup in it shows as formatting;
            // FROM_HTML_MODE_LEGACY needs API 24, which the NewApi suppression covers.
            holder.getView<TextView>(R.id.tv_brand).text = Html.fromHtml(info.brand, Html.FROM_HTML_MODE_LEGACY, null, null)
            holder.convertView.clickWithTrigger {
                EPCBrandsChooseActivity.startActivity(context, false, "M", info, EPCParams())
            }
        }

        override fun isForViewType(item: SortItem?, position: Int): Boolean {
            return item is EPCBrandsInfo
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_epc_brands_view
        }
    }

    class HeaderDelegate : ItemViewDelegate<SortItem> {

        @SuppressLint("NewApi")
        override fun convert(holder: ViewHolder?, item: SortItem?, position: Int) {
            if (holder == null || item == null) return
            holder.setText(R.id.text1,Html.fromHtml(item.pojoSortStr, Html.FROM_HTML_MODE_LEGACY, null, null))
        }

        override fun isForViewType(item: SortItem?, position: Int): Boolean {
            // Catches every item that is not a brand, including null, which convert then skips.
            return item !is EPCBrandsInfo
        }
        override fun getItemViewLayoutId(): Int {
            return R.layout.simple_list_item_header
        }
    }
    /**
     * Both delegates are registered with the base adapter, which asks each one's isForViewType to
     * pick the layout per position.
     */
    init {
        this.addItemViewDelegate(BrandDelegate(context))
        this.addItemViewDelegate(HeaderDelegate())
    }
}
