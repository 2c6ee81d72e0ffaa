// Stand-in for the NetEase IM SDK's custom message attachment type.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
