/*
 * Shows a favourites list. initView connects the top bar and a vertical RecyclerView to a
 * CollectAdapter. It then loads five OrderImpl entries into the adapter and asks the list to
 * redraw.
 */
package com.fenvenor.haoche.ui.b.collct

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.uimodel.OrderImpl
import com.fenvenor.haoche.entity.uimodel.OrderInfo
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *
 * Desc: 收藏列表
 */
class CollectListActivity : BaseActivity() {

    /**
     * Built lazily on first access, which happens inside initView. The same instance is attached
     * to the RecyclerView and receives the data.
     */
    private val adapter: CollectAdapter by lazy { CollectAdapter(activityContext) }

    override fun initView() {

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<RecyclerView>(R.id.list).layoutManager =
                LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.list).adapter = adapter


        adapter.replaceData(listOf(OrderImpl(), OrderImpl(), OrderImpl(), OrderImpl(), OrderImpl()))
        // replaceData only changes the backing list, so without this call the RecyclerView would
        // not pick up the new items.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int = R.layout.activity_collect_list


    /**
     * Starts with an empty ArrayList as mDatas and inflates item_order for each row.
     */
    class CollectAdapter(context: Context) :
            CommonAdapter<OrderInfo>(context, R.layout.item_order, ArrayList()) {

        /**
         * Replaces the contents of mDatas in place and sends no change notification. Callers must
         * notify the adapter themselves afterwards.
         */
        fun replaceData(infos: List<OrderInfo>) {
            mDatas.clear()
            mDatas.addAll(infos)
        }

        override fun convert(holder: ViewHolder?, info: OrderInfo?, position: Int) {
        }
    }
}
