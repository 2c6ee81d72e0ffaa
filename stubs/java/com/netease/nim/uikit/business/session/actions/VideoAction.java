// Stand-in for the NetEase IM UIKit's "send video" input action.
package com.netease.nim.uikit.business.session.actions;

public class VideoAction extends BaseAction {
}
