/*
 * Shows either a case list or a question list in one fragment container, filtered by the selected
 * tab's position. postMode records which list is active. The header toggle flips the mode, swaps
 * the tab set and loads that list at tab 0. Selecting a tab replaces the current mode's fragment
 * with one built for that position.
 */
package com.fenvenor.haoche.ui.b.question

import android.content.Context
import android.content.Intent
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.Tab
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.b.anli.CaseListFragment
import kotlinx.android.synthetic.main.activity_my_post_question.*

class MyPostQuestionsActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyPostQuestionsActivity::class.java))
        }
    }

    // False while the case list and postStatusTabs are shown; true while the question list and
    // solveTabs are shown.
    var postMode = false
    // Positions 0 to 2 of these tabs are passed to CaseListFragment.create.
    val postStatusTabs = arrayListOf<CustomTabEntity>(
        Tab(
            "待审核"
        ),
        Tab(
            "已发布"
        ),
        Tab(
            "审核失败"
        )

    )

    // Positions 0 and 1 of these tabs are passed to QuestionListFragment.newInstance.
    val solveTabs = arrayListOf<CustomTabEntity>(
        Tab(
            "待解决"
        ),
        Tab(
            "已解决"
        ))
    lateinit var fragment1: CaseListFragment
    lateinit var fragment2: QuestionListFragment
    override fun getLayoutId(): Int = R.layout.activity_my_post_question

    override fun initView() {
        super.initView()
        topbar.setOnTopBarViewClickListener(this)
        activityComponent.injectMyPostQuestions(this)
        tabLayout.setTabData(postStatusTabs)
        // Switches between the case list and the question list
        tv_b_mypost.clickWithTrigger {
            if (postMode) {
                tv_b_mypost.text = "我的发布-案例"
                // Resetting to tab 0 before swapping tab data keeps the index valid for the other
                // set, since tab 2 here has no match among the two solveTabs; the new fragment is
                // built for position 0 to match.
                tabLayout.currentTab = 0
                tabLayout.setTabData(postStatusTabs)
                tabLayout.notifyDataSetChanged()
                fragment1 = CaseListFragment.create(0)
                postMode = false
                supportFragmentManager.beginTransaction().replace(R.id.fg_mypost, fragment1).commit()
            } else {
                tv_b_mypost.text = "我的发布-帖子"
                tabLayout.currentTab = 0
                tabLayout.setTabData(solveTabs)
                tabLayout.notifyDataSetChanged()
                fragment2 = QuestionListFragment.newInstance(0)
                postMode = true
                supportFragmentManager.beginTransaction().replace(R.id.fg_mypost, fragment2).commit()
            }
        }
        // The initial screen matches postMode false: the case list at tab 0.
        fragment1 = CaseListFragment.create(0)
        supportFragmentManager.beginTransaction().replace(R.id.fg_mypost, fragment1).commit()
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // The position indexes whichever tab set is showing, so postMode picks the
                // matching fragment factory.
                if (postMode) {
                    fragment2 = QuestionListFragment.newInstance(position)
                    supportFragmentManager.beginTransaction().replace(R.id.fg_mypost, fragment2).commit()
                } else {
                    fragment1 = CaseListFragment.create(position)
                    supportFragmentManager.beginTransaction().replace(R.id.fg_mypost, fragment1).commit()
                }

            }

        })
    }
}
