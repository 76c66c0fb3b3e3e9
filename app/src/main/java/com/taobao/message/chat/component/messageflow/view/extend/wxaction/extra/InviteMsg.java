/*
 * Handles video and audio call-invite actions for a stored uid. Each handler reads senderId and
 * receiverId from the data map and returns a successful ActionResult whatever those keys hold;
 * nothing is started or sent.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;

import java.util.Map;

/**
 * voip 视频语音通话邀请
 */
public class InviteMsg {
    private String mUid;

    public InviteMsg(String uid) {
        this.mUid = uid;
    }

    /**
     * 视频电话
     */
    @WANGWANG
    @WANGX
    public ActionResult video(final Context context, final Map<String, String> data, final Map<String, Object> extra) {
        ActionResult actionResult = new ActionResult();
        String senderId = data.get("senderId");
        String receiverId = data.get("receiverId");
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) {
        }
        // Success is set whether or not both ids are present, so a caller cannot tell a complete
        // invite from one missing an id.
        actionResult.setSuccess(true);
        return actionResult;
    }

    /**
     * 语音通话
     */
    @WANGX
    public ActionResult audio(final Context context, final Map<String, String> data, final Map<String, Object> extra) {
        ActionResult actionResult = new ActionResult();
        String senderId = data.get("senderId");
        String receiverId = data.get("receiverId");
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) {
        }
        // Same outcome as video: the result is successful for any pair of ids.
        actionResult.setSuccess(true);
        return actionResult;
    }
}
