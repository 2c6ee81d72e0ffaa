/*
 * Shows a selectable list of M_ServerPro entries fetched from getProjectTypesByMainBusinessScope
 * and hands the chosen ones back through EventPoster. initView binds ScopeAdapter to the list,
 * turns on multi-select and calls loadScopes with a null parent id. A successful response replaces
 * the adapter data, and failures only show a toast. ScopeAdapter keeps its own selection list,
 * which rows toggle on tap. The top bar's right text posts that list with postProductList and
 * closes the screen.
 */
package com.fenvenor.haoche.ui.m.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseAdapter2
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.click
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class MainBusinessScopeActivity : BaseActivity() {

    /**
     * Lazy, so mContext is read only on first use, which happens in initView; the adapter stays
     * empty until loadScopes delivers data.
     */
    private val adapter: ScopeAdapter by lazy { ScopeAdapter(mContext, arrayListOf()) }

    override fun getLayoutId(): Int = R.layout.activity_main_business_scope

    /**
     * Posts the adapter's own selection list, not a copy, then finishes; if nothing was tapped,
     * the posted list is empty.
     */
    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        val mSelectedItems = adapter.getSelectedItems()
        EventPoster.getInstance().postProductList(mSelectedItems)
        finish()
    }

    fun loadScopes(level: Int, parentId: String?) {
        // Sends parentId to the server and registers the subscription through addSubscription;
        // both the ResultAction failure path and the ContextMessenger error path end in a toast.
        addSubscription(ServiceFactory.getService().getProjectTypesByMainBusinessScope(parentId)
                .compose<ResultBase<List<M_ServerPro>>>(RxSchedulers.applySchedulers<ResultBase<List<M_ServerPro>>>())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        // The response body is cast to the expected list type and given to
                        // setData, which replaces what the adapter shows.
                        val list = result.obj as List<M_ServerPro>
                        adapter.setData(list)

                    }
                }, object : ContextMessenger() {
                    override fun showError(error: String) {
                        super.showError(error)
                        showToast(error)
                    }
                }))
    }

    override fun initView() {
        super.initView()

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)

        findViewById<RecyclerView>(R.id.list).run {
            adapter = this@MainBusinessScopeActivity.adapter
        }
        adapter.setMultiSelect(true)
        loadScopes(1, null)
    }

    class ScopeAdapter(context: Context, arrayList: ArrayList<M_ServerPro>) : BaseAdapter2<M_ServerPro>(context, arrayList) {
        init {
            addItemViewDelegate(ScopeItemDelegate())
        }

        inner class ScopeItemDelegate : ItemViewDelegate<M_ServerPro> {
            override fun getItemViewLayoutId(): Int {
                return R.layout.simple_list_item_mainbusiness
            }

            override fun isForViewType(pro: M_ServerPro?, i: Int): Boolean {
                return true
            }

            override fun convert(holder: ViewHolder?, pro: M_ServerPro?, i: Int) {
                if (holder != null && pro != null) {
                    holder.setText(R.id.text1, pro.typeName)

                    // Both branches set the background and the check icon because recycled holders
                    // keep the state of the row they showed before.
                    if (isSelected(pro)) {
                        holder.convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_white_f3))
                        holder.getView<ImageView>(R.id.imageSelect).isSelected = true
                    } else {
                        holder.convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                        holder.getView<ImageView>(R.id.imageSelect).isSelected = false
                    }
                    // The listener is rebound on each bind so it captures the current row's item.
                    holder.convertView.click {
                        updateSelection(pro)
                    }
                }
            }
        }

        // 是否允许多选
        private var multiSelect = true
        // 已选中选项列表
        private val selectedItems = arrayListOf<M_ServerPro>()

        // 更新选中状态
        private fun updateSelection(pro: M_ServerPro) {
            // Multi-select toggles: with A and B chosen, tapping A leaves only B. Single-select
            // clears first, so tapping the chosen item keeps it chosen and tapping another swaps
            // it. Either way the list never holds duplicates.
            if (multiSelect) {
                if (isSelected(pro)) {
                    selectedItems.remove(pro)
                } else {
                    selectedItems.add(pro)
                }
            } else {
                selectedItems.clear()
                selectedItems.add(pro)
            }
            // Rebinds every row so that each convert call re-reads isSelected.
            notifyDataSetChanged()
        }

        private fun isSelected(pro: M_ServerPro): Boolean {
            // Membership goes through M_ServerPro equality rather than position.
            return selectedItems.contains(pro)
        }

        fun getSelectedItems():ArrayList<M_ServerPro> = selectedItems

        fun setMultiSelect(multiSelect: Boolean) {
            this.multiSelect = multiSelect
            notifyDataSetChanged()
        }
    }


    companion object {

        /**
         * Starts the screen with no extras or flags, so the caller should pass an Activity
         * context.
         */
        fun start(context: Context) {
            val i = Intent(context, MainBusinessScopeActivity::class.java)
            context.startActivity(i)
        }
    }

}
