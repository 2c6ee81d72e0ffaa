// Stands in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK). Plain stand-in: hands out a
// Platform by name; every platform is unavailable here.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
