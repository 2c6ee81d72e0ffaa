/*
 * Launches the chat screen with a SessionCustomization that marks the session as expert or
 * service, and keeps a static set of accounts whose sessions the robot answers. startChat for a
 * service session adds the account, openServiceSession removes it, and isRobotSession reports
 * which case applies. init empties the set.
 */
package com.fenvenor.haoche.im.session;

import android.content.Context;

import com.fenvenor.haoche.chat.session.message.uikit.MyP2PMessageActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the chat sessions: an expert consultation (tied to an order), a customer-service session
 * answered by the robot, and a session with a human agent. Tells the session kinds apart.
 */
public class ChatNavigator {
    /**
     * These values go into SessionCustomization.type; isExpertType checks only for TYPE_EXPERT, so
     * any other value counts as service.
     */
    private static final int TYPE_SERVICE = 0;
    private static final int TYPE_EXPERT = 1;

    /** Accounts whose session is answered by the robot until it is handed to a human agent. */
    private static final Set<String> robotAccounts = new HashSet<>();

    public static void init() {
        robotAccounts.clear();
    }

    /** Expert consultation of an order; account is the expert's chat account. */
    public static void startChat(Context context, String account, String name, String orderId, String expertId) {
        SessionCustomization customization = new SessionCustomization();
        customization.type = TYPE_EXPERT;
        customization.title = name;
        customization.orderId = orderId;
        customization.expertId = expertId;
        MyP2PMessageActivity.launch(context, account, customization, null);
    }

    /** Customer-service session, answered by the robot. */
    public static void startChat(Context context, String account, String name) {
        // Added before the launch, so isRobotSession is already true when the chat screen starts.
        robotAccounts.add(account);
        MyP2PMessageActivity.launch(context, account, serviceCustomization(name), null);
    }

    /** Customer-service session with a human agent. */
    public static void openServiceSession(Context context, String account, String name) {
        // Removing an account that was never added changes nothing, and a set holds each account
        // only once, so repeated calls in either direction are harmless.
        robotAccounts.remove(account);
        MyP2PMessageActivity.launch(context, account, serviceCustomization(name), null);
    }

    private static SessionCustomization serviceCustomization(String name) {
        SessionCustomization customization = new SessionCustomization();
        customization.type = TYPE_SERVICE;
        customization.title = name;
        return customization;
    }

    public static boolean isRobotSession(String account) {
        return robotAccounts.contains(account);
    }

    public static boolean isExpertType(int type) {
        return type == TYPE_EXPERT;
    }
}
