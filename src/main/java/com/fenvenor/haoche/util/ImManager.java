/*
 * Sets up the NetEase IM SDK, its chat UI kit and its audio/video call kit, and handles being
 * signed out. init records the Application, gives NIMClient a login built from the stored IM
 * account and token when both exist, and starts NIMClient in every process. The UI kit, pinyin
 * index, notification toggle, call kit and observers start only in the main process. When the
 * online status says auto-login won't happen, the stored IM token is cleared and logout runs on
 * the main thread, clearing the app session and returning to the identity chooser.
 */
package com.fenvenor.haoche.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.im.ImSession;
import com.fenvenor.haoche.im.ImSettings;
import com.fenvenor.haoche.im.NimConfig;
import com.fenvenor.haoche.im.avchat.AvChatCleaner;
import com.fenvenor.haoche.im.avchat.AvChatHelper;
import com.fenvenor.haoche.im.session.ChatNavigator;
import com.fenvenor.haoche.im.location.LocationProvider;
import com.fenvenor.haoche.im.preference.ImAccountPrefs;
import com.fenvenor.haoche.im.preference.NotificationConfigStore;
import com.fenvenor.haoche.im.viewholder.TipMsgViewHolder;
import com.fenvenor.haoche.ui.ChooseIdentityActivity;
import com.fenvenor.haoche.ui.SplashActivity;

/**
 * Eager singleton. init(Application) must run before buildUIKitOptions or logout, because both
 * use the application field.
 */
public class ImManager {
    public static final ImManager INSTANCE = new ImManager();

    Application application;

    private ImManager() {
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimConfig.getStoragePath(application) + "/app";
        options.messageRightBackground = R.drawable.talk_bg_right;
        options.messageLeftBackground = R.drawable.talk_bg_left;
        return options;
    }

    /**
     * Needs both stored values; with either one empty it returns null and NIMClient.init gets no
     * login info. The session account is lowercased while LoginInfo keeps the stored case, so
     * Abc12 is kept as abc12 in ImSession but sent as Abc12.
     */
    private LoginInfo buildLoginInfo() {
        String account = ImAccountPrefs.getAccount();
        String token = ImAccountPrefs.getToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            ImSession.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * The order callbacks report answer, reject and own hang-up to the server; success is only
     * logged and errors go to the ErrorConsumer base handling. The name and team providers forward
     * to UIKit helpers, so calls show the same names as chat. They resolve NimUIKit only when
     * asked, and init runs initNimUi before this method.
     */
    private void initAvChat() {
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }

            @Override
            public void onAgree(String orderId, String chatId) {
                //接听
                ServiceFactory.getService().connectTechnicianOrder(orderId, chatId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultAction<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase data) {
                                //接听成功,开始计费
                                LogUtils.logDebug("TAG", " 接听  开始计费 ");
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void showError(String err) {
                                super.showError(err);
                            }
                        });
            }

            @Override
            public void onReject(String orderId, String chatId) {

                //拒绝接听
                ServiceFactory.getService().disconnectTechnicianOrder(orderId, chatId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultAction<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase data) {
                                LogUtils.logDebug("TAG", " 拒绝接听 ");
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void showError(String err) {
                                super.showError(err);
                            }
                        });

            }

            // Ends the order when this side hangs up; like the other two callbacks, its result is
            // only logged.
            @Override
            public void activelyHangUpToEndOrders() {
                //结束音视频订单
                ServiceFactory.getService().endVideoByOwn(orderId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ResultAction<ResultBase>() {
                            @Override
                            public void onSuccess(ResultBase data) {
                                LogUtils.logDebug("TAG", " 手动结束音视频订单 ");
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void showError(String err) {
                                super.showError(err);
                            }
                        });
            }


        };
        // 设置音视频通话的配置
        avChatOptions.entranceActivity = SplashActivity.class;
        avChatOptions.notificationIconRes = R.drawable.icon_logo;
        AVChatKit.init(avChatOptions);
        AvChatHelper.init();
        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }

            @Override
            public UserInfo getUserInfo(String account) {
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }
        });

        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    /**
     * Needs application set and NIMClient started. init meets both before calling it, and calls it
     * only in the main process.
     */
    private void initNimUi() {
        NimUIKit.init(application, buildUIKitOptions());
        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new LocationProvider());

        // 设置全局的Tip消息定制项
        NimUIKit.registerTipMsgViewHolder(TipMsgViewHolder.class);
        ChatNavigator.init();
    }

    /**
     * Only statuses for which wontAutoLogin is true act; other status changes are ignored.
     * observeOnlineStatus adds and removes this same instance.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                onKickedOut(code);
            }
        }
    };

    private void onKickedOut(StatusCode code) {
        // Clearing the IM token first makes buildLoginInfo return null on the next init, so the
        // app does not log in again with the rejected credentials.
        ImAccountPrefs.saveToken("");

        // A password error and any other kick-out differ only in the log line; both end in logout.
        if (code == StatusCode.PWD_ERROR) {
            AbsNimLog.e("Auth", "user password error");
        } else {
            AbsNimLog.i("Auth", "Kicked!");
        }

        // logout finishes activities and starts a new one, so it is posted to the main thread
        // whichever thread delivers the status.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    private void initExtras() {
    }

    public void init(Application application) {
        this.application = application;
        ImSession.init(application);

        LoginInfo loginInfo = buildLoginInfo();
        // Runs in every process of the app, while the block below runs only in the main process.
        NIMClient.init(application, loginInfo, NimConfig.buildSdkOptions(application));
        if (NIMUtil.isMainProcess(application)) {
            PinYin.init(application);
            PinYin.validate();
            initNimUi();
            // Applies the stored notification preference on each start.
            NIMClient.toggleNotification(NotificationConfigStore.isNotificationEnabled());
            ImSettings.getInstance().setEnabled(true);
            initAvChat();
            initExtras();
            // Registers both the status observer and the custom-notification observer.
            observeOnlineStatus(true);
        }
    }

    /**
     * Returns early when the content is empty or cannot be read. Exceptions are printed rather
     * than thrown back into the SDK.
     */
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            try {
                if (TextUtils.isEmpty(message.getContent())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    };

    /**
     * Clears the app side of the session. saveToken(null) also drops the stored identity, and the
     * null profile is announced. Every activity is finished before the identity chooser starts
     * from the application context. Then the push alias is cleared and call state is reset. IM
     * credentials in ImAccountPrefs are not touched here; onKickedOut clears the IM token before
     * calling this.
     */
    public void logout() {
        AccountManager.getInstance().saveToken(null);
        App.getInstance().setUserInfo(null);
        EventPoster.getInstance().postUserInfoUpdate();
        ActivityStackManager.getInstance().finishAll();
        JPushAliasHelper.setAlias("");
        ChooseIdentityActivity.startFromApplication(application);
        AvChatCleaner.clear();
    }

    /**
     * true adds both observers and false removes them. Both calls pass the same field instances,
     * so a later false matches the earlier true.
     */
    public void observeOnlineStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        //接收自定义通知
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

}
