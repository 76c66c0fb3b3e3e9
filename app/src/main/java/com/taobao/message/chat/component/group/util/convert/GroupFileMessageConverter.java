/*
 * Turns a file message into a File view model without a bubble. getFile first tags the raw
 * "fileMeta" map with nodeType "file" and writes it back. It then builds a FileMsgBody, parses
 * that body's file meta as JSON and copies nodeName and nodeSize into the File. Parse and cast
 * failures are logged and do not stop the method, so a File holding only the message can still be
 * returned. convert skips messages whose original data is null.
 */
package com.taobao.message.chat.component.group.util.convert;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody;
import com.taobao.message.filetransfer.message.File;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFileMessageConverter implements IGroupMessageConverter {

    @NonNull
    public static MessageVO convertFileMessage(Message message, MessageVO vo) {
        vo.content = getFile(message);
        vo.needBubble = false;
        return vo;
    }

    public static File getFile(Message msg) {
        Map<String, Object> fileMeta = null;
        try {
            // A value under "fileMeta" that is not a map throws here; the exception is logged and
            // fileMeta stays null.
            fileMeta = (Map<String, Object>) msg.getOriginalData().get("fileMeta");
            if (fileMeta != null) {
                fileMeta.put("nodeType", "file");
            }
        } catch (Exception e) {
            MsgLog.e("FileDataHelper", e, new Object[0]);
        }

        // Always writes back, so after a failed cast the "fileMeta" entry is replaced by null
        // before the body is built.
        msg.getOriginalData().put("fileMeta", fileMeta);
        FileMsgBody msgBody = new FileMsgBody(msg.getOriginalData());
        File file = new File();
        file.setMsg(msg);

        try {
            JSONObject contentJSON = new JSONObject(msgBody.getFileMeta());
            // Unwraps one level of nesting: for {"fileMeta":{"nodeName":"a.pdf","nodeSize":10}},
            // the inner object is read and name a.pdf and size 10 are copied.
            if (contentJSON.has("fileMeta")) {
                contentJSON = contentJSON.getJSONObject("fileMeta");
            }

            if (contentJSON.has("nodeName")) {
                file.setNodeName(contentJSON.optString("nodeName"));
            }

            if (contentJSON.has("nodeSize")) {
                file.setNodeSize(contentJSON.optLong("nodeSize"));
            }
        } catch (JSONException e) {
            MsgLog.e("FileDataHelper", e, new Object[0]);
        }

        return file;
    }

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        if(groupMessage.toMessage().getOriginalData()==null){
            return;
        }
        convertFileMessage(groupMessage.toMessage(),vo);
    }
}
