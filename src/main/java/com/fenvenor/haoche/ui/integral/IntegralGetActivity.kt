/*
 * Shows a fixed list of tasks that earn points, and which tasks appear depends on the user type.
 * The launcher puts userType into the intent. initView reads it back, falling back to the cached
 * login type, and then makes the first access to the lazy taskAdapter. TaskAdapter's init reads
 * userType once to pick one of two hard-coded task lists, so userType must be set before the
 * adapter is first touched.
 */
package com.fenvenor.haoche.ui.integral

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.base.j.b.BaseListAdapter
import com.fenvenor.haoche.entity.TaskInfo
import com.fenvenor.haoche.i.setOnClickDelayListener
import com.fenvenor.haoche.util.CacheHelper
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_c_integral_get.*
import java.util.ArrayList

/**
 * 积分获取
 *
 */
class IntegralGetActivity : BaseActivity() {

    /**
     * Stays 0 until initView reads it from the intent; TaskAdapter's init reads it.
     */
    var userType = 0

    init {
        // allocated but never used
        ArrayList<TaskInfo>()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_c_integral_get
    }

    companion object IntegralGetLauncher {
        /**
         * The same key is used to write the extra in start and to read it in initView.
         */
        private var extraKey = "INTEGRALGETTYPE"
        fun start(context: Context, userType: Int) {
            val intent = Intent(context, IntegralGetActivity::class.java)
            intent.putExtra(extraKey, userType)
            context.startActivity(intent)
        }
    }

    override fun initView() {

        topbar.setActivity(this)
        // With no extra in the intent, the cached login type is used instead.
        userType = intent.getIntExtra(extraKey, CacheHelper.getInstance().loginType)
        Log.d("TAG", "userType" + userType)
        // This is the adapter's first access, so its init runs here and already sees the userType
        // set above.
        list.adapter = taskAdapter
        list.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Built lazily so that creation waits for initView, after userType is known.
     */
    val taskAdapter by lazy { TaskAdapter(context) }

    /**
     * Declared inner so that init can read the activity's userType.
     */
    inner class TaskAdapter(context: Context?) : BaseListAdapter<TaskInfo>(context, R.layout.item_integral_get, ArrayList()) {


        override fun convert(holder: ViewHolder, t: TaskInfo?, position: Int) {
            val info = t ?: return
            // img holds a drawable resource id.
            holder.setImageResource(R.id.img_m_sp_item_type, info.img)

            holder.setText(R.id.tv_m_sp_countNumber, info.size)
            holder.setText(R.id.tv_m_sp_numberName, info.title)

            holder.setText(R.id.tv_explain, info.explain)
            // In both lists type is an empty string, so this view shows nothing.
            holder.setText(R.id.tv_m_sp_renzheng, info.type)
            holder.getView<LinearLayout>(R.id.rl_parent).setOnClickDelayListener {

            }
        }

        init {

            Log.d("TAG", "userType---------------------------- + $userType")
            // A userType of 1 gets nine tasks, including the expert-only ones; any other value
            // gets the five-task list.
            if (userType == 1) {
                mDatas = arrayListOf(
                        TaskInfo(R.drawable.icon_task_invite, "邀请好友得积分", "", "邀请好友+50积分", ""),
                        TaskInfo(R.drawable.icon_anli, "发布案例", "", "首次完善姓名，性别，从业经历+100积分", ""),
                        TaskInfo(R.drawable.icon_task_personal, "完善个人信息", "", "首次完善姓名，性别，从业经历+100积分", ""),
                        TaskInfo(R.drawable.icon_task_certify, "关注“星河汇”公众号", "", "首次关注并绑定账号+100积分", ""),
                        TaskInfo(R.drawable.icon_jieda, "互动问答解答", "", "每天互动问题，1-2个+10分，3-4个+15分，5个以上+20分", ""),
                        TaskInfo(R.drawable.icon_dayi, "在线答疑", "专家", "封顶5个/天，+20分；更新大一状态 +10分；进行现场支持+50分", ""),
                        TaskInfo(R.drawable.icon_liao, "回复微聊", "专家", "1-10个问题+2分；10个以上+3分， 30条封顶", ""),
                        TaskInfo(R.drawable.icon_task_share, "APP分享", "", "APP分享+50积分", ""),
                        TaskInfo(R.drawable.icon_task_login, "连续登录APP", "", "1-3天+10积分；4-6天15积分；7 天以上+20积分", "")

                )
            } else {
                // A five-item subset of the list above, in a different order.
                mDatas = arrayListOf(
                        TaskInfo(R.drawable.icon_task_invite, "邀请好友得积分", "", "邀请好友+50积分", ""),
                        TaskInfo(R.drawable.icon_task_personal, "完善个人信息", "", "首次完善姓名，性别，从业经历+100积分", ""),
                        TaskInfo(R.drawable.icon_task_login, "连续登录APP", "", "1-3天+10积分；4-6天15积分；7 天以上+20积分", ""),
                        TaskInfo(R.drawable.icon_task_share, "APP分享", "", "APP分享+50积分", ""),
                        TaskInfo(R.drawable.icon_task_certify, "关注“星河汇”公众号", "", "首次关注并绑定账号+100积分", "")
                )
            }
        }
    }

}
