/*
 * Turns a raw Message into a File by parsing the JSON metadata of its file message body. It then
 * stores that File as a MessageVO's content and clears needBubble. The passed MessageVO is changed
 * in place and also returned, so callers may ignore the return value.
 */
package com.taobao.message.filetransfer.message;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDataHelper {

    public static File getFile(Message messageDO) {
        FileMsgBody msgBody = new FileMsgBody(messageDO.getOriginalData());
        File file = new File();
        file.setMsg(messageDO);
        try {
            JSONObject parentJSONObject = new JSONObject(msgBody.getFileMeta());
            // The metadata may be flat or wrapped in a "fileMeta" object. Either way, the name and
            // size are read from the innermost level.
            if(parentJSONObject.has("fileMeta")){
                parentJSONObject = parentJSONObject.getJSONObject("fileMeta");
            }
            if (parentJSONObject.has("nodeName")) {
                //文件名
                file.setNodeName(parentJSONObject.optString("nodeName"));
            }
            if (parentJSONObject.has("nodeSize")) {
                //文件大小
                file.setNodeSize(parentJSONObject.optLong("nodeSize"));
            }
        } catch (JSONException e) {
            // On malformed JSON the File is still returned with msg set. Any field not yet read
            // keeps its default: a null name and a size of 0.
            e.printStackTrace();
        }
        return file;

    }

    public static MessageVO convertFileMessage(Message messageDO, MessageVO MessageVO){
        MessageVO.content = getFile(messageDO);
        MessageVO.needBubble = false;
        return MessageVO;
    }
}
