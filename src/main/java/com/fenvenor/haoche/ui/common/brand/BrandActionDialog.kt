/*
 * Shows a small dialog with two text choices and a close icon, wiring each view in bindView once
 * the layout from getLayoutId is inflated. A tap on either text runs its callback and then
 * dismisses the dialog, while the icon only dismisses it.
 */
package com.fenvenor.haoche.ui.common.brand

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.widget.dialog.BaseDialogFragment
import com.fenvenor.haoche.widget.dialog.ViewHolder2

class BrandActionDialog : BaseDialogFragment() {
    private var cancelIcon: ImageView? = null
    private var assignText:TextView ? = null
    private var selectText:TextView ? = null


    override fun bindView(holder: ViewHolder2, dialog: BaseDialogFragment) {
        assignText = holder.getView<TextView>(R.id.tv_zhipai)
        selectText = holder.getView<TextView>(R.id.tv_select)

        cancelIcon = holder.getView<ImageView>(R.id.img_cancel)

        cancelIcon?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        assignText?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                assignAction.invoke()
                dismiss()
            }
        })
        selectText?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                selectAction.invoke()
                dismiss()
            }
        })
    }



    override fun getLayoutId(): Int {
        return R.layout.layout_findexpert_view
    }
    /**
     * These properties are read when the text is tapped, not when the view is bound, so the caller
     * may set them at any point before the tap. Left unset, a tap does nothing except dismiss.
     */
    var assignAction:() -> Unit = {}
    var selectAction:() -> Unit = {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
