/*
 * Resets the call kit's shared orderId option to null, so a later call does not carry the previous
 * order.
 */
package com.fenvenor.haoche.im.avchat;

import com.netease.nim.avchatkit.AVChatKit;

/**
 * Clears the audio/video call state on sign-out.
 */
public class AvChatCleaner {
    public static void clear() {
        AVChatKit.getAvChatOptions().orderId = null;
    }
}
