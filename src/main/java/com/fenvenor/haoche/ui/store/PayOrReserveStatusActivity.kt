/*
 * Shows the outcome of a store payment, chosen by the TYPE extra. "1" draws the success state and
 * a return-to-orders link, and any other value draws the failure state and a button back to the
 * main screen. On success an RxJava interval counts down and then clicks the link itself. The
 * Subscription is kept in a field, so both the final tick and onDestroy can stop it. Each exit
 * path, including the top-bar back arrow and the system back key, opens CMainActivity.
 */
package com.fenvenor.haoche.ui.store

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ui.company.main.CMainActivity
import com.fenvenor.haoche.util.RxSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_pay_or_reserve_status.*
import rx.Observable
import rx.Observer
import rx.Subscription

class PayOrReserveStatusActivity : BaseActivity() {

    companion object {
        /**
         * Both starters set TYPE as a string, and initView compares that string against "1".
         */
        fun startSuccess(context: Context) {
            val intent = Intent(context, PayOrReserveStatusActivity::class.java)
            intent.putExtra("TYPE", "1")
            context.startActivity(intent)
        }

        fun startFail(context: Context) {
            val intent = Intent(context, PayOrReserveStatusActivity::class.java)
            intent.putExtra("TYPE", "2")
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_or_reserve_status
    }

    /**
     * Defaults to success until initView reads the extra.
     */
    private var type: String = "1"

    /**
     * Held so the countdown can be cancelled from its own callback or from onDestroy; it stays
     * null on the failure path.
     */
    private var subscription: Subscription? = null

    override fun initView() {
        super.initView()

        type = intent.getStringExtra("TYPE")


        topbar.setOnTopBarViewClickListener(this)

        when (type) {
            "1" -> {
                topbar.setTitle("支付成功")
                iv_status.setImageResource(R.drawable.icon_success)
                tv_status.also {
                    it.text = "订单支付成功"
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                }
                tv_returnOrder.also {
                    it.visibility = View.VISIBLE
                    it.clickWithTrigger {
                        // Opens the main screen with an open extra of ORDER_daishiyong and
                        // finishes this one, so the status screen does not stay behind it.
                        Intent(mContext, CMainActivity::class.java).also {
                            it.putExtra("open", "ORDER_daishiyong")
                            startIntent(it)
                            finish()
                        }

                    }
                }

                // 5秒倒计时结束后自动点击返回订单
                countdown.visibility = View.VISIBLE
                // The first tick arrives one second after subscribing with t = 0, so the label
                // reads 5s, then 4s down to 1s for t = 1..4. At t = 5 the remaining count is 0 and
                // the link is clicked, roughly six seconds in.
                subscription = Observable.interval(1, TimeUnit.SECONDS)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(object : Observer<Long> {
                            override fun onNext(t: Long?) {

                                when (5 - (t?.toInt() ?: 0)) {
                                    0 -> {
                                        countdown.visibility = View.GONE
                                        // Simulates a tap, so the automatic return goes the same
                                        // way as a user's tap; the subscription is then dropped so
                                        // no later tick fires.
                                        tv_returnOrder.performClick()
                                        if (subscription != null && !subscription!!.isUnsubscribed) {
                                            subscription!!.unsubscribe()
                                        }

                                    }
                                    else -> {
                                        // Keeps negative counts off the label.
                                        if (5 - (t?.toInt() ?: 0) > 0) {
                                            countdown.text = "${5 - (t?.toInt() ?: 0)}s"
                                        }
                                    }
                                }

                            }

                            // Completion and errors are both ignored; an interval does not
                            // complete on its own.
                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable?) {

                            }

                        })

            }
            else -> {
                topbar.setTitle("支付失败")
                iv_status.setImageResource(R.drawable.icon_fail)
                tv_status.also {
                    it.text = "支付失败"
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }

                btn.also {
                    it.visibility = View.VISIBLE
                    it.clickWithTrigger {
                        // Unlike the success path, no open extra is set here.
                        Intent(mContext, CMainActivity::class.java).also {
                            startIntent(it)
                            finish()
                        }
                    }
                }

            }
        }

    }

    /**
     * Opens the main screen before the base handling runs, so leaving through the top bar lands
     * there.
     */
    override fun onTopBarLeftClick() {
        startIntent(Intent(mContext, CMainActivity::class.java))
        super.onTopBarLeftClick()
    }

    /**
     * The back key takes the same route as the top-bar arrow.
     */
    override fun onBackPressed() {
        startIntent(Intent(mContext, CMainActivity::class.java))
        super.onBackPressed()
    }

    /**
     * Stops a countdown that is still running when the screen is destroyed, so no later tick
     * updates views or clicks the link.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }
}
