/*
 * Builds the home screen as one RecyclerView whose SectionedRecyclerViewAdapter stacks five
 * sections on a four-column grid, in the order they are added. Once the sections exist, the
 * fragment attaches itself to HomePresenter and starts four loads. Banners, releases and case
 * classes come back through the HomeView callbacks, while questions are fetched straight from the
 * service. Each callback replaces one section's data and, for list sections, refreshes the whole
 * adapter. The presenter is detached in onDestroy, and onActivityResult hands a VIN recognised by
 * the camera to the result list.
 */
package com.fenvenor.haoche.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.AuthorReleaseInfo
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.entity.PageInfoBase
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.SearchHistoryInfo
import com.fenvenor.haoche.entity.SendDetail
import com.fenvenor.haoche.entity.StoreInfo
import com.fenvenor.haoche.entity.params.PostListParams
import com.fenvenor.haoche.entity.uimodel.BannerInfo
import com.fenvenor.haoche.presenter.HomePresenter
import com.fenvenor.haoche.ui.home.adapter.ClassRoomSection
import com.fenvenor.haoche.ui.home.adapter.FunctionSection
import com.fenvenor.haoche.ui.home.adapter.HomeBannerAdapter
import com.fenvenor.haoche.ui.home.adapter.HomeFunctionAdapter
import com.fenvenor.haoche.ui.home.adapter.HomeQuestionAdapter
import com.fenvenor.haoche.ui.ocr.VinResultListActivity
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.view.HomeView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.android.synthetic.main.fragment_b_home.*

/**
 * Technician home: banner, function grid, utilities (with the rolling authoritative releases),
 * classroom and questions, each drawn by its section in ui/home/adapter.
 */
class HomeFragment : BaseFragment(), HomeView {

    // Built lazily from the shared service the first time onViewCreated attaches to it.
    private val presenter by lazy { HomePresenter(ServiceFactory.getService()) }
    // Lives as long as the fragment, while the four section fields below are replaced with new
    // instances in each onViewCreated.
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    // Assigned in onViewCreated; the HomeView callbacks and loadQuestions read these fields, so
    // they need onViewCreated to have run first.
    private lateinit var bannerSection: HomeBannerAdapter
    private lateinit var functionSection: FunctionSection
    private lateinit var classRoomSection: ClassRoomSection
    private lateinit var questionSection: HomeQuestionAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_b_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        bannerSection = HomeBannerAdapter(context)
        val gridSection = HomeFunctionAdapter(context, this)
        functionSection = FunctionSection(context)
        classRoomSection = ClassRoomSection(context, ArrayList())
        questionSection = HomeQuestionAdapter(context, ArrayList())
        // The order of addSection is the top-to-bottom order on screen, and the span lookup below
        // finds sections by these same instances.
        sectionAdapter.addSection(bannerSection)
        sectionAdapter.addSection(gridSection)
        sectionAdapter.addSection(functionSection)
        sectionAdapter.addSection(classRoomSection)
        sectionAdapter.addSection(questionSection)

        // The tiles of the two function sections share a row four at a time; every other row
        // spans the width.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val section = sectionAdapter.getSectionForPosition(position)
                val isTile = section === gridSection || section === functionSection
                // Sections are matched by identity (===), so only these two instances give 1-wide
                // cells; for example, a function section with six tiles fills one row of four and
                // a second row of two.
                return if (isTile && sectionAdapter.getSectionItemViewType(position) == 2) 1 else 4
            }
        }
        rv_home.layoutManager = layoutManager
        rv_home.adapter = sectionAdapter

        // Attached before the loads so their results have a view to reach through showBanners,
        // showAuthors and showCaseClasses.
        presenter.attachView(this)
        presenter.loadBanners(1)
        presenter.loadAuthors(1)
        presenter.loadCaseClasses()
        // Questions bypass the presenter and are requested here with default PostListParams.
        loadQuestions()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun loadQuestions() {
        // The subscription is handed to addSubscription; applySchedulers runs the request on io
        // and delivers on the main thread, so onSuccess can change the section directly.
        addSubscription(ServiceFactory.getService().getPostList(PostListParams())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<PageInfoBase<SendDetail>>>() {
                override fun onSuccess(result: ResultBase<PageInfoBase<SendDetail>>) {
                    // A missing page or list returns early and leaves the current questions in
                    // place.
                    val datas = result.obj?.datas ?: return
                    questionSection.list = datas
                    // The whole adapter is refreshed because the number of question rows can
                    // change.
                    sectionAdapter.notifyDataSetChanged()
                }

                override fun onFail2(code: Int, msg: String?) {
                    // super keeps the base failure handling; the toast then shows the server's
                    // message, which may be null.
                    super.onFail2(code, msg)
                    showToast(msg)
                }
            }, ErrorConsumer()))
    }

    override fun showBanners(bannerInfos: List<BannerInfo>?) {
        // The list is passed on unchanged, null included, and the banner section decides what to
        // show.
        bannerSection.updateBanners(bannerInfos)
        sectionAdapter.notifyDataSetChanged()
    }

    override fun showAuthors(authorReleaseInfos: List<AuthorReleaseInfo>?) {
        // One plain TextView per release title; a null list returns before anything is changed.
        val views = authorReleaseInfos?.map { info ->
            TextView(context).apply { text = info.title }
        } ?: return
        // The safe call means nothing is shown while the function section's upView is still null.
        functionSection.upView?.setViews(views)
    }

    override fun showCaseClasses(caseClassInfos: List<CaseClassInfo>?) {
        // A null list returns before the assignment and the refresh, so the previous classes stay.
        classRoomSection.caseClassList = caseClassInfos ?: return
        sectionAdapter.notifyDataSetChanged()
    }

    override fun showNotice(notice: String?) {
    }

    override fun showSearchHistory(searchHistoryInfos: List<SearchHistoryInfo>?) {
    }

    override fun showStores(storeInfos: List<StoreInfo>?) {
    }

    /**
     * The VIN camera is started by the function grid's header with request code 101; a recognised
     * VIN is decoded on the VIN result screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and results other than RESULT_OK only reach super.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val vin = data?.getStringExtra("RecogResult")
            // A missing or empty recognition result is ignored.
            if (!vin.isNullOrEmpty()) {
                VinResultListActivity.start(requireContext(), vin)
            }
        }
    }
}
