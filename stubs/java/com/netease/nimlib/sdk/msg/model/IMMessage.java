// Stand-in for the NetEase IM SDK's chat message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getSessionId();

    String getContent();
}
