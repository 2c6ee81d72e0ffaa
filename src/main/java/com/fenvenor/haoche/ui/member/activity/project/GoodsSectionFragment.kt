/*
 * Shows the second-level service projects of one store under one first-level class, as sections of
 * a list. newInstance stores both ids in the arguments, and onCreate reads them back into the
 * lateinit fields. initData then attaches the shared SectionedRecyclerViewAdapter to the
 * RecyclerView and calls loadGoods. loadGoods requests the projects, and showSections rebuilds the
 * adapter with one ServiceProjectAdapter section per returned item. Server failures and request
 * errors both end in a toast.
 */
package com.fenvenor.haoche.ui.member.activity.project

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

/**服务项目
 * A simple [Fragment] subclass.
 * Use the [GoodsSectionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GoodsSectionFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_section_list
    }

    /**
     * The fragment keeps one adapter instance. showSections empties and refills it instead of
     * replacing it, so the RecyclerView keeps pointing at the same adapter.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    /**
     * This and storeId are set only in onCreate. If arguments is null the let block is skipped,
     * and the first read in initData throws UninitializedPropertyAccessException.
     */
    lateinit var firstClassServiceId:String
    lateinit var storeId : String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The keys must match the ones written in newInstance.
            firstClassServiceId = it.getString("primaryclassid")
            storeId = it.getString("STOREID")
        }
    }

    /**
     * 数据加载
     */
    override fun initData() {
        super.initData()

        // requireView throws IllegalStateException if the fragment has no view yet.
        requireView().findViewById<RecyclerView>(R.id.goodsList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.goodsList).adapter = sectionAdapter
        loadGoods(firstClassServiceId)
    }

    fun loadGoods(typeId:String) {
        ServiceFactory.getService()
            .getStoreHasSecondProjects(storeId,typeId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<*>>() {
                // obj is cast to a nullable list, so a null obj reaches showSections and leaves
                // the list empty.
                override fun onSuccess(result: ResultBase<*>) {

                    val data = result.obj as List<M_ServerPro>?
                    showSections(data)
                }

                // Handles failures reported by the server. The superclass handling runs first,
                // then the message is shown.
                override fun onFail2(code: Int, msg: String?) {
                    super.onFail2(code, msg)
                    showToast(msg)
                }

            }, object : ErrorConsumer(){
                override fun showError(msg: String?) {
                    super.showError(msg)
                    showToast(msg)
                }
            })
    }

    fun showSections(data: List<M_ServerPro>?) {
        // Clearing first means a repeated load replaces the sections instead of appending to them.
        // Null or empty data leaves the list blank.
        sectionAdapter.removeAllSections()
        if(!data.isNullOrEmpty()){
            for (item in data){
                // Each section gets the shared adapter plus both ids. For example, three returned
                // items give three sections.
                val goodsSection = ServiceProjectAdapter(mContext,item,storeId,firstClassServiceId,sectionAdapter)
                sectionAdapter.addSection(goodsSection)
            }
        }
        // A full refresh is needed because every section may have been swapped.
        sectionAdapter.notifyDataSetChanged()
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param primaryClassId Id of the first-level service class.
         * @param storeId Id of the store.
         * @return A new instance of fragment GoodsSectionFragment.
         */
        fun newInstance(
            primaryClassId: String,
            storeId:String): GoodsSectionFragment {
            val args = Bundle()
            args.putString("primaryclassid", primaryClassId)
            args.putString("STOREID", storeId)
            val fragment = GoodsSectionFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
