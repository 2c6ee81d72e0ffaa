/*
 * Shows one message that arrives as a Parcelable extra and marks it read on the server. initView
 * copies the title, time and content into text views, showing a blank for any null field, then
 * passes the message id to markAsRead. When that request succeeds, MessageReadObserver posts a
 * system-message refresh through EventPoster.
 */
package com.fenvenor.haoche.ui.message

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.uimodel.MessageInfoImpl
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar

class MessageDetailActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // Without the extra, the layout stays as inflated and no read request is sent.
        if (intent.hasExtra("start")) {
            val item = intent.getParcelableExtra<MessageInfoImpl>("start")
            findViewById<TextView>(R.id.tv_from_name).text = item.title ?: ""
            findViewById<TextView>(R.id.tv_time).text = item.createTime ?: ""
            findViewById<TextView>(R.id.tv_message).text = item.content ?: ""
            markAsRead(item.id ?: "")
        }
    }

    fun markAsRead(id: String?) {
        // A null or empty id skips the request, and that includes the blank substituted for a
        // missing item id.
        if (id.isNullOrEmpty()) return
        ServiceFactory.getService().markAsRead(id).compose(RxSchedulers.applySchedulers())
            .subscribe(MessageReadObserver())

    }

    /**
     * Nested rather than inner, so it holds no reference to the activity. The response data and
     * msg are ignored.
     */
    class MessageReadObserver : ResultObserver<String>() {
        override fun onSuccess(data: String?, msg: String?) {
            EventPoster.getInstance().postSystemMessageRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    companion object {
        fun start(context: Context, item: MessageInfoImpl?) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            // A null item adds no extra, which the hasExtra check in initView relies on.
            item?.let { intent.putExtra("start", item) }
            context.startActivity(intent)
        }
    }
}
