/*
 * Integer message-type codes: 40000 to 40002 for starting, stopping and assistant-starting a live
 * session, and 50000 to 50005 for save, cancel, recording auto-finish, offer dialog, offer photo
 * and count updates.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

public class AnchorEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public static final int MSG_TYPE_START_LIVE = 40000;
    public static final int MSG_TYPE_STOP_LIVE = 40001;
    public static final int MSG_TYPE_START_ASST_LIVE = 40002;

    public static final int MSG_TYPE_SAVE = 50000;
    public static final int MSG_TYPE_CANCEL = 50001;

    /**
     * 录像发送广播。自动中断
     */
    public static final int MSG_TYPE_RECORD_VIDEO_AUTO_FINISH = 50002;

    public static final int MSG_TYPE_SHOW_NEW_OFFER_DIALOG = 50003;
    public static final int MSG_TYPE_FAST_OFFER_PHOTO = 50004;
    public static final int MSG_TYPE_UPDATE_COUNT = 50005;
}
