/*
 * Shows a paged, searchable list of experts and opens an expert's detail screen on tap. initView
 * builds the RefreshViewHolder, and initData then wires that holder, the adapter and the empty
 * view into a PagingPresenter fed by ExpertDataSource. The data source's requests read the
 * fragment's params object, so setKeyword changes what the next request sends, and refresh reloads
 * the list with it.
 */
package com.fenvenor.haoche.ui.search

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.ExpertInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.params.ExpertListParams
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.ui.b.experts.ExpertDetailActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.fragment_b_case_list.*

import me.jessyan.autosize.utils.AutoSizeUtils

import rx.Observable

class ExpertListFragment : BaseFragment() {
    /**
     * Created on first use; its requests read the fragment's params field directly (see
     * requestPage).
     */
    private val dataSource by lazy {
        ExpertDataSource(ServiceFactory.getService())
    }

    /**
     * mContext!! throws if the adapter is first read before the fragment has a context, so its
     * first access must stay in initData or later.
     */
    val adapter by lazy {
        ExpertAdapter(mContext!!)
    }
    /**
     * Null until initView runs; initData dereferences it with !!, so initView has to run before
     * initData.
     */
    private var refreshViewHolder: RefreshViewHolder? = null
    /**
     * Assigned only in initData; calling refresh before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var delegate: PagingPresenter
    val params =ExpertListParams()
    override fun initData() {
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // 5dp spacing on every side of each item
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets the same inset on all edges, so two neighbouring items sit 5dp +
                // 5dp = 10dp apart while the list edges get 5dp.
                outRect.set(AutoSizeUtils.dp2px(mContext, 5f), AutoSizeUtils.dp2px(mContext, 5f),
                        AutoSizeUtils.dp2px(mContext, 5f), AutoSizeUtils.dp2px(mContext, 5f))
            }
        })
        dataSource.setParams(params);

        // The chain turns on pull-to-refresh and load-more and binds the adapter and empty view
        // before the presenter is created; the data source is attached after that.
        delegate=refreshViewHolder!!.setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAdapter(adapter)
                .setEmptyView(emptyview)
                .createDataDelegate()
        delegate.setDataSource(dataSource)
    }

    /**
     * Only changes params; the shown rows stay as they are until refresh is called.
     */
    fun setKeyword(keyword:String?){
        params.keyWord=keyword
    }
    fun refresh(){
        delegate.reload()
    }

    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
        fragmentComponent.injectBaseActivity(this)
    }

    override fun getLayoutId() = R.layout.fragment_b_case_list

    inner class ExpertDataSource(apiService: HaocheApi)
        : PageDataSource<ResultBase<PageInfoBase<ExpertInfo>>, ExpertListParams>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<ExpertInfo>>>):
                Observable<ResultBase<PageInfoBase<ExpertInfo>>> {

            // Reads the outer fragment's params, so the keyword from setKeyword is what gets sent.
            return apiService.getExpertList(this@ExpertListFragment.params).compose(RxSchedulers.applySchedulers())
        }
    }


    class ExpertAdapter(context: Context) : BaseRecyclerAdapter<ExpertInfo>(context,R.layout.item_b_expert_view, arrayListOf()) {

        override fun convert(holder: ViewHolder?, info: ExpertInfo?, position: Int) {
            // Rows with a null holder or item are left unbound.
            if (null != holder &&info!=null) {
                holder.getView<ImageView>(R.id.img_phonto).loadCircleImage(info.expertAvatar)
                val tvb = holder.getView<TextView>(R.id.tv_b_contact)
                holder.getView<TextView>(R.id.cartype).text=info.carTypeName

                holder.getView<TextView>(R.id.tv_content).text="擅长：${info.maintenanceItemNames}"
                holder.getView<TextView>(R.id.tv_serverpeoplesize).text="服务人数  ${info.serviceCount}"

                holder.getView<TextView>(R.id.tv_name).text=info.expertName
                // Any value other than the exact string "男", null included, shows the female icon.
                holder.getView<ImageView>(R.id.img_sex).setImageResource(if (info.sex == "男") R.drawable.icon_male
                else R.drawable.icon_female)
                // Only the exact value "YES" shows the online label; null or any other value shows
                // offline.
                holder.getView<TextView>(R.id.tv_isonline).text=if(info.online=="YES"){
                    "[在线]"
                }else{"[离线]"}

                holder.getView<TextView>(R.id.tv_storename).text=info.storeName

                holder.getView<TextView>(R.id.tv_level).text=info.expertLevel
                // A missing star level sets 0 stars, so a recycled row never keeps an earlier
                // rating.
                if(info.expertStarLevel!=null)
                holder.getView<RatingBar>(R.id.ratingBar).rating=info.expertStarLevel.toFloat()
                else
                holder.getView<RatingBar>(R.id.ratingBar).rating=0f
                // The contact label and the whole row both open the same detail screen for
                // info.id.
                tvb.clickWithTrigger {
                    ExpertDetailActivity.start(mContext,info.id)
                }

                holder.convertView.clickWithTrigger {
                    ExpertDetailActivity.start(mContext,info.id)
                }
            }
        }
    }
}
