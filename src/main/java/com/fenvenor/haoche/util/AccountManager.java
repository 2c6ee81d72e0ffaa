/*
 * Keeps the signed-in account's state for the app. A lazily created singleton gets its HaocheApi
 * injected through the App component. refreshUserInfo and loadTechnicianInfo fetch the profile,
 * hand it to App, post a user-info event and set the push alias, then report to an optional
 * ResultCallback. The other members read and write SharedPrefs values under fixed keys, and
 * saveToken(null) also resets the stored identity. loadCities reads a bundled city list, and
 * checkAppVersion compares the server's version string with the installed versionName and offers
 * an upgrade dialog.
 */
package com.fenvenor.haoche.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import common.android.util.io.StreamUtils;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.api.ErrorConsumer;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.api.ResultCallback;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.CityInfo;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.TechnicianInfo;
import com.fenvenor.haoche.entity.UserInfo;
import com.fenvenor.haoche.entity.VersionInfo;
import com.fenvenor.haoche.ext.ToastUtilsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AccountManager {
    /**
     * Filled by the constructor through the App component, so it is set before getInstance
     * returns. App.getInstance() must already hold its component when the first getInstance call
     * runs.
     */
    @Inject
    HaocheApi apiService;

    private AccountManager() {
        App.getInstance().getAppComponent().injectAccountManager(this);
    }

    private static AccountManager instance;

    /**
     * Creates the instance on the first call and checks again inside the class lock, so two
     * threads racing on that first call build only one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
    }

    /**
     * Fetches the profile. On success it stores the profile on App, posts the user-info update,
     * then sets the push alias from App.userId, so listeners and the alias follow the newly stored
     * profile. callback may be null.
     */
    public void refreshUserInfo(ResultCallback callback) {
        apiService.getUserInfo()
                .compose(RxSchedulers.<ResultBase<UserInfo>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<UserInfo>>() {
                    @Override
                    public void onFail2(int code, String msg) {
                        super.onFail2(code, msg);
                        CommonUtils.showToast(msg);
                        EventBus.getDefault().post("ree");
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(ResultBase<UserInfo> data) {
                        App.getInstance().setUserInfo(data.obj);
                        EventPoster.getInstance().postUserInfoUpdate();
                        JPushAliasHelper.setAlias(App.getInstance().userId);
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void showError(String err) {
                        CommonUtils.showToast(err);
                        EventBus.getDefault().post("ree");
                        if (callback != null) {
                            callback.onError(err);
                        }
                    }
                });
    }

    /**
     * Same flow as refreshUserInfo for the technician profile, but the failure paths differ:
     * onFail2 here posts no "ree" event and shows no toast of its own, and showError calls the
     * base handler before toasting through ToastUtilsKt.
     */
    public void loadTechnicianInfo(ResultCallback callback) {
        ServiceFactory.getService().getMyTechnicianInfo()
                .compose(RxSchedulers.<ResultBase<TechnicianInfo>>applySchedulers())
                .subscribe(new ResultAction<ResultBase<TechnicianInfo>>() {
                    @Override
                    public void onFail2(int code, String msg) {
                        super.onFail2(code, msg);
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(ResultBase<TechnicianInfo> data) {
                        // The technician data is wrapped in a UserInfo, so App.setUserInfo and the
                        // user-info event serve this path the same way they serve refreshUserInfo.
                        App.getInstance().setUserInfo(new UserInfo(data.obj));
                        EventPoster.getInstance().postUserInfoUpdate();
                        JPushAliasHelper.setAlias(App.getInstance().userId);
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void showError(String err) {
                        super.showError(err);
                        ToastUtilsKt.showToast(err);
                        if (callback != null) {
                            callback.onError(err);
                        }
                    }
                });
    }

    //region === SharedPrefs related ==========================================================================================================

    private final static String PREF_LOGIN_USER_INFO = "pref_login_user_info";

    /**
     * Reads the JSON that saveUserInfo wrote under the same key and parses it back with GsonUtils.
     */
    public UserInfo getUserInfo() {
        return GsonUtils.fromJson(SharedPrefUtils.getString(PREF_LOGIN_USER_INFO, ""), UserInfo.class);
    }

    public void saveUserInfo(UserInfo data) {
        SharedPrefUtils.putString(PREF_LOGIN_USER_INFO, GsonUtils.toJson(data));
    }

    private final static String PREF_IS_FIRST_LAUNCH = "is_first_in";

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(false) is
     * stored.
     */
    public boolean isFirstLaunch() {
        return SharedPrefUtils.getBoolean(PREF_IS_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean value) {
        SharedPrefUtils.putBoolean(PREF_IS_FIRST_LAUNCH, value);
    }

    private final static String PREF_USER_IDENTITY = "identity";

    public Integer getIdentity() {
        // 0 when never saved. saveToken(null) (signing out) also resets it to 0.
        return SharedPrefUtils.getInt(PREF_USER_IDENTITY, 0);
    }

    public void saveIdentity(Integer value) {
        SharedPrefUtils.putInt(PREF_USER_IDENTITY, value);
    }

    /**
     * Despite the key name, this holds a boolean: whether a newer app version is available.
     * Only checkAppVersion writes it.
     */
    private final static String PREF_NEW_VERSION = "C.PrefName.TOKEN";

    public boolean isNewVersionAvailable() {
        return SharedPrefUtils.getBoolean(PREF_NEW_VERSION, false);
    }

    public void setNewVersionAvailable(boolean value) {
        SharedPrefUtils.putBoolean(PREF_NEW_VERSION, value);
    }

    private final static String PREF_JWT_TOKEN = "token";

    /**
     * Falls back to an empty string when no token was ever stored.
     */
    public String getToken() {
        return SharedPrefUtils.getString(PREF_JWT_TOKEN, "");
    }

    public void saveToken(String token) {
        SharedPrefUtils.putString(PREF_JWT_TOKEN, token);
        // A null token means signed out, so the stored identity falls back to 0. logout relies on
        // this. An empty one (cleared before a log-in) keeps the identity that picks the log-in.
        if (token == null) {
            saveIdentity(0);
        }
    }

    //endregion


    public List<CityInfo> loadCities(Context context) {
        // The list is filled only after the asset is both read and parsed. Any failure, such as a
        // missing file or bad JSON, is printed and leaves the list empty, so the result is never
        // null.
        List<CityInfo> list = new ArrayList<>();
        try {
            String str = StreamUtils.readString(context.getAssets().open("city2.json"));
            list.addAll(GsonUtils.fromJsonList(str, CityInfo.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Asks the server for version info and compares it with the installed versionName.
     * userRequested only controls the "already latest" toast, so a background check stays silent
     * when nothing is new.
     */
    public void checkAppVersion(final Context context, final boolean userRequested) {
        com.fenvenor.haoche.api.ServiceFactory.getService().getVersionInfo(1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new com.fenvenor.haoche.api.ResultObserver<VersionInfo>() {
                    @Override
                    public void onSuccess(VersionInfo data, String message) {
                        String currentVersion = "";
                        // If the package lookup fails, the error is printed and the comparison
                        // below still runs against the initial value.
                        try {
                            PackageInfo packageInfo = com.king.app.updater.util.AppUtils.getPackageInfo(context);
                            currentVersion = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Plain string inequality: any difference, such as server 1.3.0 against
                        // installed 1.2.0, opens the dialog. A null version code takes the else
                        // branch and counts as current.
                        if (data.getVersionCode() != null && !data.getVersionCode().equals(currentVersion)) {
                            // isNewVersionAvailable reads this flag: true while the versions differ, false
                            // otherwise.
                            setNewVersionAvailable(true);
                            String url = data.getUrl();
                            com.king.app.dialog.AppDialogConfig dialog = new com.king.app.dialog.AppDialogConfig(context);
                            dialog.setTitle("版本升级");
                            dialog.setOk("升级");
                            dialog.setContent("1.发现新版本，快来升级吧！");
                            // OK closes the dialog first, then AppUpdater downloads from the url
                            // the server sent.
                            dialog.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.king.app.dialog.AppDialog.INSTANCE.dismissDialog();
                                    com.king.app.updater.AppUpdater.Builder builder = new com.king.app.updater.AppUpdater.Builder();
                                    builder.setUrl(url);
                                    builder.build(context).start();
                                }
                            });
                            com.king.app.dialog.AppDialog.INSTANCE.showDialog(context, dialog);
                        } else {
                            setNewVersionAvailable(false);
                            if (userRequested) {
                                CommonUtils.showToast("当前已是最新版本");
                            }
                        }
                        // Posted in both branches, after the flag is written, so listeners that
                        // read isNewVersionAvailable see this check's outcome.
                        EventPoster.getInstance().postVersionUpdate();
                    }
                });

    }

}
