/*
 * Lists past searches as text rows. Tapping a row opens the store list searched by that entry's
 * name.
 */
package com.fenvenor.haoche.ui.home.main.function

import android.content.Context
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.SearchHistoryInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.store.StoreListActivity
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

class SearchHistoryAdapter(context: Context, arrayList: ArrayList<SearchHistoryInfo>): BaseRecyclerAdapter<SearchHistoryInfo>(context, R.layout.item_home_history_text, arrayList) {

    override fun convert(holder: ViewHolder?, info: SearchHistoryInfo?, position: Int) {
        if (holder != null) {
            holder.setText(R.id.text, info?.searchName)
            holder.convertView.clickWithTrigger {
                // A null entry or name still navigates, using an empty keyword.
                StoreListActivity.startWithKeyWords(mContext, info?.searchName ?: "")
            }
        }
    }
}
