// Stand-in for the NetEase IM SDK's start options (the app passes them to NIMClient.init).
package com.netease.nimlib.sdk;

public class SDKOptions {
}
