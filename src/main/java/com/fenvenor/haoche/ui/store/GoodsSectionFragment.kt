/*
 * Shows one primary class's store services as a RecyclerView of collapsible sections. newInstance
 * packs the class id and the store id into the arguments, and onCreate reads them back into the
 * lateinit fields. initData needs those fields to be set before it runs: it wires up the list and
 * requests the second-level projects. Each returned item becomes a ProServiceSection, and every
 * section shares this fragment's single SectionedRecyclerViewAdapter, which it later uses to
 * refresh itself.
 */
package com.fenvenor.haoche.ui.store

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class GoodsSectionFragment : BaseFragment() {

    companion object {

        /**
         * These bundle keys must match the keys read in onCreate; a mismatch leaves the lateinit
         * fields unset.
         */
        fun newInstance(primaryClassId: String,storeId:String): GoodsSectionFragment {
            val args = Bundle().apply {
                putString("primaryclassid", primaryClassId)
                putString("STOREID",storeId)
            }
            val goodsSectionFragment = GoodsSectionFragment()
            goodsSectionFragment.arguments = args

            return goodsSectionFragment

        }
    }

    /**
     * One adapter serves the fragment's whole lifetime; each showProducts call refills it rather
     * than replacing it.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    lateinit var storeId: String

    lateinit var firstClassServiceId: String

    private val products = ArrayList<M_ServerPro>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_section_list
    }

    override fun initData() {
        super.initData()
        // getView()!! means initData must run only after the fragment's view exists; before that
        // it throws.
        val rv = getView()!!.findViewById<RecyclerView>(R.id.goodsList)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = sectionAdapter

        loadProducts(firstClassServiceId)

    }

    /**
     * Results arrive on the schedulers set by RxSchedulers.applySchedulers. Server-side failures
     * reach onFail2 and transport errors reach the ErrorConsumer, and both end in a toast.
     */
    fun loadProducts(primaryClassId: String) {
        val serviceFactory = ServiceFactory.getService()
        serviceFactory.getStoreHasSecondProjects(storeId, primaryClassId).compose(RxSchedulers.applySchedulers()).
                subscribe(object : ResultAction<ResultBase<*>>() {
                    override fun onSuccess(result: ResultBase<*>) {


                        // The unchecked cast expects obj to be a list of M_ServerPro or null; a
                        // null leaves the list empty.
                        showProducts(result.obj as List<M_ServerPro>?)
                    }

                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast( msg)
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        super.showError(msg)
                        showToast( msg)
                    }
                })
    }

    fun showProducts(items: List<M_ServerPro>?) {

        // Sections are removed first so a repeated load does not append duplicates; a null or
        // empty result leaves the list empty.
        sectionAdapter.removeAllSections()

        if (items!=null && items.size > 0) {

            for (item in items) {

                // Each section gets the store id and the shared adapter so it can load and redraw
                // its own items when expanded.
                sectionAdapter.addSection(ProServiceSection(mContext,item,storeId,firstClassServiceId,sectionAdapter))
            }
        }

        sectionAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val bundle = arguments

        if (bundle != null) {
            firstClassServiceId = bundle.getString("primaryclassid")
            storeId = bundle.getString("STOREID")
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }



}
