/*
 * A single static hook, init, whose body is empty, so calling it any number of times has no
 * effect.
 */
package com.fenvenor.haoche.im.avchat;

/**
 * Set-up of the audio/video calls after AVChatKit.init. The call kit here places no calls and
 * receives none, so there is nothing to set up.
 */
public class AvChatHelper {
    public static void init() {
    }
}
