// Stand-in for the NetEase IM UIKit's input bar: a text box and a send button found in the
// message screen's layout (ids editTextMessage and buttonSendMessage of the app's resources,
// where the UIKit's layouts live here). Text only: there are no audio, emoticon or action panels.
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvenor.haoche.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class InputPanel {
    protected Container container;
    protected final View view;
    protected final List<BaseAction> actions;
    protected EditText messageEditText;
    protected View sendMessageButton;
    /** Watcher of @-mentions; the stand-in has none. */
    protected TextWatcher aitTextWatcher;
    /** Whether the text box sends messages (it always does here). */
    protected boolean isSendMessage = true;
    protected SessionCustomization customization;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        init();
    }

    protected void init() {
        initViews();
        initTextEdit();
        checkSendButtonEnable(messageEditText);
    }

    protected void initViews() {
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
    }

    protected void initTextEdit() {
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the send button is updated here; the UIKit also replaces emoticons, cuts
                // text beyond maxInputTextLength and sends a typing command.
                checkSendButtonEnable(messageEditText);
            }
        });
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    /** The send button is enabled while the box holds more than blanks. */
    public void checkSendButtonEnable(EditText editText) {
        // The button is only enabled or disabled here; the UIKit instead swaps it with the
        // more-actions button.
        sendMessageButton.setEnabled(editText.getText().toString().trim().length() > 0);
    }

    public void switchToTextLayout(boolean needShowInput) {
        hideAllInputLayout(false);
        if (needShowInput) {
            showInputMethod(messageEditText);
        }
    }

    /** Hides what covers the message list: here only the soft keyboard. */
    protected void hideAllInputLayout(boolean immediately) {
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The immediately flag is ignored in this stub.
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    protected void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }

    /** No voice input here. */
    protected void switchToAudioLayout() {
    }

    /** No emoticon panel here. */
    protected void showEmojiLayout() {
    }

    /** No action panel here. */
    protected void showActionPanelLayout() {
    }

    public void collapse(boolean immediately) {
        hideAllInputLayout(immediately);
    }

    /** The peer is told about typing over the IM server, which is not here. */
    public void sendTypingCommand() {
    }

    /** A robot session takes text like any other here. */
    public void switchRobotMode(boolean isRobot) {
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        setCustomization(customization);
    }
}
