/*
 * Shows the robot service layout as a screen; initView does no further setup.
 */
package com.fenvenor.haoche.ui.service

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity

/**
 *  @Description 机器人
 */
class RobotServiceActivity : BaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_robot_service

    override fun initView() {
    }
}
