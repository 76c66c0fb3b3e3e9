/*
 * Expands one pushed tribe message, whose msgContent holds a message_list array, into one
 * MessageItem per array entry and appends them to msgItems for getMsgItems. Header fields are
 * copied onto every item: uuid, fromId, send time, tribeType, atflag and readflag. Each entry's
 * sub_type decides how its content is filled. For 112, PushTribeDynamicMsgPacker handles it unless
 * configuration disables that. For 113, FileTransferWxSdkProcesser handles it. For 114, the whole
 * entry JSON is kept. For anything else, degrade_text is used. The entry point is the
 * three-argument unpackData; the one-argument overload does nothing.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多个0xd7消息封装类
 */
public class PushTribe0xd7MsgPacker implements JsonPacker {
    /**
     * The list is never cleared, so a second call on the same instance appends its batch after the
     * first.
     */
    private List<MessageItem> msgItems = new ArrayList();
    public static final String TAG = "PushTribe0xd7MsgPacker";

    static {
        ReportUtil.addClassCallTime(-1263923807);
        ReportUtil.addClassCallTime(1248776662);
    }

    /**
     * msgJson supplies the header and msgContent. data is the raw push string, read only for
     * biz_account on sub type 112. The method returns 0 even after a JSONException, and items
     * added before the failure stay in the list.
     */
    public int unpackData(List<MessageItem> msgList, JSONObject msgJson, String data) {
        try {
            JSONObject msgContent = msgJson.optJSONObject("msgContent");
            WxLog.d("myg_test", "unpackData, content = " + msgContent.toString());

            // The opt reads fall back to 0 when a key is missing. fromId uses getString, so its
            // absence aborts the whole batch before any item is built.
            long uuid = msgJson.optLong("uuid");
            String authorId = msgJson.getString("fromId");
            long msgSendTime = msgJson.optLong("msgSendTime");
            int tribeType = msgJson.optInt("tribeType");
            JSONArray msgArray = msgContent.optJSONArray("message_list");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject msgObject = msgArray.getJSONObject(i);
                WxLog.d("myg_test", "messageJson = " + msgObject.toString());

                long subType = msgObject.optLong("sub_type");
                String content = msgObject.optString("value");
                String degradeText = msgObject.optString("degrade_text");
                // All items from one batch share the header uuid.
                MessageItem msgItem = new MessageItem(uuid);
                msgItem.setAuthorId(authorId);
                msgItem.setTime(msgSendTime);
                msgItem.setTribeType(tribeType);

                // atflag and readflag come from the header, not the entry, so every entry gets the
                // same values. Read status defaults to 1 when readflag is absent.
                int atFlag = 0;
                if (msgJson.has("atflag")) {
                    atFlag = msgJson.getInt("atflag");
                }

                int readStatus = 1;
                if (msgJson.has("readflag")) {
                    readStatus = msgJson.getInt("readflag");
                }

                // sub_type is read as a long and narrowed to int for the item, but the branches
                // below compare the long value.
                msgItem.setSubType((int) subType);
                msgItem.setContent(content);
                msgItem.setAtFlag(atFlag);
                msgItem.setMsgReadStatus(readStatus);
                msgItem.setBlob(null);

                // Sub type 112 is handed to the dynamic packer only if configuration allows it for
                // the current account. Otherwise it drops to the final branch and shows
                // degrade_text.
                if ((subType == 112L)
                        && (!ConfigUtils.disableTaoBaoSyriBexMessage(InetPush.getInstance()
                                .getWxContext().getId()))) {
                    PushTribeDynamicMsgPacker packer = new PushTribeDynamicMsgPacker();
                    // biz_account is taken from the raw data string, not from msgJson. optString
                    // gives an empty string when the key is absent.
                    if ((packer.unpackData(msgItem, content) == 0) && (!TextUtils.isEmpty(data))) {
                        JSONObject ob = new JSONObject(data);
                        String bizAccount = ob.optString("biz_account");
                        packer.getMsgItem().setBizAccount(bizAccount);
                    }
                    if (packer.getMsgItem() != null) {
                        WxLog.i(
                                "PushTribe0xd7MsgPacker",
                                "群 收到dynamic消息,msg id=" + packer.getMsgItem().getMsgId() + ",op="
                                        + packer.getMsgItem().getOpType() + ",bizType="
                                        + packer.getMsgItem().getBizType() + ",BizUuid="
                                        + packer.getMsgItem().getBizUuid());
                    }
                    // What is added here is the DynamicMsg built by the packer, not the msgItem
                    // created above.
                    this.msgItems.add(packer.getMsgItem());
                } else if (subType == 113L) {
                    // The processor receives the caller's msgList together with this item. The
                    // item is then added to msgItems either way.
                    FileTransferWxSdkProcesser.unpackTribeFileTransferMessage(msgList, msgItem,
                            content);

                    this.msgItems.add(msgItem);
                } else if (subType == 114L) {
                    WxLog.d("myg_test", "subType = " + subType);
                    // Sub type 114 replaces the value with the entry's full JSON text, including
                    // sub_type and degrade_text.
                    msgItem.setContent(msgObject.toString());
                    this.msgItems.add(msgItem);
                } else {
                    // Any other sub type drops value and shows degrade_text, which is an empty
                    // string if missing.
                    msgItem.setContent(degradeText);
                    msgItem.setMsgReadStatus(readStatus);
                    this.msgItems.add(msgItem);
                }

            }

        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public String packData() {
        return null;
    }

    /**
     * A no-op; use the three-argument overload.
     */
    @Override
    public int unpackData(String data) {
        return 0;
    }

    public List<MessageItem> getMsgItems() {
        return this.msgItems;
    }
}
