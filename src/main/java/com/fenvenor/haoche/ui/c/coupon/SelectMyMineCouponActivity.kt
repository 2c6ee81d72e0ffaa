/*
 * Hosts a coupon list in selection mode for an order and hands the chosen coupons back to the
 * caller. Selections are kept in a map keyed by secondTypeId, with "ALL" used for coupons that
 * have no type, so there is at most one coupon per type, and a typeless coupon excludes every
 * other. Tapping the top bar's right text returns the map's values with RESULT_OK, and the caller
 * receives them through startActivityForResult.
 */
package com.fenvenor.haoche.ui.c.coupon

import android.app.Activity
import android.content.Intent
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CouponInfo
import com.fenvenor.haoche.entity.params.AddOrderParams
import kotlinx.android.synthetic.main.fragment_select_my_coupon.*

class SelectMyMineCouponActivity : BaseActivity() {


    companion object {
        fun start(context: Activity, requestCode: Int, params: AddOrderParams) {
            val intent = Intent(context, SelectMyMineCouponActivity::class.java)
            intent.putExtra("AddOrderParams", params)
            context.startActivityForResult(intent, requestCode)
        }
    }

    // Key is secondTypeId, or "ALL" when it is null or empty; each value's isSelect is kept true
    // while it is in the map.
    private val selectCouponInfo: HashMap<String, CouponInfo> = HashMap()

    /**
     * 订单信息，优惠券只适用于特定的商户的特定项目
     */
    val orderParams: AddOrderParams by lazy {
        intent.getParcelableExtra<AddOrderParams>("AddOrderParams")
    }

    lateinit var fragment: CouponListFragment

    // Searches values using CouponInfo equality, so a coupon counts as selected only if an equal
    // object is stored.
    private fun isSelected(info: CouponInfo): Boolean {
        return selectCouponInfo.values.contains(info)
    }

    private fun isTypeSelected(secondTypeId: String): Boolean = selectCouponInfo.keys.contains(secondTypeId)

    /**
     * 选中券
     * @param info CouponInfo
     * @param myMineCouponAdapter  CouponAdapter
     */
    fun selectCoupon(info: CouponInfo, myMineCouponAdapter: CouponListFragment.CouponAdapter) {
        // Example: with "ALL" held, picking a type "A" coupon clears and removes "ALL", then
        // stores the coupon under "A"; picking a typeless coupon instead clears every entry first.
        val has = isSelected(info)
        val secondTypeId = info.secondTypeId
        if (has) {
            info.isSelect = false
            selectCouponInfo.remove(if (secondTypeId == null || secondTypeId.isEmpty()) "ALL" else secondTypeId)
        } else {
            if (secondTypeId == null || secondTypeId.isEmpty()) {
                //全部券
                selectCouponInfo.forEach { (_, u) -> u.isSelect = false }
                selectCouponInfo.clear()
            } else {
                if (selectCouponInfo.keys.contains("ALL")) {
                    selectCouponInfo["ALL"]?.isSelect = false
                    selectCouponInfo.remove("ALL")
                }
                // The old coupon of this type is only unmarked here; its map entry is overwritten
                // by the put below.
                if (isTypeSelected(secondTypeId)) {
                    selectCouponInfo[secondTypeId]?.isSelect = false
                }
            }
            info.isSelect = true
            selectCouponInfo[if (secondTypeId == null || secondTypeId.isEmpty()) {
                "ALL"
            } else {
                secondTypeId
            }] = info
        }
    }

    override fun onTopBarTextRightClick() {
        super.onTopBarTextRightClick()
        val intent = Intent()
        // Copied into an ArrayList so putExtra can pass it as a Serializable under "info".
        val list = ArrayList(selectCouponInfo.values)
        intent.putExtra("info", list)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initView() {
        topbar.setOnTopBarViewClickListener(this)
        // "未使用" with allCanUse true shows usable coupons in selection mode, limited by the order's
        // store and projects.
        fragment = CouponListFragment.newInstance("未使用", true, orderParams)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragemtContext, fragment)
        transaction.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_my_coupon
    }


}
