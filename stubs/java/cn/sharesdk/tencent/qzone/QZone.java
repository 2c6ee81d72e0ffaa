// Stands in for cn.sharesdk.tencent.qzone.QZone (MobTech ShareSDK platform). Plain stand-in: only its NAME.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
