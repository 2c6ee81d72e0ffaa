// Stands in for cn.sharesdk.wechat.moments.WechatMoments (MobTech ShareSDK platform). Plain stand-in: only its NAME.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
