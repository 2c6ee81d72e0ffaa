/*
 * Shows a bottom rating popup where the user picks a star count and toggles evaluation labels
 * fetched from the server. Construction starts the label request, and initPopupView must then be
 * called to inflate the layout, wire the buttons and attach a tag adapter over evaluedList. Tag
 * taps keep selectedIds in step with each tag view's selected state. The OK button hands the
 * truncated rating and that list to the registered OnSelectListener.
 */
package com.fenvenor.haoche.widget

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RatingBar
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.entity.EvaluedLabel
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.RxSchedulers
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class EvaluationPopup(context: Context) : BasePopupWindow(context) {
    /**
     * Null until setOnSelectListener is called, and while null the OK button does nothing.
     */
    private var listener: OnSelectListener? = null
    /**
     * Backs the tag adapter by position and is refilled in place on each successful fetch.
     */
    var evaluedList = ArrayList<EvaluedLabel>()
    /**
     * Ids of the selected tags in tap order; the OK handler passes this same list, not a copy.
     */
    val selectedIds = ArrayList<String>()

    init {
        mContext = context
        // The request is asynchronous. evaluedList is filled in place when it returns, and the
        // adapter already built is told of the change.
        loadEvaluedLabels()
    }

    fun initPopupView() {
        setBackgroundColorRes(R.color.transparent)
        isOutsideTouchable = false
        isFocusable = true
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        animationStyle = R.style.popupwindow_anim_style
        val popView = LayoutInflater.from(mContext).inflate(R.layout.popup_orderevaluation_view, null)
        val cancelBtn = popView.findViewById<TextView>(R.id.tvCancel)
        val okBtn = popView.findViewById<TextView>(R.id.tv_ok)
        val ratingBar = popView.findViewById<RatingBar>(R.id.rating_bar)
        val tegFlowLayout = popView.findViewById<TagFlowLayout>(R.id.flow_layout)

        //点击确定，返回已选中的评价标签id
        okBtn.setOnClickListener({
            // Fractional ratings are truncated, so 3.5 stars becomes 3.
            val starCount = ratingBar.rating.toInt()
            // Nothing in this handler dismisses the popup.
            listener?.onSelect(starCount, selectedIds)

        })
        cancelBtn.setOnClickListener({
            this.dismiss()
        })
        contentView = popView
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setOnDismissListener(this)

        tegFlowLayout.adapter = object : TagAdapter<EvaluedLabel>(evaluedList) {
            override fun getView(parent: FlowLayout?, position: Int, t: EvaluedLabel?): View {
                val tv = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_evaluted_label, null)
                val labelText: TextView = tv.findViewById(R.id.tvPraiseRate)
                labelText.text = t!!.label
                return tv
            }
        }
        tegFlowLayout.setOnTagClickListener(object: TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {

                // The tag view's selected flag is the only record of its state. A tap on a
                // selected tag removes its id and any other tap adds it, and the Boolean from
                // remove or add becomes the click's return value.
                return if(view!!.isSelected){
                    view.isSelected = false
                    selectedIds.remove(evaluedList[position].id)
                }else{
                    view.isSelected = true
                    selectedIds.add(evaluedList[position].id)

                }

            }

        })
    }

    fun loadEvaluedLabels() {
        ServiceFactory.getService().getEvaluationLabels()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<List<EvaluedLabel>>>() {
                // Failure codes from the server end up as a toast of the server message, and
                // errors reported to the ErrorConsumer below are shown as a toast too.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<List<EvaluedLabel>>) {
                   // A response with a null obj leaves the current labels unchanged.
                   result.obj?.let {
                       evaluedList.clear()
                       evaluedList.addAll(it)
                       // If the response arrives before initPopupView, contentView is still null
                       // and this is skipped, and the adapter built later reads the already filled
                       // list.
                       contentView?.findViewById<TagFlowLayout>(R.id.flow_layout)?.adapter?.notifyDataChanged()
                       if (evaluedList.isNotEmpty()) {
                           Log.d("TAG", "evaluedList : ${evaluedList.get(0).label}")
                       }
                   }
                }

            },object : ErrorConsumer() { override fun showError(msg: String) = com.fenvenor.haoche.ext.showToast(msg) })
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        listener = onSelectListener
    }

    fun showPopup(view: View?){
        super.showAtBottom(view)
        showAtLocation(view, Gravity.BOTTOM,0,0)
    }

    interface OnSelectListener {
        fun onSelect(starCount: Int, ids: ArrayList<String>)
    }
}
