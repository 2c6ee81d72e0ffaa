/*
 * Lets the user pick a car brand from a sorted, grouped list and then leads them through two
 * dialogs toward an expert. Tapping a brand stores it in selectedBrand and opens the brand dialog.
 * Confirming there stores the chosen items in selectedPros and opens the action dialog. Its two
 * actions build a request from both fields: one fetches a recommended expert and opens its detail
 * screen, the other opens the expert list. A separate group-picked handler either returns the
 * group to the caller or reopens the brand dialog, depending on the chooseBrand extra.
 */
package com.fenvenor.haoche.ui.common.brand

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.CarBrandGroupsInfo
import com.fenvenor.haoche.entity.ExpertInfo
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.ui.b.experts.ExpertDetailActivity
import com.fenvenor.haoche.ui.b.experts.ExpertListActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.sidebar.SortHelper
import com.fenvenor.haoche.widget.sidebar.SortItem
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class BrandScreeningActivity : BaseActivity() {

    companion object {

        /**
         * Launches the screen for a result from a fragment, so the result reaches that fragment's
         * onActivityResult with requestCode; chooseBrand is stored under the "chooseBrand" extra
         * that initView reads back.
         */
        fun start(context: Fragment, requestCode: Int, chooseBrand: Boolean) {

            val intent = Intent(context.context, BrandScreeningActivity::class.java).apply {
                putExtra("chooseBrand", chooseBrand)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Brand last tapped in the left list; both expert actions read its id from here, not from a
     * callback argument.
     */
    var selectedBrand: CarBrand? = null
    /**
     * Items confirmed in the brand dialog; the expert actions join their ids into one
     * comma-separated string.
     */
    var selectedPros: ArrayList<M_ServerPro>? = null

    // When true, a picked brand group is returned to the caller instead of opening the brand dialog.
    var isChooseBrand = true


    /**
     * Created on first use and then reused, so each showDialog call shows the same instance
     * carrying the onConfirm callback set in initView.
     */
    val brandDialog by lazy {
        BrandPickerDialog()
    }

    /**
     * Reused like brandDialog, so assignAction and selectAction set in initView stay attached for
     * every showing.
     */
    val expertDialog by lazy {
        BrandActionDialog()
    }

    val leftAdapter by lazy {
        CarBrandAdapter(mContext, ArrayList<SortItem>())
    }
    /**
     * Grid adapter for the right list; the span lookup in initView asks it for the section and
     * item view type of each position.
     */
    val rightAdapter = SectionedRecyclerViewAdapter()

    /**
     * In choose mode the group is put under the "ext" extra with RESULT_OK and the activity
     * finishes, so the caller's request receives it. Otherwise the activity stays open and the
     * brand dialog is shown.
     */
    private val brandGroupSelected = { it: CarBrandGroupsInfo ->
        onBrandGroupSelected(it)
        if (isChooseBrand) {
            setResult(Activity.RESULT_OK, Intent().putExtra("ext", it))
            finish()
        } else {
            brandDialog.showDialog(supportFragmentManager)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_brand_screening
    }

    override fun initView() {
        super.initView()
        val topBar = findViewById<TopBar>(R.id.topbar)
        topBar.setOnTopBarViewClickListener(this)

        // Defaults to true when the extra is absent, so a launch that skips start() behaves as
        // choose mode.
        isChooseBrand = intent.getBooleanExtra("chooseBrand", true)


        findViewById<RecyclerView>(R.id.leftList).apply {

            adapter = leftAdapter
        }

        // Stores the tapped brand before showing the dialog, because the later dialog callbacks
        // read selectedBrand instead of receiving the brand.
        leftAdapter.onBrandSelected = { _, it ->
            selectedBrand = it
            brandDialog.showDialog(supportFragmentManager)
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

        loadBrands()

        // Confirming in the brand dialog replaces selectedPros with the given list and moves on to
        // the action dialog.
        brandDialog.onConfirm = {
            selectedPros = it
            expertDialog.showDialog(supportFragmentManager)
        }

        // Ids are joined with commas, so items with ids 3 and 7 give "3,7". A null selection gives
        // an empty string, and so does a missing brand id.
        expertDialog.assignAction = {
            val proids = selectedPros?.run { this.joinToString(",") { it.id } }.orEmpty()

            openExpertDetail(selectedBrand?.id.orEmpty(), proids)
        }
        // Sends the same brand id and comma-joined ids to the expert list screen instead of asking
        // for a single recommended expert.
        expertDialog.selectAction = {
            ExpertListActivity.start(this@BrandScreeningActivity, selectedBrand?.id.orEmpty(), selectedPros?.run { this.joinToString(",") { it.id } }
                    .orEmpty())
        }

    }

    /**
     * Fetches all brands, sorts and groups them with SortHelper, and hands the grouped list to the
     * left adapter. A failure reported through onFail2 or the error consumer shows its message as
     * a toast and dismisses the loading indicator.
     */
    fun loadBrands() {
        val service = ServiceFactory.getService()

        val disposable = service.allBrands.compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<CarBrand>>>() {
                    override fun onSuccess(result: ResultBase<List<CarBrand>>) {
                        disMissLoading()

                        val list = SortHelper.sortAndGroup(result.obj)

                        leftAdapter.setData(list)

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
     * Runs for every picked group before brandGroupSelected decides between returning a result and
     * showing the brand dialog.
     */
    fun onBrandGroupSelected(it: CarBrandGroupsInfo?) {

    }

    /**
     * Requests a recommended expert for the brand id and the comma-joined ids, showing the loading
     * indicator until one of the callbacks dismisses it.
     */
    fun openExpertDetail(carTypeId: String, proid: String) {
        showDefaultLoading()
        addSubscription(
                ServiceFactory.getService().getRecommendExpert("", carTypeId, proid).compose(RxSchedulers.applySchedulers())
                        .subscribe(object : ResultAction<ResultBase<ExpertInfo>>() {
                            override fun onSuccess(result: ResultBase<ExpertInfo>) {
                                disMissLoading()

                                // A response without an object shows the server message and
                                // returns, so no detail screen opens.
                                val expertinfo = result.obj ?: return showToast(result.msg)

                                ExpertDetailActivity.start(
                                        this@BrandScreeningActivity,
                                        expertinfo.id
                                )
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

        )
    }

}
