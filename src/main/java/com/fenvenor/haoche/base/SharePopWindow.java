/*
 * Shows a bottom-anchored popup with a four-cell grid of share targets: WeChat friend, Moments, QQ
 * and Qzone. Tapping a cell sends shareTitle, shareText, shareUrl, shareType and one image source
 * to the matching ShareSDK platform, then closes the popup. Each share call registers this object
 * as the platform's action listener. onComplete, onError and onCancel wrap the outcome in a
 * Message with arg1 set to 1, 2 or 3 and hand it through UIHandler to handleMessage, which
 * notifies callback or shows a toast. Showing dims the host Activity's window to 0.7 alpha and
 * onDismiss restores 1.0, so the context passed in must be an Activity.
 */
package com.fenvenor.haoche.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.entity.IconInfo;
import com.fenvenor.haoche.util.CommonUtils;
import com.fenvenor.haoche.util.LogUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopWindow extends PopupWindow implements
        PopupWindow.OnDismissListener, PlatformActionListener, Handler.Callback {

    private Context context;
    private Platform wechatPlatform;
    private Platform momentsPlatform;
    private Platform qqPlatform;
    private Platform qzonePlatform;
    /**
     * Each share method sends the title and text only when they are non-empty. Neither field has a
     * setter in this class, so these defaults are what every share uses.
     */
    private String shareTitle = "好车医生";
    private String shareText = "邀请好友得积分，快邀请你的好友一起吧！";
    private String shareImageUrl = null;
    private String shareImagePath = null;
    /**
     * initView sets this to the launcher icon. It therefore wins over shareImageUrl and
     * shareImagePath in every share path except QQ's SHARE_IMAGE case. Those two are used only
     * when decoding returned null.
     */
    private Bitmap shareImageBitmap = null;
    private String shareUrl = "http://download.example/5yh4";
    /**
     * Passed unchanged to every platform. Only shareToQq changes which fields it fills, treating
     * SHARE_IMAGE as image-only.
     */
    private int shareType = Platform.SHARE_WEBPAGE;
    private GridView gridView;
    /**
     * shareTitles and shareIcons are paired by index and must stay the same length. Index i
     * becomes grid position i, which the item-click switch maps as 0 WeChat, 1 Moments, 2 QQ, 3
     * Qzone, so reordering here requires reordering that switch.
     */
    private String[] shareTitles = new String[]{"微信", "朋友圈", "QQ", "QQ空间"};
    private int[] shareIcons = new int[]{R.drawable.icon_invite_wx, R.drawable.icon_invite_friend, R.drawable.icon_invite_qq, R.drawable.icon_invite_space};
    /**
     * Notified only after a successful share, from handleMessage. When it is null, success
     * produces no visible effect.
     */
    private OnShareListener callback;
    private ShareAdapter adapter;

    /**
     * Builds the whole popup at once, so the context must already be able to inflate layouts and
     * decode resources. It must also be an Activity, because setWindowAlpha casts it when showing
     * and dismissing.
     */
    public SharePopWindow(Context context) {
        super(context);
        this.context = context;
        init();
        initView();
    }

    private void init() {
    }

    /**
     * Configures a full-width, content-height, focusable panel with a transparent background and
     * animation. It inflates layout_share, fills its grid from the title and icon arrays, and
     * wires the close text and grid clicks. Registering itself as dismiss listener undoes the dim
     * however the popup closes.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        shareImageBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);// 默认分享图片
        this.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.transparent)));
        // Touches outside the panel do not close it. tv_close or a grid tap dismisses it.
        this.setOutsideTouchable(false);

        this.setFocusable(true);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.popupwindow_anim_style);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);

        gridView = (GridView) view.findViewById(R.id.grid);
        List<IconInfo> iconInfos = new ArrayList<>();
        for (int i = 0; i < shareTitles.length; i++) {
            iconInfos.add(new IconInfo(shareIcons[i], shareTitles[i]));
        }
        adapter = new ShareAdapter(context, R.layout.grid_item_share, iconInfos);
        gridView.setAdapter(adapter);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopWindow.this.dismiss();
            }
        });
        this.setContentView(view);
        // 设置弹出窗口需要软键盘，
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 再设置模式，和Activity的一样，覆盖，调整大小。
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置菜单消失的监听器
        this.setOnDismissListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logDebug("SharePopWindow", "share_title = " + shareTitle);
                LogUtils.logDebug("SharePopWindow", "share_text = " + shareText);
                LogUtils.logDebug("SharePopWindow", "share_image = " + shareImageUrl);
                LogUtils.logDebug("SharePopWindow", "share_imageBitmap = " + shareImageBitmap);
                LogUtils.logDebug("SharePopWindow", "share_url = " + shareUrl);
                // The position follows the adapter order built above. A position outside 0 to 3
                // runs no share but still dismisses.
                switch (position){
                    case 0:
                        shareToWechat();
                        break;
                    case 1:
                        shareToMoments();
                        break;
                    case 2:
                        shareToQq();
                        break;
                    case 3:
                        shareToQZone();
                        break;
                }
                // Runs after every tap, including when the WeChat check returned early with a
                // toast. The share result arrives later through the listener callbacks, after the
                // popup is already gone.
                dismiss();
            }
        });
    }

    /**
     * Anchors to the bottom of parent's window with no offset, then dims the host Activity;
     * onDismiss undoes the dim.
     */
    public void showAt(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * Stops with a toast when the WeChat package is not installed. Otherwise it fills ShareParams
     * with the title and text when non-empty, and the link through setUrl when it is neither null
     * nor empty. Registering this as listener before share routes the outcome to onComplete,
     * onError or onCancel.
     */
    private void shareToMoments() {
        if (!CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
            CommonUtils.showToast("请先安装微信");
            return;
        }
        momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);// 设置分享类型
        if (!shareTitle.isEmpty()) {
            sp.setTitle(shareTitle);// 分享标题
        }
        if (!shareText.isEmpty()) {
            sp.setText(shareText);// 分享文本
        }
        if (shareUrl != null && !shareUrl.isEmpty()) {
            sp.setUrl(shareUrl);// 分享网址
        }
        // Only one image source is set, in priority order: bitmap, then URL, then file path. If
        // all three are null, no image is attached.
        if (shareImageBitmap != null) {
            sp.setImageData(shareImageBitmap);// 设置分享图片
        } else {
            if (shareImageUrl != null) {// 设置分享图片
                sp.setImageUrl(shareImageUrl);
            } else if (shareImagePath != null) {
                sp.setImagePath(shareImagePath);
            }
        }
        momentsPlatform.setPlatformActionListener(this);
        momentsPlatform.share(sp);
    }

    /**
     * 分享QQ
     */
    private void shareToQq() {
        // No installed-app check is made for QQ. For SHARE_IMAGE only an image URL or path is
        // sent, never the bitmap, so with both null the request carries no image. Every other type
        // sends the title, the link through setTitleUrl rather than setUrl, the text, and an image
        // in bitmap, URL, path order.
        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);// 设置分享类型
        if (shareType == Platform.SHARE_IMAGE) {// 如果为分享图片
            if (shareImageUrl != null) {// 设置分享图片
                sp.setImageUrl(shareImageUrl);
            } else if (shareImagePath != null) {
                sp.setImagePath(shareImagePath);
            }
        } else {// 分享图文类型
            if (!shareTitle.isEmpty()) {
                sp.setTitle(shareTitle);// 分享标题
            }
            if (shareUrl != null && !shareUrl.isEmpty()) {
                sp.setTitleUrl(shareUrl);// 分享网址
            }
            if (!shareText.isEmpty()) {
                sp.setText(shareText);// 分享文本
            }
            if (shareImageBitmap != null) {
                sp.setImageData(shareImageBitmap);// 设置分享图片
            } else {
                if (shareImageUrl != null) {// 设置分享图片
                    sp.setImageUrl(shareImageUrl);
                } else if (shareImagePath != null) {
                    sp.setImagePath(shareImagePath);
                }
            }
        }
        qqPlatform.setPlatformActionListener(this);
        qqPlatform.share(sp);
    }

    /**
     * 分享QQ空间
     */
    private void shareToQZone() {
        // Qzone reuses the title as the site name and the link as both title URL and site URL.
        // Like QQ, it has no installed-app check.
        qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);// 设置分享类型
        if (!shareTitle.isEmpty()) {
            sp.setTitle(shareTitle);// 分享标题
            sp.setSite(shareTitle);
        }
        if (shareUrl != null && !shareUrl.isEmpty()) {
            sp.setTitleUrl(shareUrl);// 分享网址
            sp.setSiteUrl(shareUrl);
        }
        if (!shareText.isEmpty()) {
            sp.setText(shareText);// 分享文本
        }
        if (shareImageBitmap != null) {
            sp.setImageData(shareImageBitmap);// 设置分享图片
        } else {
            if (shareImageUrl != null) {// 设置分享图片
                sp.setImageUrl(shareImageUrl);
            } else if (shareImagePath != null) {
                sp.setImagePath(shareImagePath);
            }
        }
        qzonePlatform.setPlatformActionListener(this);
        qzonePlatform.share(sp);
    }

    /**
     * 分享微信好友
     */
    private void shareToWechat() {
        // Same check and parameter filling as shareToMoments, sent to the WeChat friend platform
        // instead.
        if (!CommonUtils.isPackageInstalled(context, "com.tencent.mm")) {
            CommonUtils.showToast("请先安装微信");
            return;
        }
        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);// 设置分享类型
        if (!shareTitle.isEmpty()) {
            sp.setTitle(shareTitle);// 分享标题
        }
        if (!shareText.isEmpty()) {
            sp.setText(shareText);// 分享文本
        }
        if (shareUrl != null && !shareUrl.isEmpty()) {
            sp.setUrl(shareUrl);// 分享网址
        }
        if (shareImageBitmap != null) {
            sp.setImageData(shareImageBitmap);// 设置分享图片
        } else {
            if (shareImageUrl != null) {// 设置分享图片
                sp.setImageUrl(shareImageUrl);
            } else if (shareImagePath != null) {
                sp.setImagePath(shareImagePath);
            }
        }
        wechatPlatform.setPlatformActionListener(this);
        wechatPlatform.share(sp);
    }

    @Override
    public boolean handleMessage(Message message) {
        // arg1 is the outcome code set by the listener callbacks: 1 from onComplete, 2 from
        // onError, 3 from onCancel. Success goes only to callback, with no toast. Failure and
        // cancel only show a toast.
        switch (message.arg1) {
            case 1: {
                // 成功
                if (callback != null) {
                    callback.onShareSuccess();
                }
            }
            break;
            case 2: {
                // 失败
                CommonUtils.showToast("分享失败");
            }
            break;
            case 3: {
                CommonUtils.showToast("分享取消");
            }
        }
        return false;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the host Activity's whole window, not of this popup. The cast
        // throws ClassCastException for a non-Activity context. FLAG_DIM_BEHIND is added on every
        // call, including the restore to 1.0.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Read when a cell is tapped, so it must be set before the user chooses a target.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Used only when both the bitmap and shareImageUrl are null, or by QQ's SHARE_IMAGE case when
     * shareImageUrl is null.
     */
    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;

    }

    /**
     * A null or empty value makes every share method leave out the link.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;

    }


    @Override
    public void onCancel(Platform plat, int action) {
        LogUtils.logDebug("SharePopWindow", "onCancel() called with: plat = [" + plat + "], action = [" + action + "]");
        // Packs the cancel as arg1 = 3, with the action in arg2 and the platform in obj. It then
        // hands the message to UIHandler so that handleMessage shows the toast.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        LogUtils.logDebug("SharePopWindow", "onComplete() called with: plat = [" + plat + "], action = [" + action + "], res = [" + res + "]");
        // Same packing as onCancel with arg1 = 1, which handleMessage turns into
        // callback.onShareSuccess.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /*
     * 设置屏幕透明度恢复
     */
    @Override
    public void onDismiss() {
        // Restores full opacity on the Activity window, whichever way the popup closed.
        setWindowAlpha(1.0f);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        LogUtils.logDebug("SharePopWindow", "onError() called with: plat = [" + plat + "], action = [" + action + "], t = [" + t + "]");
        // Same packing with arg1 = 2, which handleMessage turns into a failure toast.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * 分享成功回调函数
     */
    public interface OnShareListener {
        /**
         * 分享成功
         */
        void onShareSuccess();
    }

    /**
     * Binds each IconInfo to one cell of grid_item_share: its drawable into iv_icon and its title
     * into tv_item.
     */
    public class ShareAdapter extends CommonAdapter<IconInfo> {


        public ShareAdapter(Context context, int layoutId, List<IconInfo> mDatas) {
            super(context, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, IconInfo iconInfo, int position) {
            ImageView iv_icon = holder.getView(R.id.iv_icon);
            iv_icon.setImageResource(iconInfo.icon);
            holder.setText(R.id.tv_item, iconInfo.title);
        }
    }
}
