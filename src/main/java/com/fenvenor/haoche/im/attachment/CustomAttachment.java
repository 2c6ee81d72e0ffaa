/*
 * Holds one text value behind a getter and a setter; the text stays null until it is set.
 */
package com.fenvenor.haoche.im.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The app's own chat message content: a line of text (e.g. the end-of-consultation notice).
 */
public class CustomAttachment implements MsgAttachment {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
