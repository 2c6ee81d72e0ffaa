// Stands in for cn.sharesdk.tencent.qq.QQ (MobTech ShareSDK platform). Plain stand-in: only its NAME.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
