/*
 * Shows a dialog of tags loaded from the service, laid out in wrapping rows, and hands the ones
 * the user picked to a callback. bindView wires the views and starts loadBrands, and a successful
 * response fills brandAdapter. Tapping a tag toggles it inside the adapter. OK reads the adapter's
 * selection, passes it to onConfirm and closes the dialog. Cancel only closes it.
 */
package com.fenvenor.haoche.ui.common.brand

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.dialog.BaseDialogFragment
import com.fenvenor.haoche.widget.dialog.ViewHolder2

class BrandPickerDialog : BaseDialogFragment() {

    private var recyclerView: RecyclerView? = null
    private var tvCancel: TextView? = null
    private var tvOk: TextView? = null
    /**
     * Built on first access, which needs the fragment to be attached, because context is
     * force-unwrapped here.
     */
    val brandAdapter by lazy { TagSelectAdapter(context!!) }

    /**
     * Holds the list from the last successful load and is replaced on each one.
     */
    var selectedList:  List<M_ServerPro>?=null
    var selectedTags = ArrayList<M_ServerPro>()
    /**
     * The default does nothing, so OK still works if the host never sets a callback.
     */
    var onConfirm: (selectlist: ArrayList<M_ServerPro>) -> Unit = { selectlist: ArrayList<M_ServerPro> -> }

    override fun getLayoutId(): Int = R.layout.layout_shanchangweixiu_view

    override fun bindView(holder: ViewHolder2, dialog: BaseDialogFragment) {
        recyclerView = holder.getView(R.id.rcv) as RecyclerView?
        tvCancel = holder.getView(R.id.tv_cancel) as TextView?
        tvOk = holder.getView(R.id.tv_ok) as TextView?

        recyclerView?.layoutManager =
            FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        // The Flexbox manager set above puts tags left to right and wraps them onto new rows when
        // a row is full.
        recyclerView?.adapter = brandAdapter
        tvCancel?.setOnClickListener { dismiss() }
        tvOk?.setOnClickListener {
            // getSelectedItems returns the adapter's own list, so onConfirm gets the same object
            // the adapter keeps changing if the dialog is used again.
            selectedTags=brandAdapter.getSelectedItems()
            onConfirm.invoke(selectedTags)
            dismiss()
        }

        // A load with a null id starts each time the view is bound.
        loadBrands(null)
    }

    fun loadBrands(serverTypeId: String?) {
        // onSuccess sends the result to the adapter. onFail2 runs the base handling and then shows
        // the message as a toast. Errors in the stream itself go to BrandErrorObserver.
        ServiceFactory.getService().getProjectTypesByPid(serverTypeId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction <ResultBase<List<M_ServerPro>>>() {
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

                override fun onSuccess(result: ResultBase<List<M_ServerPro>>) {
                    selectedList = result.obj
                    brandAdapter.setData(selectedList)
                }
            }, BrandErrorObserver())
    }

    /**
     * Only passes to ErrorConsumer's own showError and adds no behaviour.
     */
    class BrandErrorObserver : ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }
}
