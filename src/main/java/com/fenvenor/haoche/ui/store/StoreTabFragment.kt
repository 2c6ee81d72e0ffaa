/*
 * Shows a store's product categories as tabs over a pager, with one GoodsSectionFragment per
 * category. The presenter is injected in initView, then attached and asked for this store's
 * projects in initData. It answers through showServerProList, which rebuilds the tabs and pages.
 * Tab taps and page swipes each drive the other, so both stay in step.
 */
package com.fenvenor.haoche.ui.store

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.presenter.ProjectPresenter
import com.fenvenor.haoche.view.ServerProListView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_store.*

/**
 * 店铺商品
 */
class StoreTabFragment : BaseFragment(), ServerProListView {
    @Inject
    lateinit
    var presenter: ProjectPresenter
    private var storeId: String? = ""

    private val tabs = ArrayList<CustomTabEntity>()
    val fragments = ArrayList<GoodsSectionFragment>()

    // Created on first access in initData and holding the same fragments list, so later changes to
    // that list show after notifyDataSetChanged.
    val pagerAdapter by lazy {
        GoodsPagerAdapter(childFragmentManager, fragments)
    }

    override fun initView() {
        // initData uses presenter, so injection has to happen before it.
        fragmentComponent.injectStoreActivity(this)

    }

    override fun initData() {
        presenter.attachView(this)
        viewpager.adapter = pagerAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.currentTab = position
            }
        })
        presenter.loadProjects(storeId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(storeId: String) =
                StoreTabFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", storeId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Uses the same key that newInstance writes the store id under.
            storeId = it.getString("param1")
        }
    }

    override fun useLazyLoad(): Boolean {
        return false
    }


    // A null or empty result hides the pager. Otherwise tabs and fragments are cleared and
    // refilled in project order, so tab i matches page i. A null storeId is passed on as an empty
    // string.
    override fun showServerProList(projects: List<M_ServerPro>?) {

        if (projects == null || projects.isEmpty()) {
            viewpager.visibility = View.GONE
        } else {
            viewpager.visibility = View.VISIBLE

            tabs.clear()
            fragments.clear()

            projects.forEach {
                tabs.add(Tab(it.typeName))
                val mFragment = GoodsSectionFragment.newInstance(it.id, storeId ?: "")
                fragments.add(mFragment)
            }
            tabLayout.setTabData(tabs)
            tabLayout.notifyDataSetChanged()
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    viewpager.currentItem = position
                }

                override fun onTabReselect(position: Int) {

                }

            })
            pagerAdapter.notifyDataSetChanged()
        }
    }


}
