/*
 * Submits a withdrawal of an entered amount to an entered account number. Both fields must be
 * non-empty before the request is sent. During the request a loading indicator is shown, and every
 * callback dismisses it. On success it shows a toast, refreshes the account info and closes.
 */
package com.fenvenor.haoche.ui.pay

import android.content.Context
import android.content.Intent
import android.util.Log
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.http.ApiErrorHandler
import com.fenvenor.haoche.http.ApiManager
import com.fenvenor.haoche.http.ResultSubscriber
import com.fenvenor.haoche.ext.ViewUtils
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.RxSchedulers
import kotlinx.android.synthetic.main.activity_m_moneyout.*

class MMoneyOutActivity : BaseActivity() {


    // Holds the account number from et_accountNumber, assigned just before the request.
    private var  accountNumber: String = ""


    fun submitWithdraw(){

        if(ViewUtils.isEmpty(tv_price)){
            showToast(tv_price.hint.toString())
            return
        }

        // The checks run in order, so only the first empty field's hint is shown.
        if(ViewUtils.isEmpty(et_accountNumber)){
            showToast(et_accountNumber.hint.toString())
            return
        }

        // amount belongs to the companion object, so this value outlives the activity and is
        // shared by all its instances.
        amount = ViewUtils.getText(tv_price)
        accountNumber = ViewUtils.getText(et_accountNumber)
        showLoading()
        // withdraw takes the account number first and the amount second, which is the reverse of
        // the order the fields are checked.
        ApiManager.getApi().withdraw(accountNumber,amount).compose(RxSchedulers.ioMain()).subscribe(object : ResultSubscriber<ResultBase<String>>() {
            override fun onSuccess(result: ResultBase<String>) {
                disMissLoading()
                // A fixed message is shown here instead of the server's result.msg.
                showToast("申请成功")
                AccountManager.getInstance().refreshUserInfo()
                finish()
            }

            // Apart from what the base class does, no error message is shown here.
            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                disMissLoading()
            }

        },object :ApiErrorHandler(){
            override fun onError(msg: String) {
                super.onError(msg)
                disMissLoading()
            }

        })


    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MMoneyOutActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Holds the last submitted withdrawal amount. It is stored once for the class rather than
         * per screen.
         */
        private var amount: String = ""
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_m_moneyout
    }

    override fun initView() {
        topbar.bindActivity(this)

        ViewUtils.clickWithTrigger(tv_sure){
            Log.d("TAG","11111111111111111111111111111111111")
            submitWithdraw()
        }
    }
}
