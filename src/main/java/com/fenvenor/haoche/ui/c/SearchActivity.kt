/*
 * Runs a search screen that shows the user's past search terms and the popular terms as two
 * wrapping lists of chips, and opens a keyword-filtered store list. initView sets up both lists,
 * each with its own HistoryAdapter, and loads the popular terms once. The history reloads on every
 * onResume. A search starts from the Enter key, from the top bar's right text or from a tap on any
 * chip, and each of these paths ends in StoreListActivity.startWithKeyWords. Loading and clearing
 * the history are skipped for a logged-out user, and each request is registered through
 * addSubscription.
 */
package com.fenvenor.haoche.ui.c

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.SearchHistoryInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.ui.store.StoreListActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    // Deletes the history on the server and empties the local list only after the server reports
    // success. A logged-out user gets neither a request nor any feedback.
    private fun clearHistory() {
        if (!isLoggedIn) {
            return
        }
        addSubscription(
                ServiceFactory.getService()
                        .deleteSearchHistory()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultObserver<Any>() {
                            override fun onSuccess(`object`: Any?, resMessage: String?) {
                                // Clears the adapter's backing list in place and redraws it, so
                                // the history view empties without a reload.
                                historyAdapter.datas!!.clear()
                                historyAdapter.notifyDataSetChanged()
                            }
                        }))
    }


    private fun loadHotWords() {
        addSubscription(
                ServiceFactory.getService()
                        .getPopularSearches(PageParamsBase())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultObserver<List<SearchHistoryInfo>>() {
                            override fun onSuccess(
                                    `object`: List<SearchHistoryInfo>?,
                                    resMessage: String?
                            ) {
                                // Replaces the popular list with the whole response, and a null
                                // result is passed straight to setData.
                                hotAdapter.setData(`object`)
                            }
                        }))
    }

    // The history and popular lists each get their own instance so that their data stays separate.
    // They are lazy, so they are built on first access in initView.
    private val historyAdapter by lazy { HistoryAdapter(mContext, arrayListOf()) }
    private val hotAdapter by lazy { HistoryAdapter(mContext, arrayListOf()) }
    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)

        // ROW with WRAP lays the chips left to right and wraps them onto new lines. A layout
        // manager can be attached to only one RecyclerView, so a second one is created for
        // hotList.
        var layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
        list.layoutManager = layoutManager
        list.adapter = historyAdapter

        layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
        hotList.layoutManager = layoutManager
        hotList.adapter = hotAdapter

        imageClose.clickWithTrigger {
            clearHistory()
        }


        searchView.setOnKeyListener(object : android.view.View.OnKeyListener {
            override fun onKey(
                    v: View?,
                    keyCode: Int,
                    event: KeyEvent
            ): Boolean {
                // Only the key-down of Enter searches, so the matching key-up cannot open a second
                // store list. Returning false lets the event continue to default handling.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 搜索点击
                    search()
                }

                return false
            }
        })

        // The popular terms are loaded once per creation of the screen, while the history reloads
        // on each resume.
        loadHotWords()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes the history include searches made after leaving this screen.
        loadHistory()
    }

    private fun loadHistory() {
        if (!isLoggedIn) {
            return
        }
        addSubscription(
                ServiceFactory.getService()
                        .getMySearchHistoryList(PageParamsBase())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultObserver<PageInfoBase<SearchHistoryInfo>>() {
                            override fun onSuccess(
                                    `object`: PageInfoBase<SearchHistoryInfo>?,
                                    resMessage: String?
                            ) {
                                // A null response or null datas is treated as an empty list.
                                val list = `object`?.datas ?: ArrayList()
                                if (list.isEmpty()) {
                                    // INVISIBLE hides the clear icon but keeps its layout space.
                                    // In this branch the adapter's data is left as it was.
                                    imageClose.visibility = View.INVISIBLE
                                } else {
                                    imageClose.visibility = View.VISIBLE
                                    historyAdapter.setData(list)
                                }
                            }
                        }))
    }

    // Stops on empty trimmed input: for example, "  " trims to an empty string, which shows the
    // prompt toast instead of opening the store list.
    private fun search() {
        val content = searchView.getTrimmedText()
        if (content.isNullOrEmpty()) {
            showToast("请输入搜索关键字")
            return
        }
        StoreListActivity.startWithKeyWords(mContext, content)
    }

    // The top bar's right text acts as the search button and takes the same path as Enter.
    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        search()
    }

    // Binds each SearchHistoryInfo to an item_history_text row, and serves both the history list
    // and the popular list.
    class HistoryAdapter(context: Context, arrayList: ArrayList<SearchHistoryInfo>) :
            BaseRecyclerAdapter<SearchHistoryInfo>(
                    context,
                    R.layout.item_history_text,
                    arrayList
            ) {
        override fun convert(
                holder: ViewHolder?,
                info: SearchHistoryInfo?,
                position: Int
        ) {
            if (holder != null) {
                holder.setText(R.id.text, info?.searchName)
                // A tap on a row searches that row's searchName directly, or an empty keyword when
                // the name is null.
                holder.convertView.clickWithTrigger {
                    StoreListActivity.startWithKeyWords(mContext, info?.searchName?:"")
                }
            }
        }
    }

    companion object {
        fun startSearchActivity(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
