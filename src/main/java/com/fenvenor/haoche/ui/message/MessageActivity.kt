/*
 * Builds the message screen as a swipeable tab strip whose pages depend on the account's identity
 * value. initView finds the views, fills the fragment list, and hands that list and a matching
 * titles array to the SlidingTabLayout together with the ViewPager. It can then jump to a starting
 * tab chosen by the "state" intent extra. The fragments and titles are built side by side, so
 * their order and length must match.
 */
package com.fenvenor.haoche.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ui.message.fragment.MyMessageFragment
import com.fenvenor.haoche.ui.message.fragment.ReplyCommentFragment
import com.fenvenor.haoche.ui.message.fragment.ServiceChatFragment
import com.fenvenor.haoche.util.AccountManager

class MessageActivity : BaseActivity() {
    private lateinit var backButton: ImageButton
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var fragments: ArrayList<Fragment>

    override fun initView() {
        backButton = findViewById(R.id.iv_back)
        tabLayout = findViewById(R.id.tablayout)
        viewPager = findViewById(R.id.view_pager)
        // Defaults to 0 when the extra is absent, which leaves the first tab selected.
        val state = intent.getIntExtra("state", 0)

        // 1. 创建主集合
        fragments = ArrayList()

        // 2. 判断身份
        val identity = AccountManager.getInstance().identity
        // A null identity, or any value other than 0, gets four pages including comment replies.
        // Only identity 0 gets the shorter three-page set.
        if (identity == null || identity != 0){
            fragments.add(ServiceChatFragment())
            fragments.add(MyMessageFragment.newInstance(2))
            fragments.add(MyMessageFragment.newInstance(1))
            fragments.add(ReplyCommentFragment.newInstance(1))
            // 创建对应的标题数组
            val titles = arrayOf("专家客服", "系统消息", "订单消息", "评论回复")
            // Each titles[i] labels fragments[i], so adding a page means adding a title at the
            // same position.
            tabLayout.setViewPager(viewPager, titles, this, fragments)
        }else{
            fragments.add(ServiceChatFragment())
            fragments.add(MyMessageFragment.newInstance(2))
            fragments.add(MyMessageFragment.newInstance(1))

            // 创建对应的标题数组
            val titles = arrayOf("客服", "系统", "订单")
            tabLayout.setViewPager(viewPager, titles, this, fragments)
        }

        // Index 2 is the third page in both branches, MyMessageFragment.newInstance(1).
        if (state == 2) {
            tabLayout.currentTab = 2
        }
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_message
    }

    companion object {
        /**
         * Puts no "state" extra on the intent, so the screen opens on the first tab.
         */
        fun start(context: Context) {
            val intent = Intent(context, MessageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
