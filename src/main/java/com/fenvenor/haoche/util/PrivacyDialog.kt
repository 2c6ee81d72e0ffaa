/*
 * Builds and shows a modal dialog holding the privacy summary in a web view, with agree and
 * disagree buttons. show stores the dialog in a shared field, which the agree listener uses to
 * dismiss it. The summary page has links marked AGREEMENT_USER and AGREEMENT_SECRECY. The dialog's
 * web view client turns those links into showAgreement calls. Callers give the content and a
 * PrivacyCallback, and can take the built-in text from getAgreementHtml and getTitle.
 */
package com.fenvenor.haoche.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.fenvenor.haoche.R
import com.tencent.smtt.sdk.WebView

object PrivacyDialog {

    /**
     * Holds the most recently shown dialog; only this object can set it, and others read it to
     * dismiss it.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * Each call builds a new dialog and replaces the stored reference; a dialog shown earlier is
     * not dismissed here.
     */
    fun show(context: Context, html: String, title: String, callback: PrivacyCallback?) {
        val builder = AlertDialog.Builder(context, R.style.dialog1_private)
        builder.setView(buildView(context, html, title, callback))
        // Not cancelable, so back and outside touches don't close it; only the agree button
        // dismisses it.
        builder.setCancelable(false)
        dialog = builder.create()
        dialog?.show()
    }


    private fun buildView(
        context: Context,
        html: String,
        title: String,
        callback: PrivacyCallback?
    ): View {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background =
                ContextCompat.getDrawable(context, R.drawable.corner_rectangle_white_radius_10_shape)
        }
        // Inflating with root as the parent attaches the layout to it, so the lookups below search
        // inside root.
        LayoutInflater.from(context).inflate(R.layout.layout_privacy_agreement_view, root)

        val webview = root.findViewById<WebView>(R.id.webView)
        val tvAgreen = root.findViewById<TextView>(R.id.tvAgreen)
        val tvnotAgreen = root.findViewById<TextView>(R.id.tvnotAgreen)
        val tvTitle = root.findViewById<TextView>(R.id.title)

        webview.webChromeClient = AgreementChromeClient()
        // Must be set before loading the content so that taps on the agreement links are caught.
        webview.webViewClient = AgreementWebViewClient(context, title, html, callback)
        tvTitle.text = title
        // With no base URL and no history URL, the page only works with the links inside the given
        // HTML.
        webview.loadDataWithBaseURL(
            null,
            HtmlUtils.buildHtmlWithImageStyle(html),
            "text/html",
            "utf-8",
            null
        )
        // Agree dismisses the dialog and records the choice before calling onAgree; disagree only
        // forwards to onDisagree.
        tvAgreen.setOnClickListener(AgreeClickListener(context, title, html, callback))
        tvnotAgreen.setOnClickListener(DisagreeClickListener(context, title, html, callback))
        return root

    }


    /**
     * Its two anchors carry the AGREEMENT_USER and AGREEMENT_SECRECY markers that
     * AgreementWebViewClient checks for, so changing those links changes which agreement opens.
     */
    private const val AGREEMENT_HTML = "<p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>尊敬的好车医生用户：</span></p><p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>感谢您选择好车医生App，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们产品前请仔细阅读《</span><a href='http://app.example/app/usermessage/toMessageSecrecyDetail?agreementType=AGREEMENT_USER' target='_self' title='用户服务协议' style='font-size: 14px; text-decoration: underline;'><span style='font-size: 14px;'>用户服务协议</span></a><span style='font-size: 14px;'>》与《</span><a href='http://app.example/app/usermessage/toMessageSecrecyDetail?agreementType=AGREEMENT_SECRECY' target='_self' title='隐私权政策' textvalue='隐私权政策' style='font-size: 14px; text-decoration: underline;'><span style='font-size: 14px;'>隐私权政策</span></a><span style='font-size: 14px;'>》所有条款。</span><span style='font-size: 14px;'>主要内容如下：</span></p><p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>1.明确了各个功能需要对应获取个人信息</span></p><p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>2.说明获取您的个人隐私信息的用途</span></p><p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>3.说明了各个合作业务需要获取的权限</span></p><p style='white-space: normal; line-height: normal;'><span style='font-size: 14px;'>您如果同意以上协议内容，请点击“同意”，开始使用我们的产品和服务。</span></p>"
    private const val TITLE = "用户隐私政策说明"

    fun getAgreementHtml(): String {
        return AGREEMENT_HTML
    }

    fun getTitle(): String {
        return TITLE
    }

    /**
     * onAgree runs after the dialog is dismissed and the flag is stored as false; onDisagree runs
     * with the dialog still open.
     */
    interface PrivacyCallback {
        fun onAgree()
        fun onDisagree()
    }
}
