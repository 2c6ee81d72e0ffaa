/*
 * Shows a paged, refreshable list of consultation orders for one order status and routes each
 * row's actions to payment, rating, detail, chat or call screens. initView must run before
 * initData, because initData uses the lateinit refreshViewHolder that initView builds. initData
 * wires the adapter and OrderDataSource into a PagingPresenter and starts the first load.
 * OrderDataSource builds every request from the fragment's orderStatus and the activity's order
 * type. An EventBus event keyed "www" reloads the list, and onDestroy releases the presenter.
 */
package com.fenvenor.haoche.ui.b.order

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ContextMessenger
import com.fenvenor.haoche.api.HaocheApi
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.base.adapter.PageDataSource
import com.fenvenor.haoche.base.adapter.RefreshViewHolder
import com.fenvenor.haoche.base.list.data.DataSource
import com.fenvenor.haoche.base.list.data.PagingPresenter
import com.fenvenor.haoche.entity.BOrderInfo
import com.fenvenor.haoche.entity.Event
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.PageParamsBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.im.session.ChatNavigator
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.EvaluationPopup
import kotlinx.android.synthetic.main.zixun_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class ConsultOrderFragment : BaseFragment() {
    /**
     * -1 means no status filter: requestPage sends null for the status in that case.
     */
    private var orderStatus = -1
    override fun getLayoutId(): Int {
        return R.layout.zixun_list
    }

    private lateinit var refreshViewHolder: RefreshViewHolder
    override fun initData() {
        // Falls back to -1 only when there is no arguments bundle; newInstance always puts the
        // key.
        orderStatus = arguments?.getInt("orderStatus") ?: -1


        labelWindow = EvaluationPopup(mContext)
        list.layoutManager =
            LinearLayoutManager(mContext)
        list.adapter = adapter
        dataSource.setParams(PageParamsBase())
        refreshViewHolder.isRefreshEnabled = true
        refreshViewHolder.isLoadMoreEnabled = true
        refreshViewHolder.setAdapter(adapter)
        refreshViewHolder.emptyView = emptyview
        // delegate is lateinit, so refresh and onDestroy depend on initData having reached this
        // line.
        delegate = refreshViewHolder.createDataDelegate()
        delegate.setDataSource(dataSource)
        delegate.reload()
        adapter.onPayClick = {

                PayZiXunOrdersActivity.start(mContext, orderId = it.id)

            }
        // Each click re-initialises the popup and replaces its listener, so the rating goes to the
        // order of the row that was clicked last.
        adapter.onEvaluateClick = { model ->
            labelWindow.initPopupView()
            labelWindow.showPopup(rootView)
            labelWindow.setOnSelectListener(object : EvaluationPopup.OnSelectListener {
                override fun onSelect(numStars: Int, labels: ArrayList<String>) {
                    Log.d("TAG", "numStars : $numStars" + "labels ; ${labels.joinToString(",")}")
                    sendRating("" + numStars, model.id)
                }
            })
        }
        adapter.onItemClick = {
            ZiXunOrderDetailsActivity.start(mContext, it.id, it.orderStatus)
        }
        // A consultation value other than 0, 1 or 2 matches no branch, so the click does nothing.
        adapter.onConsultClick = {
        if (it.consultation == 0){//0 图文问诊 1 视频问诊 2语音问诊
            //图文问诊
            ChatNavigator.startChat(
                mContext,
                it.expertId,
                it.expertName,
                it.id,
                it.expertId
            )
        }else if (it.consultation == 1){
            //视频问诊
            AVChatKit.outgoingCall(
                mContext,
                it.expertId,
                UserInfoHelper.getUserDisplayName(it.expertId),
                AVChatType.VIDEO.value,
                1
            );
            // Only the video branch stores the order id on the call options, and it does so after
            // the call has been placed.
            AVChatKit.getAvChatOptions().orderId = it.id
        }else if (it.consultation == 2){
            //语音问诊
            AVChatKit.outgoingCall(
                mContext,
                it.expertId,
                UserInfoHelper.getUserDisplayName(it.expertId),
                AVChatType.AUDIO.value,
                1
            );
        }
    }

}


    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's pending loads together with the fragment.
        delegate.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: Event<String>) {
        // Events with any other key are ignored.
        if("www" == event.key)
        delegate.reload()
    }

    private val dataSource: OrderDataSource by lazy {
        OrderDataSource(ServiceFactory.getService())
    }
    private lateinit var delegate: PagingPresenter
    /**
     * type is read once, when the adapter is first built; in this class it stays 0.
     */
    val adapter: OrderAdapter by lazy {
        OrderAdapter(mContext, type, ArrayList())
    }

    var type = 0
        private set

    override fun initView() {
        refreshViewHolder = RefreshViewHolder(rootView)
        fragmentComponent.injectBaseActivity(this)
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The given value is stored as the "orderStatus" argument, not as the type property.
         */
        fun newInstance(type: Int): ConsultOrderFragment {
            val args = Bundle()
            args.putInt("orderStatus", type)
            val fragment = ConsultOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    inner class OrderDataSource(apiService: HaocheApi) :
        PageDataSource<ResultBase<PageInfoBase<BOrderInfo>>, PageParamsBase>(apiService) {

        override fun requestPage(
            page: Int,
            handler: DataSource.DataCallback<ResultBase<PageInfoBase<BOrderInfo>>>
        ): Observable<ResultBase<PageInfoBase<BOrderInfo>>> {
            // The page argument is unused; paging comes from params. Order type 0 fills the first
            // user slot and 1 fills the second; any other type sends null in both. For example,
            // status 2 with type 1 gives (pageNumber, pageSize, null, userId, null, 2).
            return apiService.getTechnicianOrders(
                params.pageNumber,
                params.pageSize,
                if (ZiXunOrderActivity.getOrderType() ==0)app.userId else null,
                if (ZiXunOrderActivity.getOrderType() ==1)app.userId else null,
                null,
                if (orderStatus == -1) null else orderStatus
            ).compose(RxSchedulers.applySchedulers())
        }
    }

    /**
     * The star count is sent as a string. On success the user sees a toast and the popup closes.
     * addSubscription hands the request to the base class.
     */
    private fun sendRating(numStars: String, id: String) {
        val subScribe =
            ServiceFactory.getService().addExpertComment(numStars, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<String>>() {
                    override fun onSuccess(result: ResultBase<String>) {
                        showToast("评价成功")
                        labelWindow.dismiss()
                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                    }
                }, ErrorSubscriber())
        addSubscription(subScribe)
    }

    lateinit var labelWindow: EvaluationPopup

    /**
     * showError is empty, so errors routed here show no message.
     */
    private class ErrorSubscriber : ContextMessenger() {
        override fun showError(msg: String) {
        }
    }

}
