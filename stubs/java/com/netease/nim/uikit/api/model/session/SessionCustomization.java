// Stand-in for the NetEase IM UIKit's per-session customisation (with the app's own additions:
// type, expertId, orderId, title, isEndOnlyShow).
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** Extra input actions of the session, or null. */
    public ArrayList<BaseAction> actions;
    public int type;
    public String expertId;
    public String orderId;
    public String title;
    public boolean isEndOnlyShow;
}
