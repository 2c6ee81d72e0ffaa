/*
 * Shows one question post with its answers and lets the viewer answer, reply, like answers and, as
 * poster, pick a best answer. start packs the post id and type into the intent; initView reads the
 * id, wires the answer list and the best-answer toggle, and calls loadDetail, whose DetailCallback
 * fills the header, the answers and the visibility of the input bar and select controls. Each
 * successful write (comment, like, unlike, best answer) calls loadDetail again, so the screen is
 * redrawn from the server's reply. The adapters' click handlers write replyToId and
 * selectedCommentId on the activity, and submitComment and the commit button read them later.
 */
package com.fenvenor.haoche.ui.b.question

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadCircleImage
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Screen for a single post; every network call goes through addSubscription, and results are shown
 * by reloading the whole post.
 */
class PostQuestionDetailActivity :BaseActivity(){
    /**
     * Intent extra keys shared by start and initView, so the writer and the reader always use the
     * same names.
     */
    companion object {
        private var invitationTypeExtra = "INVITATIONTYPE"
        private var invitationIdExtra = "INVITATIONID"

        fun getIdKey(): String {
            return invitationIdExtra
        }

        fun getTypeKey(): String {
            return invitationTypeExtra
        }

        /**
         * Launches the screen for the given post id; type is stored under the type key next to the
         * id.
         */
        fun start(context: Context, invitationid: String, type:Int) {
            val starter = Intent(context, PostQuestionDetailActivity::class.java)
            starter.putExtra(getIdKey(), invitationid)
            starter.putExtra(getTypeKey(), type)
            context.startActivity(starter)
        }
    }
    /**
     * Filled from the intent in initView and reused by every reload and by submitComment.
     */
    var invitationId: String = ""
    /**
     * Empty until a comment or reply row is tapped; submitComment sends it with the text and
     * clears it after a successful post.
     */
    var replyToId = ""
    /**
     * Set by tapping a row's select icon in edit mode; the commit button passes it to
     * markBestAnswer.
     */
    var selectedCommentId = ""


    /**
     * keyboardEnable(true) lets the immersion bar resize the layout when the soft keyboard opens,
     * so the comment input is not covered.
     */
    override fun initImmersionBar():ImmersionBar{
        return super.initImmersionBar().apply {
            keyboardEnable(true)
        }
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_issue_detail
    }

    /**
     * Starts empty and is created on first use in initView; DetailCallback replaces its data after
     * each load.
     */
    val commentAdapter by lazy {
        CommentAdapter(
            activityContext,
            ArrayList()
        )
    }

    override fun initView(){
        // The id extra must be present because the property is non-null; start always puts it.
        invitationId = intent.getStringExtra(getIdKey())
        intent.getIntExtra(getTypeKey(),0)
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = commentAdapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this.activityContext)

        // Toggles best-answer selection: entering edit mode shows the commit button and hides the
        // input bar, leaving restores both, and the editMode setter rebinds every row so the
        // select icons follow.
        findViewById<TextView>(R.id.tv_setbest).clickWithTrigger {
            val lastMode = commentAdapter.editMode
            val mode = !lastMode
            commentAdapter.editMode = mode
            if(mode){
                findViewById<TextView>(R.id.commit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.is_pl).visibility=View.GONE
                findViewById<TextView>(R.id.tv_setbest).text="取消设置"
            }else{
                findViewById<TextView>(R.id.commit).visibility=View.GONE
                findViewById<LinearLayout>(R.id.is_pl).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_setbest).text="设置最佳答案"
            }
        }
        // 1001: request code for picking media
        findViewById<AddImageRecyclerView>(R.id.addimg_rl).init(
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
        // Called after the list and its adapter are attached, so DetailCallback can fill an
        // adapter that is already on screen.
        loadDetail(invitationId)
        // Tapping a comment's reply area makes that comment the reply target and moves focus to
        // the input.
        commentAdapter.onItemClick = {
            setReplyLevel(1)
            replyToId = it.id
            focusInput(findViewById<EditText>(R.id.tv_yourscomment))
        }
    }

    @SuppressLint("CheckResult")
    fun loadDetail(id: String){
        // Both the success callback and the error consumer dismiss this indicator, so it closes
        // whichever way the call ends.
        showDefaultLoading()
        addSubscription(ServiceFactory.getService()
                .getMyPostDetail(id,1000,1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    DetailCallback(
                        this
                    )
                , object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                }))
    }

    @SuppressLint("CheckResult")
    fun submitComment(content: String,id: String){
        showDefaultLoading()
        // Posts the text against the post id, with replyToId naming the comment or reply being
        // answered and "POST" as the target kind.
        addSubscription(ServiceFactory.getService()
            .insertPostComment(id,this.replyToId,"POST",content)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                    disMissLoading()
                }

                override fun onSuccess(result: ResultBase<*>) {
                    showToast("评论成功")
                    disMissLoading()
                    // Clearing the target here means the next comment is not attached to the one
                    // just answered.
                    replyToId=""
                    findViewById<EditText>(R.id.tv_yourscomment).setText("")
                    findViewById<EditText>(R.id.tv_yourscomment).setHint("留下您的评论~")
                    loadDetail(invitationId)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                    disMissLoading()
                }
            }))
    }

    @SuppressLint("CheckResult")
    fun markBestAnswer(commentid: String){
        // Unlike the other calls, no loading indicator is shown for this request.
        addSubscription(ServiceFactory.getService()
            .setBestComment(commentid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<*>) {
                    showToast(result.msg)
                    // Restores the normal input bar; setting editMode to false rebinds the rows
                    // and hides the select icons while the reload is still in flight.
                    findViewById<TextView>(R.id.commit).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.is_pl).visibility=View.VISIBLE
                    loadDetail(invitationId)
                    commentAdapter.editMode=false
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }))
    }
    /**
     * Always sends "COMMENT" as the target kind; the adapter has already swapped the icon, and the
     * reload on success brings the real like count and state.
     */
    @SuppressLint("CheckResult")
    fun likeComment(commentid: String ,type :String) {
        addSubscription(ServiceFactory.getService()
                .addLike(commentid,"COMMENT")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                    }

                    override fun onSuccess(result: ResultBase<*>) {
                        showToast("点赞成功")
                        loadDetail(invitationId)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                    }
                }))
    }

    @SuppressLint("CheckResult")
    fun cancelLikeComment(commentid :String,type :String){
        // Mirror of likeComment using removeLike; the reload on success refreshes the count the
        // adapter cannot compute itself.
        addSubscription(ServiceFactory.getService()
            .removeLike(commentid,"COMMENT")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<*>) {
                    showToast("取消点赞")
                    loadDetail(invitationId)
                }
            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    showToast(msg)
                }
            }))
    }

    /**
     * Nested rather than inner, so it holds the activity through an explicit reference and reaches
     * views and methods through it.
     */
    class DetailCallback(private val activity: PostQuestionDetailActivity) : ResultAction<ResultBase<SendDetail>>(){
        override fun onFail2(code :Int, msg: String?){
            super.onFail2(code, msg)
            activity.showToast(msg)
            activity.disMissLoading()
        }

        override fun onSuccess(result: ResultBase<SendDetail>){
            activity.disMissLoading()
            // A success with a null obj only closes the loading indicator and leaves the screen
            // unchanged.
            result.obj?.let {

                activity.findViewById<TextView>(R.id.tvtime).text = it.createTime

                activity.findViewById<TextView>(R.id.tv_carname).text = it.carTypeName

                activity.findViewById<TextView>(R.id.tvlocation).text = it.title

                activity.findViewById<TextView>(R.id.tvmessage).text = it.problemDescription

                // "是" (yes) shows the resolved label and background; any other value, including
                // null, shows the unresolved style.
                if(it.booleanResolve == "是"){
                    activity.findViewById<TextView>(R.id.tvGrabOrders).text = "已解决"
                    activity.findViewById<TextView>(R.id.tvGrabOrders).setBackgroundResource(R.drawable.corner_rectangle_bg_defult_shape)
                }else{
                    activity.findViewById<TextView>(R.id.tvGrabOrders).text = "未解决"
                    activity.findViewById<TextView>(R.id.tvGrabOrders).setBackgroundResource(R.drawable.corner_rectangle_bg_defult_gray)
                }

                if(it.getFaultPicOrVideos() != null){
                    activity.findViewById<AddImageRecyclerView>(R.id.addimg_rl).setmNetWorkImageList(it.getFaultPicOrVideos())
                }

                // A null list hides the answer header, while an empty list keeps it visible with a
                // count of 0, for example "共0个回答".
                if(it.getPostCommentList() != null){
                    activity.findViewById<LinearLayout>(R.id.ll_head).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_commentSize).text = "共" + it.getPostCommentList().size +"个回答"
                    activity.commentAdapter.setData(it.getPostCommentList())
                    activity.commentAdapter.notifyDataSetChanged()
                }else{
                    activity.findViewById<LinearLayout>(R.id.ll_head).visibility = View.GONE
                }


                // These handlers are registered again on every load; the commit handler reads
                // selectedCommentId at click time, so it uses whichever row was selected last.
                activity.findViewById<TextView>(R.id.commit).clickWithTrigger {
                    activity.markBestAnswer(activity.selectedCommentId)
                }
                activity.findViewById<TextView>(R.id.plhf ).clickWithTrigger {
                   // Only an empty string is rejected; text made of spaces is sent as typed.
                   val  pinglun = activity.findViewById<EditText>(R.id.tv_yourscomment).getText().toString()
                    if (pinglun.isEmpty()) {
                        activity.showToast("请输入评论内容")
                        return@clickWithTrigger
                    }
                    activity.toggleKeyboard()
                    activity.submitComment(pinglun,activity.invitationId)
                }

                // isMe "0" shows the input bar and any other value hides it.
                if(it.isMe == "0"){
                    activity.findViewById<LinearLayout>(R.id.is_pl).visibility=View.VISIBLE
                }else{
                    activity.findViewById<LinearLayout>(R.id.is_pl).visibility=View.GONE
                }

                // The best-answer toggle appears only when isMe is "1" and the post is still "否"
                // (not resolved); INVISIBLE keeps its space in the layout so nothing shifts.
                if(it.isMe == "1" && it.booleanResolve == "否") {
                    activity.findViewById<TextView>(R.id.tv_setbest).visibility = View.VISIBLE
                }else{
                    activity.findViewById<TextView>(R.id.tv_setbest).visibility=View.INVISIBLE
                }
            }
        }
    }

    fun setReplyLevel(int: Int){

    }

    /**
     * Inner so its row handlers can call the activity's like methods and read or write replyToId
     * and selectedCommentId.
     */
    inner class CommentAdapter(context: Context, list: MutableList<SendDetail.CommentListBean>) : BaseRecyclerAdapter<SendDetail.CommentListBean>(context, R.layout.item_b_invitation_comment_view, list){
        var onItemClick:(SendDetail.CommentListBean)->Unit = {}
        /**
         * The setter calls notifyDataSetChanged so every visible row rebinds and shows or hides
         * its select icon.
         */
        var editMode : Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
        override fun convert(holder: ViewHolder?, bean: SendDetail.CommentListBean?, position: Int) {
            holder?.run {
                bean?.run {
                    val avatar  = getView<ImageView>(R.id.img_avatar)
                    avatar.loadCircleImage(bean.avatar)
                   val imglike = getView<ImageView>(R.id.img_isLike)
                    val imglikee = getView<LinearLayout>(R.id.ll_isbest)
                    val img_select  = getView<ImageView>(R.id.img_select)
                   // "0" draws the not-liked icon; any other value draws the liked one.
                   if(bean.isLike == "0"){
                       imglike.setImageResource(R.drawable.icon_zan)
                   }else{
                       imglike.setImageResource(R.drawable.icon_zan_select)

                   }
                    if(bean.booleanBestAnswer == "是"){
                        imglikee.visibility = View.VISIBLE
                    }else{
                        imglikee.visibility = View.GONE
                    }
                    holder.getView<TextView>(R.id.tv_username).text = bean.username
                    holder.getView<TextView>(R.id.tv_content).text = bean.content
                    holder.getView<TextView>(R.id.tv_time).text = bean.createTime
                    holder.getView<TextView>(R.id.tv_likeNum).text = bean.likeNum
                    // The icon is swapped at once for feedback, then the reload started by the
                    // like call redraws the row from server data.
                    imglike.clickWithTrigger{
                        if (bean.isLike=="0"){
                            likeComment(bean.id,"COMMENT")
                            imglike.setImageResource(R.drawable.icon_zan_select)
                        }else{
                            cancelLikeComment(bean.id,"COMMENT")
                            imglike.setImageResource(R.drawable.icon_zan)
                        }
                    }
                    // A new ReplyAdapter is built on every bind with replies, so its click handler
                    // always captures the current comment's replies.
                    bean.commentLists?.let {
                        // Each bind gives the nested list a fresh adapter over this comment's
                        // replies, since the row view may have shown another comment before.
                        val replyList = getView<RecyclerView>(R.id.rl_replylist)
                        val adapter = ReplyAdapter(activityContext, it)
                        replyList.adapter = adapter
                        replyList.layoutManager = LinearLayoutManager(activityContext)
                        adapter.notifyItemChanged(position)
                        adapter.notifyItemRangeChanged(0,it.size)
                        // Tapping a reply makes that reply's id the target, so the next submitted
                        // text answers the reply rather than the comment.
                        adapter.onReplyClick = {
                            setReplyLevel(2)
                            replyToId = it.id
                            focusInput(findViewById<EditText>(R.id.tv_yourscomment))
                        }
                    } ?: run {
                        // Clearing the adapter stops a recycled row from still showing the replies
                        // of the comment it held before.
                        getView<RecyclerView>(R.id.rl_replylist).adapter = null
                    }

                    // Select icons are shown only while the poster is choosing a best answer.
                    img_select.visibility = if (editMode)  View.VISIBLE else View.GONE
                    // Stores this comment as the choice and rebinds all rows so the previous pick
                    // loses its checked icon.
                    img_select.clickWithTrigger {
                        selectedCommentId = this.id
                        notifyDataSetChanged()
                    }
                    // Example: with selectedCommentId "7", only the row whose id is "7" draws
                    // icon_select and every other row draws the default icon.
                    img_select.setImageResource(if(bean.id == selectedCommentId) R.drawable.icon_select else R.drawable.icon_my_wallet_default)

                    // Delegates to onItemClick, which initView sets to target this comment for a
                    // reply.
                    getView<LinearLayout>(R.id.ll_replier).clickWithTrigger {
                        onItemClick(bean)
                    }
                }
            }
        }
    }

    /**
     * Inner for the same reason as CommentAdapter; the owning comment row assigns onReplyClick
     * after building it.
     */
    inner class ReplyAdapter(context: Context, list :MutableList<SendDetail.CommentListBean.ReplyListBean> ): BaseRecyclerAdapter<SendDetail.CommentListBean.ReplyListBean>(context, R.layout.item_b_reply_view,list){
        var onReplyClick:(SendDetail.CommentListBean.ReplyListBean)->Unit = {}
        override fun convert(
            holder: ViewHolder?,
            bean: SendDetail.CommentListBean.ReplyListBean?,
            position: Int
        ) {
            holder?.run {
                bean?.run {
                    // Builds "replier回复byReplier:content" with both names in the same color.
                    // Example: replier "ab" colors 0..2, "回复" brings the length to 4, replyToStart
                    // is 4, and "cd:" colors 4..7, with the content left plain.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from picking up the
                    // color.
                    val span = SpannableStringBuilder()
                    span.append(replier)
                    span.setSpan(ForegroundColorSpan(Color.parseColor("#ffffcb9f")), 0, span.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.append("回复")
                    val replyToStart = span.length
                    span.append("${byReplier}:")
                    span.setSpan(ForegroundColorSpan(Color.parseColor("#ffffcb9f")), replyToStart, span.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.append(content)
                    getView<TextView>(R.id.content).setText(span)
                    // Passes the reply to onReplyClick so the comment row's handler can make it
                    // the reply target.
                    getView<LinearLayout>(R.id.ll_replier).clickWithTrigger {
                        onReplyClick(bean)
                    }
                }
            }
        }
    }
}
