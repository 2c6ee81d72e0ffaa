/*
 * Extends the NIM UIKit input panel for a consultation chat, and most of its overrides simply call
 * the superclass. It adds an end-of-consultation label and replaces the text-box setup with its
 * own listeners. initViews must run before setCustomization, because the label is looked up there
 * and calls made before that are skipped by the null-safe access. For each edit, the text watcher
 * replaces emoticons in the changed span, trims the text to the UIKit maximum length and passes
 * the change on to aitTextWatcher. It then refreshes the send button and sends a typing command.
 */
package com.fenvenor.haoche.chat.session.message.uikit

import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.emoji.MoonUtil
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.common.util.string.StringUtil
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.fenvenor.haoche.R

class ConsultInputPanel(container: Container, view: View, actions: List<BaseAction>) : InputPanel(container, view, actions) {


    override fun init() {
        super.init()
    }


    override fun hideAllInputLayout(smoothScroll: Boolean) {
        super.hideAllInputLayout(smoothScroll)
    }

    override fun switchToAudioLayout() {
        super.switchToAudioLayout()
    }

    override fun showEmojiLayout() {
        super.showEmojiLayout()
    }

    override fun showActionPanelLayout() {
        super.showActionPanelLayout()
    }

    override fun showInputMethod(editTextView: EditText?) {
        super.showInputMethod(editTextView)
    }


    override fun initViews() {
        super.initViews()
        // Stays null until this lookup, which setCustomization relies on to toggle the label.
        endOfConsultationView = view.findViewById(R.id.endOfConsultation)

    }

    /**
     * 文本框输入事件监听
     */
    protected override fun initTextEdit() {
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT
                or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        messageEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only a press switches to the text layout, and returning false leaves the
                // EditText free to place the cursor and open the keyboard.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    switchToTextLayout(true)
                }
                return false
            }
        })
        // When isSendMessage is set, the hint is cleared and the send button is rechecked;
        // otherwise the panel collapses.
        messageEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (isSendMessage) {
                messageEditText.hint = ""
                checkSendButtonEnable(messageEditText)
            } else {
                collapse(true)
                Handler().postDelayed(NoOpRunnable(), 200)
            }
        }
        messageEditText.addTextChangedListener(object : TextWatcher {
            // These fields keep the span from onTextChanged so afterTextChanged can limit emoticon
            // replacement to the inserted characters.
            var start = 0
            var count = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (aitTextWatcher != null) {
                    aitTextWatcher.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
                if (aitTextWatcher != null) {
                    aitTextWatcher.onTextChanged(s, start, before, count)
                }
            }

            override fun afterTextChanged(s: Editable) {
                checkSendButtonEnable(messageEditText)
                MoonUtil.replaceEmoticons(container.activity,
                        s,
                        start,
                        count)
                var editEnd = messageEditText.selectionEnd
                // The watcher is detached while trimming so that each s.delete below does not call
                // afterTextChanged again.
                messageEditText.removeTextChangedListener(this)
                // Characters before the cursor are deleted one at a time until the count fits or
                // the cursor reaches 0. For example, with a limit of 5 and seven characters that
                // count once each, and the cursor at 7, the loop deletes at 6 and then 5 and
                // leaves editEnd at 5.
                while (StringUtil.counterChars(s.toString())
                        > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd)
                    editEnd--
                }
                // Puts the cursor where trimming stopped, which is its old position if nothing was
                // removed.
                messageEditText.setSelection(editEnd)
                messageEditText.addTextChangedListener(this)
                if (aitTextWatcher != null) {
                    aitTextWatcher.afterTextChanged(s)
                }
                // Runs after every change, including changes that trimming undid.
                sendTypingCommand()
            }
        })
    }

    /**
     * Nullable because it is assigned only in initViews.
     */
    private var endOfConsultationView: TextView? = null

    override fun setCustomization(customization: SessionCustomization?) {
        super.setCustomization(customization)
        // The label is shown only for a non-null customization with isEndOnlyShow set. Its empty
        // click listener makes it clickable, so taps are consumed instead of reaching the views
        // behind it.
        if (customization != null && customization.isEndOnlyShow) {
            endOfConsultationView?.visibility = View.VISIBLE
            endOfConsultationView?.setOnClickListener(NoOpClickListener())

        } else {
            endOfConsultationView?.visibility = View.GONE
        }
    }
}
