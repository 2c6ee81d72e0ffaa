/*
 * Lets the user pick coupons for an order and returns them to the caller. initView embeds a
 * MyCouponFragment in "未使用" mode with the selection flag set and the AddOrderParams from the
 * intent. The fragment reports taps through toggleSelection, which keeps at most one coupon per
 * secondTypeId. Tapping the right text of the top bar sends the chosen coupons back under "info"
 * with RESULT_OK. start launches the screen with startActivityForResult, so the caller receives
 * that result in its own result callback.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.params.AddOrderParams
import kotlinx.android.synthetic.main.fragment_select_my_coupon.*

/**
 * 选择优惠券
 */
class SelectMyCouponActivity : BaseActivity() {

    lateinit var fragment: MyCouponFragment

    // Read from the intent that start() builds, which always carries "AddOrderParams".
    val addOrderParams: AddOrderParams by lazy {
        intent.getParcelableExtra("AddOrderParams")
    }


    // The map is keyed by secondTypeId, or by "ALL" when that id is null, so each key holds only
    // one selected coupon.
    private val selectedCoupons = hashMapOf<String, CouponInfo>()

    // The lookup compares values using CouponInfo's equals.
    private fun isSelected(info: CouponInfo) = selectedCoupons.values.contains(info)

    private fun isTypeSelected(id: String) = selectedCoupons.keys.contains(id)

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        val intent = Intent()
        intent.putExtra("info", ArrayList<CouponInfo>(selectedCoupons.values))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // For example, picking coupon A of type "x" and then coupon B of type "x" clears A.isSelect
    // and stores B under "x"; tapping B again deselects it and removes "x".
    fun toggleSelection(info: CouponInfo, myCouponAdapter: MyCouponFragment.CouponAdapter) {
        val existed = isSelected(info)
        val id = info.secondTypeId ?: "ALL"
        if (existed) {
            info.isSelect = false
            selectedCoupons.remove(id)
    }else{
            if (isTypeSelected(id)) {// 如果存在已选的同类型
                selectedCoupons[id]?.isSelect = false
            }
            info.isSelect = true
            selectedCoupons[id] = info
        }
    }

    companion object {

        fun start(context: Activity, requestCode: Int, params: AddOrderParams) {
            context.startActivityForResult(
                Intent(
                    context,
                    SelectMyCouponActivity::class.java
                ).apply {
                    putExtra("AddOrderParams", params)
                }, requestCode
            )
        }
    }


    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        fragment = MyCouponFragment.newInstance("未使用", true, addOrderParams)
        supportFragmentManager.beginTransaction().run {
            // The fragment replaces anything already in the container, and commitAllowingStateLoss
            // lets the commit go through after the state has been saved.
            replace(R.id.fragemtContext, fragment)
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId() = R.layout.fragment_select_my_coupon
}
