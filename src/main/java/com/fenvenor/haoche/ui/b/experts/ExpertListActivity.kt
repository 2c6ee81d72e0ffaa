/*
 * Shows a paged, searchable list of repair experts, filtered by a car type id and maintenance item
 * ids passed in through intent extras. start puts the two ids into the intent. initView copies
 * them into the shared params, gives those params to ExpertLoader, and links the loader and the
 * adapter through a PagingPresenter created by a RefreshViewHolder. The keyboard search action
 * writes a keyword into the same params object and reloads, and onResume refreshes the list.
 * ExpertAdapter binds each ExpertInfo to a row, and tapping a row opens the expert's detail
 * screen.
 */
package com.fenvenor.haoche.ui.b.experts

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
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
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RYEmptyView
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder
import rx.Observable

/**
 *
 * Desc:修车专家列表
 */
class ExpertListActivity : BaseActivity() {

    private var refreshViewHolder: RefreshViewHolder? = null

    /**
     * The keys can be read from outside but only changed inside the companion. start and initView
     * must use the same pair.
     */
    companion object {
        var carIdExtraKey = "CARID"
            private set
        var proIdExtraKey = "PROID"
            private set

        fun start(context: Context, carid: String, proid: String) {
            val intent = Intent(context, ExpertListActivity::class.java)
            intent.putExtra(carIdExtraKey, carid)
            intent.putExtra(proIdExtraKey, proid)
            context.startActivity(intent)
        }

    }

    /**
     * Assigned in initView and used again in onResume and in the search listener. Reading it
     * before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: PagingPresenter

    private val loader: ExpertLoader by lazy {
        ExpertLoader(ServiceFactory.getService())
    }

    val adapter: ExpertAdapter by lazy { ExpertAdapter(activityContext) }
    /**
     * One mutable instance. The search listener changes keyWord on it, so the next reload uses the
     * new keyword without calling setParams again.
     */
    val params: ExpertListParams = ExpertListParams()
    private var carTypeId: String = ""
    private var proId: String = ""

    override fun initView() {
//接收到的数据
        carTypeId = intent.getStringExtra(carIdExtraKey)
        proId = intent.getStringExtra(proIdExtraKey)

        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        refreshViewHolder = RefreshViewHolder(this)
        findViewById<RecyclerView>(R.id.list).layoutManager =
                LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        params.carTypeId = carTypeId//车型id
        params.maintenanceItemIds = proId//保养ids
        // This is the first access to loader, so the lazy ExpertLoader is created at this point.
        loader.setParams(params)

        // refreshViewHolder was assigned a few lines above, so this !! does not throw here.
        val viewHolder = refreshViewHolder!!
        viewHolder.setRefreshEnabled(true)
        viewHolder.setLoadMoreEnabled(true)
        viewHolder.setAdapter(adapter)
        viewHolder.setEmptyView(findViewById<RYEmptyView>(R.id.emptyview))

        delegate = viewHolder.createDataDelegate()


        // The data source is attached before reload is called, so the presenter has a loader when
        // the first load runs.
        delegate.setDataSource(loader)
        delegate.reload()


        //编辑搜索
        findViewById<EditText>(R.id.ll_searchexpert).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val et = findViewById<EditText>(R.id.ll_searchexpert)
                // An empty field stores an empty keyword. The reload below then queries again with
                // the updated params.
                params.keyWord = et.text.toString()
                //关闭软键盘
                toggleKeyboard()
                delegate.reload()
                // Returning true consumes the search action. Any other action returns false, so
                // the default editor handling still runs.
                true
            } else {
                false
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen resumes, so the list is updated after returning from a detail
        // page.
        delegate.refresh()
    }


    override fun getLayoutId(): Int = R.layout.activity_b_expertlist

    inner class ExpertLoader(apiService: HaocheApi) : PageDataSource<ResultBase<PageInfoBase<ExpertInfo>>, ExpertListParams>(apiService) {
        override fun requestPage(page: Int, handler: DataSource.DataCallback<ResultBase<PageInfoBase<ExpertInfo>>>): Observable<ResultBase<PageInfoBase<ExpertInfo>>> {
            // Applies RxSchedulers.applySchedulers() to the request built from params and returns
            // the resulting Observable.
            val service = apiService.getExpertList(params).compose(RxSchedulers.applySchedulers())
            return service
        }
    }

    class ExpertAdapter(context: Context) :
            BaseRecyclerAdapter<ExpertInfo>(context, R.layout.item_b_expert_view, ArrayList()) {
        override fun convert(holder: ViewHolder?, info: ExpertInfo?, position: Int) {
            // Rows with a null holder or a null item are left unbound.
            if (holder == null || info == null) return
            val img = holder.getView<ImageView>(R.id.img_phonto)
            img.loadCircleImage(info.expertAvatar)
            val tvContact = holder.getView<TextView>(R.id.tv_b_contact)

            holder.getView<TextView>(R.id.cartype).text = info.carTypeName
            holder.getView<TextView>(R.id.tv_content).text = "擅长：${info.maintenanceItemNames}"
            holder.getView<TextView>(R.id.tv_serverpeoplesize).text = "服务人数  ${info.serviceCount}"
            holder.getView<TextView>(R.id.tv_name).text= info.expertName
            // Only the exact string "男" shows the male icon. Any other value, including null,
            // shows the female icon.
            holder.getView<ImageView>(R.id.img_sex).setImageResource(if (info.sex=="男") R.drawable.icon_male else R.drawable.icon_female )
            // Only the exact value "YES" shows as online. Everything else, including null, shows
            // as offline.
            holder.getView<TextView>(R.id.tv_isonline).text = if (info.online == "YES") "[在线]" else "[离线]"
            holder.getView<TextView>(R.id.tv_storename).text = info.storeName
            holder.getView<TextView>(R.id.tv_level).text = info.expertLevel
            // A missing star level shows zero stars instead of keeping the rating left over from a
            // recycled row.
            if (info.expertStarLevel != null) {
                holder.getView<RatingBar>(R.id.ratingBar).rating = info.expertStarLevel.toFloat()
            } else {
                holder.getView<RatingBar>(R.id.ratingBar).rating = 0f
            }
            // The contact label and the whole row both open ExpertDetailActivity with the same
            // info.id.
            tvContact.clickWithTrigger {
                //转到修车专家详情页
                ExpertDetailActivity.start(mContext,info.id)
            }
            holder.getConvertView().clickWithTrigger {
                //转到修车专家详情页
                ExpertDetailActivity.start(context = mContext, id = info.id)
            }
        }
    }


}
