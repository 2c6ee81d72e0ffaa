/*
 * Hosts a search screen with a text box above three tabbed result lists for posts, cases and
 * experts. Typing pushes the current text as the keyword into all three fragments. Pressing Enter
 * hides the keyboard and refreshes each list, so the keyword is already in place when the refresh
 * runs. The initial tab comes from the SEARCH_TYPE intent extra. The indexes used in the casts
 * must match the order of both titles and the fragments list.
 */
package com.fenvenor.haoche.ui.search

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.getTrimmedText
import com.fenvenor.haoche.util.CommonUtils

import kotlinx.android.synthetic.main.activity_b_search.*
import com.fenvenor.haoche.ui.search.CaseSearchFragment as SearchCaseListFragment
import com.fenvenor.haoche.ui.search.ExpertListFragment as SearchExpertListFragment
import com.fenvenor.haoche.ui.search.QuestionListFragment as SearchQuestionListFragment

/**
 * B端搜索
 * */
class BSearchActivity : BaseActivity() {
    /**
     * Index of the tab shown first. It is 0 when the extra is absent, which is the case when the
     * screen is started through start.
     */
    private var searchType = 0
    private val titles = arrayOf("帖子", "案例", "专家")
    override fun getLayoutId(): Int =
        R.layout.activity_b_search

    override fun initView() {
        super.initView()
        searchType = intent.getIntExtra("SEARCH_TYPE", 0)

        topbar.setOnTopBarViewClickListener(this)
        bindListeners()
        // A limit of 3 keeps all three result pages loaded instead of letting off-screen ones be
        // destroyed.
        viewPager.setOffscreenPageLimit(3)
        tabLayout.setViewPager(viewPager, titles, this, fragments)
        tabLayout.currentTab = searchType
        //申请ime窗口并获取焦点
        Handler().postDelayed(Runnable {
            focusInput(et_search)
        }, 300)

    }

    private fun search() {
        // Blank or whitespace-only input is ignored. The fragments already hold the keyword from
        // the text watcher.
        val s = et_search.getTrimmedText()
        if (CommonUtils.isNotEmpty(s)) {
            dispatchSearch(s)
        }
    }


    /**
     * Refreshes all three result lists at once, using the keyword set by afterTextChanged. The
     * casts depend on the order in fragments.
     */
    private fun dispatchSearch(s: String) {
        hideSoftInput()
        (fragments[0] as SearchQuestionListFragment).refresh()
        (fragments[1] as SearchCaseListFragment).refreshData()
        (fragments[2] as SearchExpertListFragment).refresh()
    }

    /**
     * Created lazily on first access during tab setup: index 0 is posts, 1 is cases and 2 is
     * experts.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(SearchQuestionListFragment(), SearchCaseListFragment(), SearchExpertListFragment())
    }

    private fun bindListeners() {
        et_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    search()
                }
                // Returning false leaves the key event unconsumed, so the field still handles
                // Enter itself.
                return false
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            public override fun afterTextChanged(s: Editable?) {
                val s = s?.toString()
                // Empty text is skipped, so clearing the box leaves the previous keyword in the
                // fragments.
                if (s != null && s.isNotEmpty()) {
                    val keyword = s.toString()
                    (fragments[0] as SearchQuestionListFragment).setKeyword(keyword)
                    (fragments[1] as SearchCaseListFragment).setKeyword(keyword)
                    (fragments[2] as SearchExpertListFragment).setKeyword(keyword)
                }
            }
        })
    }

    /**
     * Starts the screen without a SEARCH_TYPE extra, so it opens on the posts tab.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, BSearchActivity::class.java))
        }

    }
}
