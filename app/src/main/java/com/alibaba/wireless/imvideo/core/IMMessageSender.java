/*
 * Sends end-of-call text messages to a target through IMMessageHelp, with the current member's
 * user id as sender.
 */
package com.alibaba.wireless.imvideo.core;

import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.user.AliMemberHelper;

public class IMMessageSender {

    public static void sendEndMessage(String targetId, String title) {
        IMMessageHelp.sendMessage(targetId, AliMemberHelper.getService().getUserId(), title);
    }


    public static void sendEndMessageWithTime(String targetId, String title) {
        // The duration is read from VideoEngine as whole seconds.
        int time = VideoEngine.getInstance().getTime();
        String timeText;
        // An hour or more uses H:MM:SS and anything shorter uses MM:SS. For example, 3725 gives
        // "1:02:05" and 125 gives "02:05". The text is appended to title with no separator.
        if (time >= 60 * 60) {
            timeText = String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        } else {
            timeText = String.format("%02d:%02d", time % 3600 / 60, time % 60);
        }
        IMMessageHelp.sendMessage(targetId, AliMemberHelper.getService().getUserId(), title + timeText);
    }
}
