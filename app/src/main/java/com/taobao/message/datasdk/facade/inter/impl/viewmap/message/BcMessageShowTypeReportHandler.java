/*
 * Rewrites text messages marked with the SYSTEM_TIP show type into system-body messages in place.
 * For each message with status 0 and type 101, it reads show_type from bizDataExt. On a match it
 * takes the text through TextMsgBody, wraps it in a new SystemMsgBody, and sets type 106 with that
 * body's data. Other messages are left unchanged and the same list is returned.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;

public class BcMessageShowTypeReportHandler {


    private static final String TAG = "BcMessageShowTypeReport";
    private IAccount account;
    private String identifier;
    private String bizType;


    public BcMessageShowTypeReportHandler(String identifier,String bizType){
        // The account is looked up here and again lazily if it was null at construction.
        this.account = AccountContainer.getInstance().getAccount(identifier);
        this.identifier = identifier;
        this.bizType = bizType;
    }


    /**
     * 文本消息的showType为SYSTEM_TIP时，将该条消息转换成系统消息类型(106)
     *
     * @return 处理后的消息列表
     */
    public List<Message> handleReportShowTypeMessage(List<Message> messages){
        if(account == null) {
            account = AccountContainer.getInstance().getAccount(identifier);
        }
        for(Message message : messages){
            // Only status-0 messages of type 101 are examined; all others pass through.
            if(message.getStatus() == 0 && message.getMsgType() == 101){
                JSONObject jsonObject = (JSONObject) message.getExt().get("bizDataExt");
                if (jsonObject == null) {
                    MessageLog.e(TAG, "bizDataExt is null" + ":" + message.getCode());
                    continue;
                }
                int showType = jsonObject.getIntValue("show_type");
                if(showType == WxEnum.MessageShowType.SYSTEM_TIP.getValue()){
                    // The text is read before the type and data are replaced, because TextMsgBody
                    // parses the message's current original data.
                    TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
                    message.setMsgType(106);
                    // Starts from an empty map, so the new body holds only the content set next.
                    SystemMsgBody systemMsgBody = new SystemMsgBody(new HashMap<String, Object>());
                    systemMsgBody.setContent(textMsgBody.getText());
                    message.setOriginalData(systemMsgBody.getOriginData());
                }
            }
        }

     return messages;
    }

}
