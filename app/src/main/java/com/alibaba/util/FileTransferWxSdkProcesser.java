/*
 * Converts file-transfer messages between app-level message objects and wire payloads, and sends
 * them. Direct (P2P) messages carry the bytes packed by FileTransferMsg straight in the MsgItem
 * data. Group messages wrap the same packed body, as a string, inside a JSON envelope built by
 * pack0xd7Msg. Unpacking reverses this: the raw bytes or content string go through
 * FileTransferMsg, and the file meta is copied onto the MessageItem. For sending,
 * createAndSendFileTransferMessage validates the message and builds a MessageItem, then
 * sendFileTransferMsg fills in its fields and hands it to the SocketChannel singleton; the class
 * holds no per-call state.
 */
package com.alibaba.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FileTransferMsg;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.IFileTransferMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferWxSdkProcesser {

    static {
        ReportUtil.addClassCallTime(-1383083978);
    }

    private static String TAG = "FileTransferProtocalProcesser";

    public static final String TAG_FILE_TRANSFER = "@ft";

    /**
     * 打包单聊的文件传输消息body
     * @param iMsg
     * @param msgItem
     */
    public static void packP2PFileTransferMsg(IMsg iMsg, MsgItem msgItem) {
        // The cast throws ClassCastException if iMsg is not a file-transfer message, and an empty
        // file meta is rejected before anything is packed.
        IFileTransferMsg mMsg = (IFileTransferMsg) iMsg;
        if (TextUtils.isEmpty(mMsg.getFileMeta())) {
            throw new IllegalArgumentException(
                    "文件传输消息应该包含文件传输的内容:IFileTransferMsg#getFileMeta()");
        }
        FileTransferMsg fileTransferMsg = new FileTransferMsg(mMsg.getFileMeta());
        byte[] data = fileTransferMsg.packData();
        // The packed bytes become the whole P2P message body, with no JSON envelope.
        msgItem.setData(data);
    }

    /**
     * 打包群发和群聊的body
     *
     * @param iMsg
     * @return
     */
    public static String packTribeFileTransferMsg(IMsg iMsg) {
        IFileTransferMsg mMsg = (IFileTransferMsg) iMsg;
        if (TextUtils.isEmpty(mMsg.getFileMeta())) {
            throw new IllegalArgumentException(
                    "文件传输消息应该包含文件传输的内容:IFileTransferMsg#getFileMeta()");
        }

        FileTransferMsg fileTransferMsg = new FileTransferMsg(mMsg.getFileMeta());
        byte[] body = fileTransferMsg.packData();
        // Decodes the packed bytes with the platform default charset.
        String d7Body = new String(body);
        // The degrade text and jval arguments are null here and become "", so the result looks
        // like {"message_list":[{"sub_type":S,"value":BODY,"degrade_text":"","jval":""}]}.
        return pack0xd7Msg(iMsg.getSubType(), d7Body, null, null);
    }

    /**
     * Null text fields become "", so every key is always present. Returns null only if JSON
     * building throws.
     */
    private static String pack0xd7Msg(long subType, String value,
            String degradeText, String jvalInfo) {
        JSONObject jsonRoot = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject child = new JSONObject();
        if (degradeText == null) {
            degradeText = "";
        }

        try {
            if (jvalInfo == null){
                jvalInfo = "";
            }
            if (value == null){
                value = "";
            }


            // The envelope always holds exactly one child in message_list.
            child.put("sub_type", subType);
            child.put("value", value);
            child.put("degrade_text", degradeText);
            child.put("jval", jvalInfo);
            jsonArray.put(child);
            jsonRoot.put("message_list", jsonArray);
            return jsonRoot.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException was caught, so callers can get null back.
        return null;
    }


    /**
     * 重组群发和群聊的0xd7消息
     *
     * @param message
     * @param iMsgList
     */
    public static void reworkCloudFileTransferMsg(MessageItem message, List<IMsg> iMsgList) {
        String content =  message.getContent();
        FileTransferMsg fileTransferMsg = new FileTransferMsg();
        // Only a return code of 0 counts as success; on any other value the message keeps whatever
        // file meta it already had.
        int ret = fileTransferMsg.unpackData(content);
        if (ret == 0) {
            message.setFileMeta(fileTransferMsg.getFileMeta());
        }
    }

    /**
     * 发送文件传输消息
     *
     * @param mi
     * @param mMsg
     * @param startTime
     * @param type 0 为单聊，其他为群消息
     * @param account
     * @param callback
     */
    public static void sendFileTransferMsg(MessageItem mi, IFileTransferMsg mMsg, final long startTime, int type, final EgoAccount account, final IWxCallback callback,String targetId,int targetAppkey,long mTribeCode) {
        // Copies the source message's sub-type, time, sender, author name, extra info and file
        // meta onto the outgoing item before dispatch.
        mi.setSubType(mMsg.getSubType());
        mi.setTime(mMsg.getTime());
        mi.setFrom(mMsg.getFrom());
        mi.setAuthorName(mMsg.getAuthorName());
        mi.setMsgExInfo(mMsg.getMsgExInfo());
        mi.setFileMeta(mMsg.getFileMeta());
        final long recordingTime = SystemClock.elapsedRealtime();
        // Type 0 sends P2P using targetId and targetAppkey; any other value sends to the group
        // identified by mTribeCode, and targetId is not used.
        if (0 == type) {
            SocketChannel.getInstance().sendP2PMessage(account, callback, mi,targetId,targetAppkey);
        } else {
            SocketChannel.getInstance().sendTribeMessage(account, callback, mTribeCode, mi, targetAppkey);
        }
    }
    /**
     * 还原单聊的文件传输消息
     * @param iMessageList
     * @param msgItem
     * @param msg
     */
    public static void unpackP2PFileTransferMessage(List<MessageItem> iMessageList, MessageItem msgItem, MsgItem msg) {
        // Decodes the bytes with the platform default charset, the same charset
        // packTribeFileTransferMsg uses to encode.
        String content = new String(msg.getData());
        unpackFileTransferMsg(iMessageList, msgItem, content);
    }

    /**
     * 还原群消息的0xd7消息
     *
     * @param iMessageList
     * @param msgItem
     * @param content
     */
    public static void unpackTribeFileTransferMessage(List<MessageItem> iMessageList, MessageItem msgItem, String content) {
        // Tribe messages arriving here are forced to sub-type 113 before the file meta is
        // restored.
        msgItem.setSubType(113);
        unpackFileTransferMsg(iMessageList, msgItem, content);
    }

    /**
     * 还原文件传输消息
     * @param iMessageList
     * @param msgItem
     * @param content
     */
    public static void unpackFileTransferMsg(List<MessageItem> iMessageList, MessageItem msgItem, String content) {
        // No return code is checked here, unlike reworkCloudFileTransferMsg; the item receives
        // whatever file meta the constructor leaves in place.
        FileTransferMsg fileTransferMsg = new FileTransferMsg(content);
        msgItem.setFileMeta(fileTransferMsg.getFileMeta());
    }

    /**
     * 发送文件传输消息
     *  @param account
     * @param callback
     * @param mMsg
     * @param targetAppkey
     * @param chatType 0 为单聊，其他为群消息
     */
    public static void createAndSendFileTransferMessage(EgoAccount account, IWxCallback callback,
            IFileTransferMsg mMsg, int targetAppkey, int chatType, String targetId, long mTribeCode) {
        long startTime = SystemClock.elapsedRealtime();
        // A null message or an empty file meta is rejected before the callback fires or anything
        // is sent.
        if (null == mMsg || TextUtils.isEmpty(mMsg.getFileMeta())) {
            throw new IllegalArgumentException(" mMsg.getFileMeta() empty!");
        }
        if (null != callback) {
            // Progress is reported as 100 before the send is handed to SocketChannel, not after it
            // completes.
            callback.onProgress(100);
        }
        MessageItem mi = new MessageItem();
        mi.setFileMeta(mMsg.getFileMeta());
        sendFileTransferMsg(mi, mMsg, startTime, chatType, account, callback,targetId,targetAppkey,mTribeCode);
    }
}
