// Stand-in for the NetEase IM UIKit's input-panel action (image, video, ...). The stand-in sends
// text only, so actions are kept in the session's list and offer nothing more.
package com.netease.nim.uikit.business.session.actions;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
}
