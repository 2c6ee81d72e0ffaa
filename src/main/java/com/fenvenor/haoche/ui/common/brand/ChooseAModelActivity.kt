/*
 * Lets the user pick a car model. The left list shows all brands, sorted and grouped; choosing a
 * brand requests that brand's families and rebuilds the right list with one section per family.
 * After the brand list arrives, the first brand is marked selected at row 1. Picking a group in
 * any family section returns it to the caller under the "ext" extra with RESULT_OK and closes the
 * screen.
 */
package com.fenvenor.haoche.ui.common.brand

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.CarBrandFamily
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.sidebar.SortHelper
import com.fenvenor.haoche.widget.sidebar.SortItem
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class ChooseAModelActivity : BaseActivity() {

    companion object {

        /**
         * Launches for a result from an activity; the chosen group comes back to that activity's
         * onActivityResult under requestCode.
         */
        fun start(context: Activity, requestCode: Int) {

            val intent = Intent(context, ChooseAModelActivity::class.java)
            context.startActivityForResult(intent, requestCode)

        }
    }


    val leftAdapter by lazy {
        CarBrandAdapter(mContext, ArrayList<SortItem>())
    }
    /**
     * Holds one CarBrandFamilySection per family of the current brand; loadModels rebuilds it on
     * each brand choice.
     */
    val rightAdapter = SectionedRecyclerViewAdapter()

    /**
     * Shared by every family section. The group, which may be null, is returned under "ext" and
     * the activity finishes.
     */
    val onGroupSelected = { it: CarBrandGroupsInfo? ->

        setResult(Activity.RESULT_OK, Intent().putExtra("ext", it))

        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_choose_amodel
    }

    override fun initView() {
        super.initView()
        val topBar = findViewById<TopBar>(R.id.topbar)
        topBar.setOnTopBarViewClickListener(this)

        findViewById<RecyclerView>(R.id.leftList).apply {

            adapter = leftAdapter
        }

        // Each brand tap starts a new family request for that brand's id; a null brand passes a
        // null id to the service.
        leftAdapter.onBrandSelected = { _, it ->

            loadModels(it?.id)
        }

        findViewById<RecyclerView>(R.id.rightList).apply {
            adapter = rightAdapter
            val gridLayoutManager = GridLayoutManager(mContext, 3)
            // Items of view type 2 in a family section take one of three columns; everything else spans the row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val section = rightAdapter.getSectionForPosition(position)
                    val viewType = rightAdapter.getSectionItemViewType(position)
                    if (section is CarBrandFamilySection && viewType == 2) {
                        return 1
                    } else {
                        return 3
                    }
                }
            }
            layoutManager = gridLayoutManager
        }

        // Brands load once here; families load only when a brand is chosen in the left list.
        loadBrands()


    }

    fun loadBrands() {
        val service = ServiceFactory.getService()

        val disposable = service.allBrands.compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<CarBrand>>>() {
                    override fun onSuccess(result: ResultBase<List<CarBrand>>) {
                        disMissLoading()

                        // The left list gets the sorted and grouped items. sortAndGroup sorts
                        // result.obj in place, so its first element is the brand at row 1; an
                        // empty list selects nothing.
                        val list = SortHelper.sortAndGroup(result.obj)

                        leftAdapter.setData(list)

                        result.obj.firstOrNull()?.let { leftAdapter.select(1, it) }

                    }

                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                        disMissLoading()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Replaces the right list with the families of brandId, adding a new section per family in
     * response order and then refreshing once.
     */
    fun loadModels(brandId: String?) {

        val disposable = ServiceFactory.getService().getCarBrandFamilies(brandId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<CarBrandFamily>>>() {
                    override fun onSuccess(result: ResultBase<List<CarBrandFamily>>) {
                        disMissLoading()

                        // Clearing first keeps an earlier brand's families from staying above the
                        // new brand's. An empty result leaves the list empty.
                        rightAdapter.removeAllSections()

                        result.obj.forEach {
                            rightAdapter.addSection(CarBrandFamilySection(it, onGroupSelected))
                        }
                        // The sections are added without per-item notifications, so this full
                        // refresh is what makes them appear.
                        rightAdapter.notifyDataSetChanged()
                    }

                    // On failure the previous brand's sections stay in place, because they are
                    // only removed inside onSuccess.
                    override fun onFail2(code: Int, msg: String) {
                        super.onFail2(code, msg)
                        showToast(msg)
                        disMissLoading()
                    }
                }, object : ErrorConsumer() {
                    override fun showError(msg: String) {
                        showToast(msg)
                        disMissLoading()
                    }
                })
        addSubscription(disposable)
    }
}
