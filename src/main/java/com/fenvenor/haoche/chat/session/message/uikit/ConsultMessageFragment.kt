/*
 * Implements a chat screen for consultation sessions on top of the NIM UIKit message fragment,
 * with two modes chosen from the session id: robot sessions and person-to-person sessions. In
 * robot sessions, each outgoing text is also posted to an answer service, and an operations bar
 * lets the user switch to a human agent or open direct-call screens. In expert sessions, a
 * per-account, per-session message counter is kept in shared preferences, and reaching the limit
 * offers to end the order. Every network call is registered through addSubscription, so onDestroy
 * can cancel all of them together.
 */
package com.fenvenor.haoche.chat.session.message.uikit

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.actions.ImageAction
import com.netease.nim.uikit.business.session.actions.VideoAction
import com.netease.nim.uikit.business.session.fragment.MessageFragment
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.fenvenor.haoche.App
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.entity.ServiceInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.showToast
import com.fenvenor.haoche.im.ImSession
import com.fenvenor.haoche.im.attachment.CustomAttachment
import com.fenvenor.haoche.im.session.ChatNavigator
import com.fenvenor.haoche.dialog.LoadingDialog
import com.fenvenor.haoche.ui.LoginActivity1
import com.fenvenor.haoche.ui.b.order.PayZiXunOrdersActivity
import com.fenvenor.haoche.ui.service.DirectCallActivity
import com.fenvenor.haoche.util.ActivityStackManager
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.EventPoster
import com.fenvenor.haoche.util.JPushAliasHelper
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.util.SharedPrefUtils
import kotlinx.android.synthetic.main.nim_message_fragment.*
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList

class ConsultMessageFragment : MessageFragment() {
    /**
     * Created on the first addSubscription call and stays null until then; unsubscribeAll cancels
     * it in onDestroy.
     */
    private var subscriptions: CompositeSubscription? = null
    private var alertDialog: AlertDialog? = null
    /**
     * In-memory copy of the persisted counter; loadConsultCount and saveConsultCount overwrite it
     * on every call.
     */
    private var consultCount = 0
    private val imageAction = ImageAction()
    private val videoAction = VideoAction()

    /**
     * Evaluated once on first access; if no context is attached at that moment, the null result is
     * kept for the fragment's lifetime.
     */
    private val laborDialogLazy by lazy {
        context?.let {
            LoadingDialog(it)
        }
    }

    /**
     * Lazily creates the composite. After unsubscribeAll has run, RxJava 1 unsubscribes anything
     * added to the composite immediately.
     */
    protected fun addSubscription(subscription: Subscription) {
        if (null == subscriptions) {
            subscriptions = CompositeSubscription()
        }
        subscriptions!!.add(subscription)
    }

    /**
     * The image action always comes first, followed by any actions the customization supplies; a
     * null customization or null action list adds nothing.
     */
    override fun getActionList(): List<BaseAction> {
        val actions: MutableList<BaseAction> = ArrayList()
        actions.add(imageAction)
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions)
        }
        return actions
    }

    override fun initInputPanel() {
        val app = activity?.applicationContext as App
        // The first call builds the consult-specific panel from the current action list; later
        // calls only reload it with the new container and customization.
        if (inputPanel == null) {
            inputPanel = ConsultInputPanel(container, rootView, actionList)
            inputPanel.setCustomization(customization)
        } else {
            inputPanel.reload(container, customization)
        }
        // Subclass hook, invoked on both the create path and the reload path.
        onInitPanelReady()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on initInputPanel having already assigned inputPanel during the superclass setup.
        inputPanel.switchRobotMode(ChatNavigator.isRobotSession(container.account))
        if (ChatNavigator.isRobotSession(container.account)) {
            llOperational.visibility = View.VISIBLE
        } else {
            llOperational.visibility = View.GONE
        }

        // Opening a human session needs a login token, so anonymous users get the login prompt
        // instead.
        switchToLabor.clickWithTrigger {
            if (isLoggedIn()) {
                requestHumanService()
            } else {
                showLoginDialog()
            }
        }
        // Both transfer buttons open the same call screen, differing only in the type constant
        // they pass.
        transferFactory.clickWithTrigger {
            DirectCallActivity.start(context!!, DirectCallActivity.factoryType)
        }
        transferCall.clickWithTrigger {
            DirectCallActivity.start(context!!, DirectCallActivity.serviceType)
        }
    }

    /**
     * The subclass cleanup hook runs before pending requests are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        unsubscribeAll()
    }

    open fun releaseResources() {

    }

    override fun getContentViewId(): Int {
        return R.layout.nim_message_fragment
    }

    /**
     * Robot sessions forward non-empty text to the answer service. Expert sessions whose id
     * matches the customization's expert id increment the persisted counter. Both paths still send
     * the message through the superclass.
     */
    override fun sendMessage(message: IMMessage?): Boolean {
        val isRobotSession = ChatNavigator.isRobotSession(sessionId)
        if (isRobotSession) {
            message?.run {
                if (!content.isNullOrEmpty()) {
                    sendConsultMessage(content)
                }
            }
        } else {
            if (ChatNavigator.isExpertType(customization.type) && sessionId == customization.expertId) {
                // Expert consultations ask to be ended once 20 messages have been sent
                saveConsultCount(loadConsultCount() + 1)
                // Equality, not a threshold: for example, a stored value of 19 becomes 20 and
                // shows the dialog, while later sends that reach 21 or more do not show it again.
                if (loadConsultCount() == 20) {
                    showEndConsultDialog(END_LIMIT_REACHED)
                }
            }
        }
        return super.sendMessage(message)
    }

    open fun onInitPanelReady() {

    }

    /**
     * Answer results and errors go to the empty subscribers below, so nothing is shown to the user
     * here.
     */
    fun sendConsultMessage(content: String) {
        addSubscription(ServiceFactory.getService()
            .answerQuestion(NimUIKit.getAccount(), content)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(ResultObjectSubscriber(),
                ErrorMessageSubscriber()))
    }

    /**
     * Any type other than END_LIMIT_REACHED gets the generic confirmation text; only the positive
     * button contacts the server.
     */
    fun showEndConsultDialog(type: Int) {
        val message =
            if (type == END_LIMIT_REACHED) "本次咨询已达20条，是否结束咨询?" else "确定要结束咨询吗？"
        AlertDialog.Builder(activity!!)
            .setTitle("提示")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("确定"
            ) { dialog, which ->
                addSubscription(ServiceFactory.getService().endTechnicianOrderByOwn(customization.orderId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(object : ResultObserver<Any?>() {
                        // The end notice is sent before the counter reset, because sendEndMessage
                        // goes through sendMessage, which increments the counter for expert
                        // sessions; resetting afterwards leaves it at 0.
                        override fun onSuccess(obj: Any?, msg: String?) {
                            sendEndMessage()
                            saveConsultCount(0)
                            // After a one-second delay, opens the order screen for this order and
                            // then closes the hosting activity.
                            handler.postDelayed({
                                PayZiXunOrdersActivity.start(activity!!, orderId = customization.orderId)
                                activity!!.finish()
                            }, 1000)
                            EventPoster.getInstance().postWwwEvent()
                        }

                        override fun onFail3(errorCode: Int, errorMsg: String) {
                            super.onFail3(errorCode, errorMsg)
                            LogUtils.logDebug("MessageActivity",
                                "onFail() called with: errorCode = [$errorCode], errorMsg = [$errorMsg]")
                            // Error code 202 follows the same cleanup as success, but it shows the
                            // server's message and only closes the activity, without opening the
                            // order screen.
                            if (errorCode == 202) {
                                sendEndMessage()
                                saveConsultCount(0)
                                EventPoster.getInstance().postWwwEvent()
                                AlertDialog.Builder(activity!!)
                                    .setTitle("提示")
                                    .setCancelable(false)
                                    .setMessage(errorMsg)
                                    .setPositiveButton("确定"
                                    ) { dialog, which ->
                                        activity!!
                                            .finish()
                                    }
                                    .show()
                            } else {
                                // Any other failure leaves the consultation open and only reports
                                // the error.
                                showToast(errorMsg)
                            }
                        }

                    }))
            }
            .setNegativeButton("取消", CancelClickListener())
            .show()
    }

    fun showManualEndDialog() {
        showEndConsultDialog(END_MANUAL)
    }

    /**
     * Builds a P2P custom message with history enabled and sends it through this class's own
     * sendMessage, so the robot and counter rules apply to it too.
     */
    fun sendEndMessage() {
        val customAttachment = CustomAttachment()
        customAttachment.text = "本次咨询已结束"
        val customMessageConfig = CustomMessageConfig()
        customMessageConfig.enableHistory = true
        sendMessage(MessageBuilder.createCustomMessage(sessionId,
            SessionTypeEnum.P2P,
            "本次咨询已结束",
            customAttachment,
            customMessageConfig))
    }

    /**
     * The key joins the IM account, the session id and a suffix, for example "a1" and "s9" give
     * "a1s9count". A missing key reads as 0.
     */
    fun loadConsultCount(): Int {
        consultCount = SharedPrefUtils.getInt(ImSession.getAccount() + sessionId + "count", 0)
        return consultCount
    }

    /**
     * Writes both the field and the preference under the same key that loadConsultCount reads.
     */
    fun saveConsultCount(count: Int) {
        consultCount = count
        SharedPrefUtils.putInt(ImSession.getAccount() + sessionId + "count", consultCount)
    }

    /**
     * Dismiss-only listener; the dialog closes without any request.
     */
    class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }

    }

    /**
     * Success results are ignored; failures are left to the base class handling.
     */
    open class ResultObjectSubscriber : ResultAction<ResultBase<Any>>() {
        override fun onSuccess(result: ResultBase<Any>) {
        }

        override fun onFail2(errorCode: Int, errorMsg: String) {
            super.onFail2(errorCode, errorMsg)
        }
    }

    open class ErrorMessageSubscriber : ErrorConsumer() {
        override fun showError(msg: String) {
        }
    }

    /**
     * Exposes the lazily built loading dialog, which may be null.
     */
    fun getLaborDialog(): LoadingDialog? {
        return laborDialogLazy
    }

    /**
     * The loading dialog is dismissed on every completion path: success, business failure and
     * stream error.
     */
    fun requestHumanService() {
        getLaborDialog()?.show()
        addSubscription(ServiceFactory.getService().getRecommendedServices(0)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultAction<ResultBase<ServiceInfo>>() {
                override fun onSuccess(result: ResultBase<ServiceInfo>) {
                    getLaborDialog()?.dismiss()
                    var id = result.obj?.id
                    // An empty or missing id means no agent is available, so the current session
                    // stays open.
                    if (id.isNullOrEmpty()) {
                        showToast("暂无人工服务")
                    } else {
                        // Opens the agent session and closes this screen, then sends the transfer
                        // request for that agent id.
                        ChatNavigator.openServiceSession(getActivity(),
                            result.obj?.id,
                            result.obj?.nickName)
                        activity?.finish()
                        transferToService(id!!)
                    }
                }

                override fun onFail2(errorCode: Int, errorMsg: String) {
                    super.onFail2(errorCode, errorMsg)
                    getLaborDialog()?.dismiss()
                    CommonUtils.showToast(errorMsg)
                }

            }, object : ErrorConsumer() {
                override fun showError(msg: String) {
                    super.showError(msg)
                    getLaborDialog()?.dismiss()
                    CommonUtils.showToast(msg)
                }

            }))
    }

    /**
     * Open so subclasses can change the transfer; the default subscribers ignore success and keep
     * only base error handling.
     */
    open fun transferToService(id: String) {
        addSubscription(ServiceFactory.getService().getFirstSendService(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(ServiceInfoSubscriber(),
                ServiceErrorSubscriber()))
    }

    internal class ServiceInfoSubscriber : ResultAction<ResultBase<ServiceInfo>>() {
        override fun onSuccess(result: ResultBase<ServiceInfo>) {

        }

        override fun onFail2(errorCode: Int, errorMsg: String) {
            super.onFail2(errorCode, errorMsg)
        }
    }

    internal class ServiceErrorSubscriber : ErrorConsumer() {
        override fun showError(msg: String) {
            super.showError(msg)
        }
    }

    /**
     * Login status is judged only by whether a non-empty token is stored.
     */
    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(AccountManager.getInstance().token)
    }

    /**
     * The positive button clears the token, user info and push alias, finishes every activity in
     * the stack, and then opens the login screen.
     */
    fun showLoginDialog() {
        val builder = AlertDialog.Builder(context!!)
            .setTitle("提示！")
            .setMessage("您还未登录,前去登录?")
            .setNegativeButton("取消", null)
            .setPositiveButton("登录"
            ) { dialog, which ->
                AccountManager.getInstance().saveToken(null)
                App.getInstance().setUserInfo(null)
                EventPoster.getInstance().postUserInfoUpdate()
                ActivityStackManager.getInstance().finishAll()
                JPushAliasHelper.setAlias("")
                LoginActivity1.start(context!!)
                activity?.finish()
            }
        // The dialog is built once and reused; later calls only re-show it, and the showing check
        // prevents stacking duplicates.
        if (isAdded) {
            if (alertDialog == null) {
                alertDialog = builder.setCancelable(false).create()
            }
            if (!alertDialog!!.isShowing) {
                alertDialog!!.show()
            }
        }
    }

    /**
     * Safe to call before any request exists, because a null composite is skipped.
     */
    fun unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions!!.unsubscribe()
        }
    }

    /**
     * Values passed to showEndConsultDialog to choose its message text.
     */
    companion object {
        private const val END_MANUAL = 1
        private const val END_LIMIT_REACHED = 2
    }
}
