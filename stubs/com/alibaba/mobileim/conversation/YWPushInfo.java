// Stand-in for the IM SDK class YWPushInfo (com.alibaba.mobileim.conversation.YWPushInfo): how a sent message should show in the receiver's push notification: whether to push (1) or not (0), title, sound and custom content. The app passes (0, null, null, null): no push.
package com.alibaba.mobileim.conversation;

public class YWPushInfo {
    private final int needPush;
    private final String pushTitle;
    private final String pushSound;
    private final String pushCustomContent;

    public YWPushInfo(int needPush, String pushTitle, String pushSound, String pushCustomContent) {
        this.needPush = needPush;
        this.pushTitle = pushTitle;
        this.pushSound = pushSound;
        this.pushCustomContent = pushCustomContent;
    }

    public int getNeedPush() {
        return needPush;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushSound() {
        return pushSound;
    }

    public String getPushCustomContent() {
        return pushCustomContent;
    }
}
