/*
 * Shows one case fetched by its ID, with a status-dependent layout, a media grid, like and collect
 * toggles, and a comment thread with nested replies. start() packs the ID, status and pay mode
 * into the Intent; initView() reads them, sets up the views and calls loadCase(), whose
 * CaseInfoCallback fills every view and rebinds the click handlers. Like, unlike and comment
 * successes call loadCase() again, so the screen is redrawn from server data after each one.
 * Collect toggles only change caseInfo locally. commentId is shared state: reply taps in either
 * adapter set it, and submitComment() reads it.
 */
package com.fenvenor.haoche.ui.b.anli

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.Case
import com.fenvenor.haoche.entity.Comment
import com.fenvenor.haoche.entity.CommentList
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_case_detail.*

class CaseDetailActivity : BaseActivity() {
    // Set from the Intent in initView() and reused by every reload and by the case-level like
    // toggle.
    var caseId: String = ""
    // Target ID for the next submitted comment; empty until a reply icon or reply row is tapped,
    // and reset to empty only after a successful submit, so a failed send keeps the same target.
    var commentId: String = ""
    // Network media passed to the grid; cleared and refilled on each successful load so repeated
    // reloads don't append duplicates.
    var imageList: MutableList<String> = mutableListOf()
    // Replaced with the server's object on each successful load; the click handlers read it at tap
    // time, so they always see the latest state.
    var caseInfo = Case()
    // Review state: 0 shows the waiting notice, 1 shows the comment section, and any other value
    // shows the failure panel with its reason.
    private var caseType = 0
    // -1 means no pay mode was given; loadCase() then sends null instead of a number.
    private var payWay: Int = -1
    // Lazy so it is created only after the activity has a context, starting with an empty list
    // that loadCase() fills.
    val commentAdapter by lazy { CommentAdapter(mContext, mutableListOf()) }

    // Extra keys are readable from outside but can only be changed inside this object, so callers
    // and initView() use the same keys.
    companion object {
        var EXTRA_CASE_ID = "CASEID"
            private set
        var EXTRA_CASE_TYPE = "CASETYPE"
            private set
        var EXTRA_PAY_WAY = "payWay"
            private set

        /**
         * A caller that omits payWay gets -1, which later becomes a null query value.
         */
        fun start(context: Context, caseId: String, caseType: Int, payWay: Int = -1) {
            val i = Intent(context, CaseDetailActivity::class.java)
            i.putExtra(EXTRA_CASE_ID, caseId)
            i.putExtra(EXTRA_CASE_TYPE, caseType)
            i.putExtra(EXTRA_PAY_WAY, payWay)
            context.startActivity(i)
        }
    }

    override fun initImmersionBar(): ImmersionBar {
        // Keeps the bottom comment input usable while the soft keyboard is open.
        return super.initImmersionBar().keyboardEnable(true)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_case_detail
    }

    override fun initView() {
        // Must run before loadCase(), which uses this ID, and before any click handler that uses
        // caseId.
        caseId = intent.getStringExtra(EXTRA_CASE_ID)
        caseType = intent.getIntExtra(EXTRA_CASE_TYPE, 0)
        payWay = intent.getIntExtra(EXTRA_PAY_WAY, -1)
        topbar.setOnTopBarViewClickListener(this)
        rv_list.adapter = commentAdapter
        rv_list.layoutManager = LinearLayoutManager(mContext)

        // Image grid in two columns, limited to four items of one media type, with no camera
        // entry; its list is filled later from the server result.
        addimg_rl.init(
            this,
            1001,
            GridLayoutManager(this, 2)
        )
            .showCamera(false)
            .showImage(true)
            .showVideo(true)
            .filterGif(true)
            .setMaxCount(4)
            .setSingleType(true)
        // Example: caseType 2 hides both the waiting text and the comment areas and shows the
        // failure panel, whose text is set to checkReason after loading.
        when (caseType) {
            0 -> {
                //待审核
                tv_b_case_detail_wait.visibility = View.VISIBLE
                ll_b_case_detail_fail.visibility = View.GONE
                ll_comment.visibility = View.GONE
                rl_comment.visibility = View.GONE

            }
            1 -> {
                //已审核
                tv_b_case_detail_wait.visibility = View.GONE
                ll_b_case_detail_fail.visibility = View.GONE
                ll_comment.visibility = View.VISIBLE
                rl_comment.visibility = View.VISIBLE
            }
            else -> {
                tv_b_case_detail_wait.visibility = View.GONE
                ll_b_case_detail_fail.visibility = View.VISIBLE
                ll_comment.visibility = View.GONE
                rl_comment.visibility = View.GONE
            }
        }
        // Started before the listeners below are set, but the result arrives asynchronously, so
        // the listeners are in place before any list item can be tapped.
        loadCase(caseId)
        // Tapping a top-level comment's reply icon makes the next send a reply to that comment,
        // and focus moves to the input.
        commentAdapter.listener = {
            setReplyMode(1)
            commentId = it
            Log.d("TAG", "1111111111111111111")
            focusInput(tv_yourscomment)
        }
        // Only the keyboard's send action submits; the keyboard is hidden first. Returning false
        // leaves the event to the default editor handling.
        tv_yourscomment.setOnEditorActionListener { textView: TextView?, actionId: Int, keyEvent: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val comment = tv_yourscomment.text.toString()
                toggleKeyboard()
                submitComment(comment, caseId)
            }
            false
        }
    }

    fun setReplyMode(mode: Int) {}

    // Binds the replies nested under one comment; a new instance is created for every comment row
    // that is bound.
    inner class ReplyAdapter(context: Context?, list: MutableList<Comment>?) :
        BaseRecyclerAdapter<Comment>(context, R.layout.item_b_reply_view, list) {
        /**
         * Defaults to a no-op so a click before the owner assigns a handler does nothing.
         */
        var listener: (Comment) -> Unit = { _ -> }

        override fun convert(holder: ViewHolder?, t: Comment?, position: Int) {
            if (holder == null || t == null) return
            // Builds "<replier>回复<byReplier>:<content>" with both names colored. Example: replier
            // "A", byReplier "B", content "hi" gives "A回复B:hi", with a span on 0..1 and another on
            // 3..5.
            val replier = SpannableStringBuilder(t.replier)
            var  start = 0
            var end = replier.length
            val  colorSpan = ForegroundColorSpan(Color.parseColor("#ffffcb9f"))
            replier.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            replier.append("回复")
            val byreplier = t.byReplier
            // Measured after appending the two-character separator, so the second span starts
            // exactly at byReplier.
            start = replier.length
            replier.append("$byreplier:")
            end = replier.length
            val colorSpan1 = ForegroundColorSpan(Color.parseColor("#ffffcb9f"))
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over the content appended next.
            replier.setSpan(colorSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            replier.append(t.content)
            val content = holder.getView<TextView>(R.id.content)
            content.setText(replier)
            // Tapping a reply row passes that reply to the listener, which targets the next
            // comment at that reply's id.
            holder.getView<LinearLayout>(R.id.ll_replier).clickWithTrigger {
                listener(t)
            }


        }

    }


    // Binds top-level comments; each row also hosts its own reply list and a like toggle.
    inner class CommentAdapter(context: Context, list: MutableList<CommentList>) :
        BaseRecyclerAdapter<CommentList>(context, R.layout.item_b_comment_view, list) {
        var listener: (String) -> Unit = { _ -> }

        override fun convert(holder: ViewHolder?, t: CommentList?, position: Int) {
            if (holder == null || t == null) return

            val img_avatar: ImageView = holder.getView(R.id.img_avatar)
            img_avatar.loadCircleImage(t.avatar)
            val imgLike: ImageView = holder.getView(R.id.img_isLike)

            // isLike is a string here: only "0" shows the unliked icon, so any other value,
            // including null, shows the liked one.
            if (t.isLike.equals("0")) {
                imgLike.setImageResource(R.drawable.icon_zan)
            } else {
                imgLike.setImageResource(R.drawable.icon_zan_select)

            }
            val tv_username: TextView = holder.getView(R.id.tv_username)
            tv_username.text = t.username
            val tv_likeNum: TextView = holder.getView(R.id.tv_likeNum)
            tv_likeNum.text = t.likeNum
            val tv_timeBefore: TextView = holder.getView(R.id.tv_timeBefore)
            tv_timeBefore.text = t.timeBefore
            val tv_comment_number: TextView = holder.getView(R.id.tv_commentSize)
            tv_comment_number.text = t.commentSize
            val tv_content: TextView = holder.getView(R.id.tv_content)
            tv_content.text = t.content
            // The icon flips at once, before the server answers. The click checks "1" while the
            // bind checks "0", so a value other than either is bound as liked but sends a like on
            // tap. A successful call reloads the whole case and rebinds the row from server data.
            imgLike.clickWithTrigger {
                if (t.isLike.equals("1")) {
                    cancelLikeComment(t.id, "COMMENT")
                    imgLike.setImageResource(R.drawable.icon_zan)

                } else {
                    likeComment(t.id, "COMMENT")
                    imgLike.setImageResource(R.drawable.icon_zan_select)
                }

            }
            val rl_replylist: RecyclerView = holder.getView(R.id.rl_replylist)

            // A fresh adapter on each bind, so a recycled row never keeps another comment's
            // replies.
            rl_replylist.adapter = ReplyAdapter(mContext, mutableListOf())
            rl_replylist.layoutManager = LinearLayoutManager(mContext)

            (rl_replylist.adapter as ReplyAdapter).listener = {
                setReplyMode(2)
                commentId = it.id
                focusInput(tv_yourscomment)
            }
            // A null reply list is replaced by an empty one, so a recycled row shows no stale
            // replies.
            if (t.commentLists == null) {
                (rl_replylist.adapter as ReplyAdapter).setData(mutableListOf())
            } else {
                (rl_replylist.adapter as ReplyAdapter).setData(t.commentLists)
            }
            holder.getView<ImageView>(R.id.img_replier).clickWithTrigger {
                listener(t.id)
            }

        }

    }

    // Shared by both comments ("COMMENT") and the case itself ("SELECTED_CASE"); the second
    // argument tells the server which kind the ID belongs to.
    fun cancelLikeComment(commentid: String, selectedCase: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .removeLike(commentid, selectedCase)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    object : ResultAction<ResultBase<*>>() {
                        // Server-reported failures and transport errors (ErrorConsumer) both only
                        // hide the loader and show a toast; the icon that was flipped on tap stays
                        // as it is.
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            showToast("取消点赞")
                            disMissLoading()
                            // Reloads so like counts and icons come from the server rather than
                            // the tap-time guess.
                            loadCase(caseId)
                        }
                    },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            disMissLoading()
                            showToast(msg)
                        }

                    }
                )
        )
    }

    // Mirror of cancelLikeComment() with the add endpoint; the same failure and reload rules
    // apply.
    fun likeComment(commentid: String, selectedCase: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .addLike(commentid, selectedCase)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    object : ResultAction<ResultBase<*>>() {
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            showToast("点赞成功")
                            disMissLoading()
                            loadCase(caseId)
                        }
                    },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            disMissLoading()
                            showToast(msg)
                        }

                    }
                )
        )
    }

    // Posts under the case ID with the current commentId as the reply target; if no reply was
    // tapped, commentId is still empty.
    fun submitComment(content: String, id: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .insertPostComment(id, commentId, "SELECTED_CASE", content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    object : ResultAction<ResultBase<*>>() {
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            showToast(msg)
                            disMissLoading()
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            disMissLoading()
                            showToast("评论成功")
                            // Clearing the target here means the next comment is top-level unless
                            // another reply is tapped.
                            commentId = ""
                            tv_yourscomment.setText("")
                            tv_yourscomment.setHint("留下您的评论~")

                            // Reloads the case so the new comment appears in the list.
                            loadCase(caseId)
                        }
                    },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            showToast(msg)
                            disMissLoading()
                        }

                    }
                )

        )
    }

    // Unlike the like calls, success does not reload the case. Only the local flag changes, so the
    // next heart tap chooses the opposite action.
    fun collectCase(caseId: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .addMyCollect(caseId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    object : ResultAction<ResultBase<*>>() {
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            disMissLoading()
                            showToast("收藏成功")
                            // Must match the marker checked in onSuccess and in the heart click
                            // handler, or the toggle direction would be wrong.
                            caseInfo.booleanCollect = "是"

                        }

                    },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            disMissLoading()
                            showToast(msg)
                        }

                    }
                )
        )
    }

    // Counterpart of collectCase(); it sets the flag to the value the heart handler treats as not
    // collected.
    fun cancelCollectCase(caseId: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .removeMyCollect(caseId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    object : ResultAction<ResultBase<*>>() {
                        override fun onFail2(code: Int, msg: String?) {
                            super.onFail2(code, msg)
                            disMissLoading()
                            showToast(msg)
                        }

                        override fun onSuccess(result: ResultBase<*>) {
                            disMissLoading()
                            showToast("取消收藏")
                            // Written locally so the following tap calls collectCase() again.
                            caseInfo.booleanCollect = "否"
                        }
                    },
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            disMissLoading()
                            showToast(msg)
                        }

                    }
                )
        )
    }

    // Each call shows the loader; both callback paths hide it. Called from initView() and after
    // every like or comment success.
    fun loadCase(id: String) {
        showDefaultLoading()
        addSubscription(
            ServiceFactory.getService()
                .getSelectedCaseDetail(id, if (payWay == -1) null else payWay)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    CaseInfoCallback(),
                    object : ErrorConsumer() {
                        override fun showError(msg: String?) {
                            showToast(msg)
                            disMissLoading()
                        }
                    }
                )
        )
    }

    // Fills the entire screen from one result; a null obj only hides the loader and leaves the
    // views as they were.
    inner class CaseInfoCallback : ResultAction<ResultBase<Case>>() {
        override fun onFail2(code: Int, msg: String?) {
            super.onFail2(code, msg)
            showToast(msg)
            disMissLoading()
        }

        override fun onSuccess(result: ResultBase<Case>) {
            disMissLoading()
            val case = result.obj
            if (case != null) {
                caseInfo = case
                // Paid cases show a charge label and the fee with a yuan sign; any other value
                // shows the free label and hides the price.
                if (caseInfo.useMoney == "是") {
                    img_b_usemoney.setImageResource(R.drawable.icon_label_charge)
                    tv_b_price.visibility = View.VISIBLE
                    tv_b_price.text = "¥" + caseInfo.fee
                } else {
                    img_b_usemoney.setImageResource(R.drawable.icon_case_free)
                    tv_b_price.visibility = View.GONE
                }

                tv_b_title.text = caseInfo.title
                tv_b_cartype.text = caseInfo.carName
                headerView.loadCircleImage(caseInfo.avatar)
                tv_username.text = caseInfo.username
                tv_storeName.text = caseInfo.storeName
                tv_time.text = caseInfo.createTime
                rb_level.rating = caseInfo.commentLevel.toFloat()
                pageViewNum.text = caseInfo.pageViewNum.toString()
                tv_b_problem.text = caseInfo.faultPhenomenon
                tv_b_collect.text = caseInfo.faultDetail
                if (caseInfo.booleanCollect == "是") {
                    img_b_heartup.setImageResource(R.drawable.icon_my_collect)
                } else {
                    img_b_heartup.setImageResource(R.drawable.icon_case_collect)
                }
                // Unlike comments, the case's isLike is an Int: 0 is unliked and every other value
                // is liked.
                if (caseInfo.isLike == 0) {
                    img_like.setImageResource(R.drawable.icon_zan)

                } else {
                    img_like.setImageResource(R.drawable.icon_zan_select)
                }
                // Visibility depends only on non-empty picture and video entries. Example:
                // faultPics ["", ""] and no videos hides the grid.
                val images: MutableList<String> = mutableListOf()
                val faultPics = caseInfo.faultPics
                val faultVideos = caseInfo.faultVideos
                if (faultPics != null) {
                    images.addAll(faultPics.filter { it.isNotEmpty() })
                }
                if (faultVideos != null) {
                    images.addAll(faultVideos.filter { it.isNotEmpty() })
                }
                if (images.isEmpty()) {
                    addimg_rl.visibility = View.GONE
                } else {
                    addimg_rl.visibility = View.VISIBLE
                }
                // Reset before refilling, since this list outlives each load.
                if (imageList != null && imageList.size > 0) {
                    imageList.clear()
                }
                if (caseInfo.faultPics != null) {
                    imageList.addAll(caseInfo.faultPics)
                }

                if (caseInfo.faultVideos != null) {
                    imageList.addAll(caseInfo.faultVideos)
                }

                // The grid is handed the list only when it has entries; with none it keeps its
                // previous list, but it is hidden when there is no non-empty media.
                if (imageList != null && imageList.size > 0) {
                    addimg_rl.setmNetWorkImageList(imageList)
                }

                tv_failcause.text = caseInfo.checkReason
                // Re-registered on every load so it uses the freshest caseInfo. Uses the Intent
                // caseId rather than caseInfo.id, as submitComment() does.
                img_like.clickWithTrigger {

                    if (caseInfo.isLike == 1) {

                        cancelLikeComment(caseId, "SELECTED_CASE")
                        img_like.setImageResource(R.drawable.icon_zan)

                    } else {
                        likeComment(caseId, "SELECTED_CASE")
                        img_like.setImageResource(R.drawable.icon_zan_select)

                    }
                }
                tv_likeNum.text = "${caseInfo.likeNum}"
                // Decides from caseInfo at tap time; collectCase() and cancelCollectCase() update
                // that flag when they succeed.
                img_b_heartup.clickWithTrigger {
                    if (caseInfo.booleanCollect == "是") {
                        cancelCollectCase(caseInfo.id)
                        img_b_heartup.setImageResource(R.drawable.icon_case_collect)
                    } else {
                        collectCase(caseInfo.id)
                        img_b_heartup.setImageResource(R.drawable.icon_my_collect)
                    }
                }
                // Opens the editor with the loaded case; true is passed as the first flag of
                // startWithCase.
                tv_edit.clickWithTrigger {
                    ReleaseCaseActivity.startWithCase(
                        mContext,
                        true,
                        caseInfo
                    )
                }
                // A null comments list leaves the previous comments in place rather than clearing
                // them.
                if (caseInfo.comments != null) {
                    commentAdapter.setData(caseInfo.comments)
                }

            }
        }

    }
}
