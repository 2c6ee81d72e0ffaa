/*
 * Hosts StoreListFragment in the storeFragment container and picks its arguments from the extra
 * that launched the activity. Each starter sets exactly one extra. If several were present, result
 * would win over homeCategory, and with neither the fragment gets CAN alone. The title extra only
 * sets the top-bar title.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_store_list.*

class StoreListActivity : BaseActivity() {

    companion object {

        fun startWithTitle(context: Context, title: String) {
            val intent = Intent(context, StoreListActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun startWithHomeCategory(context: Context, homecategory: String) {
            val intent = Intent(context, StoreListActivity::class.java)
            intent.putExtra("homeCategory", homecategory)
            context.startActivity(intent)
        }

        fun startWithKeyWords(context: Context, keyWords: String) {
            val intent = Intent(context, StoreListActivity::class.java)
            intent.putExtra("result", keyWords)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_list
    }

    // Assigned in initView; reading it before then throws, since it is lateinit.
    lateinit var fragment: StoreListFragment

    override fun initView() {
        super.initView()

        if (intent.hasExtra("title")) {
            val tmpTitle = intent.getStringExtra("title")
            topbar.setTitle(tmpTitle)
        }
        topbar.setOnTopBarViewClickListener(this)

        fragment = when {
            intent.hasExtra("result") -> {
                val result = intent.getStringExtra("result")
                StoreListFragment.createInstance("RESULT", result)
            }

            intent.hasExtra("homeCategory") -> {
                val homeCategory = intent.getStringExtra("homeCategory")
                // Category listings pass an empty second argument and the category as the third.
                StoreListFragment.createInstance("RESULT", "", homeCategory)
            }


            else -> StoreListFragment.createInstance("CAN")
        }

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.storeFragment, fragment)
        fragmentTransaction.commit()

    }
}
