package com.fenvenor.haoche.im.viewholder;

/**
 * The app's view holder of IM tip messages, registered with the IM kit (which shows every message
 * as its text here).
 */
public class TipMsgViewHolder {
}
