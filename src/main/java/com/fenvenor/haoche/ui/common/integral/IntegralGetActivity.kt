/*
 * Lists the ways a user can earn points as a fixed, hard-coded set of tasks chosen by user type.
 * start passes the type as an intent extra, and initView reads it back into userType, defaulting
 * to the account's identity from AccountManager, then attaches the adapter. TaskAdapter is an
 * inner class whose init block picks its task list from userType, so the adapter must not be
 * created until userType has been assigned. Each row binds an icon and four text fields from a
 * TaskInfo.
 */
package com.fenvenor.haoche.ui.common.integral

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.TaskInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.util.AccountManager
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_c_integral_get.*

class IntegralGetActivity : BaseActivity() {


    // Read by TaskAdapter's init block; stays 0 until initView assigns it.
    var userType: Int = 0
    private val tasks = ArrayList<TaskInfo>()
    // Lazy, so the adapter, and with it the choice of task list, is built on first access in
    // initView after userType is set; touching it earlier would see 0 and pick the five-task list.
    val adapter: TaskAdapter by lazy {
        TaskAdapter(activityContext)
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        // Without the extra, falls back to the logged-in account's identity.
        userType = intent.getIntExtra(typeExtraKey, AccountManager.getInstance().getIdentity())
        Log.d("TAG", "userType" + userType)
        // First access to adapter, which runs TaskAdapter's init with the userType just read.
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(activityContext)
    }

    companion object {
        /**
         * The same key is used to write the extra in start and to read it in initView.
         */
        var typeExtraKey = "INTEGRALGETTYPE"
        fun start(context: Context, type: Int) {
            val intent = Intent(context, IntegralGetActivity::class.java)
            intent.putExtra(typeExtraKey, type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_c_integral_get
    }

    inner class TaskAdapter(context: Context?) :
        BaseRecyclerAdapter<TaskInfo>(
            context,
            R.layout.item_integral_get,
            ArrayList<TaskInfo>()
        ) {
        /**
         * Binds each TaskInfo field to its view; a null item returns early and leaves the row as
         * the recycled holder last had it.
         */
        override fun convert(holder: ViewHolder, info: TaskInfo?, position: Int) {
            if (info == null) return
            holder?.setImageResource(R.id.img_m_sp_item_type, info.img)
            holder?.setText(R.id.tv_m_sp_item_msg, info.size)
            holder?.setText(R.id.tv_explain_title, info.title)
            holder?.setText(R.id.tv_explain, info.explain)
            holder?.setText(R.id.tv_go, info.type)

            holder.getView<LinearLayout>(R.id.rl_parent).clickWithTrigger {
            }

        }

        init {
            Log.d("TAG", "userType---------------------------- + $userType")
            // Type 1 gets nine tasks, including publishing a case, answering Q&A, online answering
            // and replying to chats; any other type gets five.
            if (userType == 1) {
                mDatas = listOf(
                    TaskInfo(
                        R.drawable.icon_task_invite,
                        "邀请好友得积分",
                        "",
                        "邀请好友+50积分",
                        ""
                    ),
                    TaskInfo(R.drawable.icon_anli, "发布案例", "", "首次完善姓名，性别，从业经历+100积分", ""),
                    TaskInfo(
                        R.drawable.icon_task_personal,
                        "完善个人信息",
                        "",
                        "首次完善姓名，性别，从业经历+100积分",
                        ""
                    ),
                    TaskInfo(
                        R.drawable.icon_task_certify,
                        "关注“示例服务”公众号",
                        "",
                        "首次关注并绑定账号+100积分",
                        ""
                    ),
                    TaskInfo(R.drawable.icon_jieda, "互动问答解答", "", "每天互动问题，1-2个+10分，3-4个+15分，5个以上+20分", ""),
                    TaskInfo(
                        R.drawable.icon_dayi,
                        "在线答疑",
                        "专家",
                        "封顶5个/天，+20分；更新大一状态 +10分；进行现场支持+50分",
                        ""
                    ),
                    TaskInfo(
                        R.drawable.icon_liao,
                        "回复微聊",
                        "专家",
                        "1-10个问题+2分；10个以上+3分， 30条封顶",
                        ""
                    ),
                    TaskInfo(R.drawable.icon_task_share, "APP分享", "", "APP分享+50积分", ""),
                    TaskInfo(
                        R.drawable.icon_task_login,
                        "连续登录APP",
                        "",
                        "1-3天+10积分；4-6天15积分；7 天以上+20积分",
                        ""
                    )
                )

            } else {
                // Every task here also appears in the type 1 list, but in a different order.
                mDatas = listOf(
                    TaskInfo(
                        R.drawable.icon_task_invite,
                        "邀请好友得积分",
                        "",
                        "邀请好友+50积分",
                        ""
                    ),
                    TaskInfo(
                        R.drawable.icon_task_personal,
                        "完善个人信息",
                        "",
                        "首次完善姓名，性别，从业经历+100积分",
                        ""
                    ),
                    TaskInfo(
                        R.drawable.icon_task_login,
                        "连续登录APP",
                        "",
                        "1-3天+10积分；4-6天15积分；7 天以上+20积分",
                        ""
                    ),
                    TaskInfo(R.drawable.icon_task_share, "APP分享", "", "APP分享+50积分", ""),
                    TaskInfo(
                        R.drawable.icon_task_certify,
                        "关注“示例服务”公众号",
                        "",
                        "首次关注并绑定账号+100积分",
                        ""
                    )
                )
            }
        }
    }
}
