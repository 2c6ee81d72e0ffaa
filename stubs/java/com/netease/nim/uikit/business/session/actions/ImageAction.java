// Stand-in for the NetEase IM UIKit's "send image" input action.
package com.netease.nim.uikit.business.session.actions;

public class ImageAction extends BaseAction {
}
