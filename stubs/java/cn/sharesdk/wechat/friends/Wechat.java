// Stands in for cn.sharesdk.wechat.friends.Wechat (MobTech ShareSDK platform). Plain stand-in: only its NAME.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
