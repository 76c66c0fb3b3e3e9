/*
 * Pulls action-style messages out of an incoming batch and caches their content locally. For each
 * message whose status is not 1 and whose bizDataExt show_type passes needResolveType, it reads
 * the body content and writes it to the "showTypeContent" SharedPreferences. The key is built from
 * the current account's long nick, the sender's main account id and a per-show-type suffix, and
 * the message is collected. Collected messages are deleted through the message service for this
 * identifier and bizType, then removed from the list, which is returned. The account is fetched on
 * the first call and reused. Any exception is logged and the list is returned as it stands at that
 * point.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ActionMenuMsgReportHandler{
    private static final String TAG = "ActionMenuMsgReportHandler";
    /**
     * Resolves the account on the first call and, with bizType, selects the data SDK facade whose
     * message service performs the deletion.
     */
    private final String identifier;
    private final String bizType;
    /**
     * Not final because it is filled in lazily by handleReportActionMessage rather than in the
     * constructor.
     */
    private IAccount account;

    /**
     * Key in bizDataExt whose string value is stored next to the content for the menu bubble and
     * chat top tip cases.
     */
    private static final String SHOW_PARAM = "show_params";


    /**
     * Name of the private SharedPreferences file that receives every key written here.
     */
    private static final String SHOW_TYPE_CONTENT ="showTypeContent";

    /**
     * Suffixes appended to long nick plus shop id; for example nick "a" and shop id "s" give the
     * dialog key "asshowTypeDialogTmp", so each account/shop pair keeps one value per show type.
     */
    private static final String SHOW_TYPE_UNDERINPUT_TMP = "showTypeUnderInputTmp";
    private static final String SHOW_TYPE_UPONINPUT_TMP = "showTypeUponInputTmp";
    private static final String SHOW_TYPE_DIALOG_TMP = "showTypeDialogTmp";
    private static final String SHOW_TYPE_CHATTOP_TMP = "showTypeChatTopTmp";
    private static final String SHOW_TYPE_CHAT_TOP_TIP_TMP  = "showTypeChatTopTipTmp";

    private static final String SHOW_TYPE_MENU_BUBBLE_TMP = "showTypeMenuBubbleTmp";

    /**
     * Stored only when show_params is non-empty, so an empty param leaves any earlier value under
     * this key in place.
     */
    private static final String SHOW_TYPE_MENU_BUBBLE_PARAM = "showTypeMenuBubbleParam";


    private static final String SHOW_TYPE_CHAT_TOP_TIP_PARAM = "showTypeChatTopTipParam";


    /**
     * Only stores the identifiers; no account or service lookup happens here.
     */
    public ActionMenuMsgReportHandler(String identifier,String bizType){
        this.identifier = identifier;
        this.bizType = bizType;
    }



    /**
     * Mutates the given list in place and returns that same list instead of a copy.
     */
    public List<Message> handleReportActionMessage(List<Message> messages) {
        try {
            if(account == null) {
                account = AccountContainer.getInstance().getAccount(identifier);
            }
            List<Message> actionMessages = new ArrayList<>();
            for (Message message : messages) {
                // Status-1 messages are neither cached nor removed, so they stay in the returned
                // list.
                if (message.getStatus() == 1) {
                    continue;
                }
                String account1 = account.getLongNick();
                // bizDataExt must be a fastjson JSONObject; a message without it is logged and
                // left in the list.
                JSONObject bizDataExtObj = (JSONObject) message.getExt().get("bizDataExt");
                if (bizDataExtObj == null) {
                    MessageLog.e(TAG, "bizDataExt is null" + ":" + message.getCode());
                    continue;
                }
                // fastjson's getIntValue yields 0 when show_type is absent, and that 0 then goes
                // through the enum lookup.
                int showType = bizDataExtObj.getIntValue("show_type");
                if (needResolveType(WxEnum.MessageShowType.valueOf(showType))) {

                        String showTypeKey;
                        // Defaults apply when the body is missing: empty content and template id
                        // 0, so a 503 message without original data never matches the template ids
                        // below.
                        String content = "";
                        int tmp_id = 0;
                        // Types 503 and 129 are read as template bodies, keeping the raw data
                        // string; type 101 is read as text.
                        if (message.getMsgType() == 503 || message.getMsgType() == 129) {
                            if (message.getOriginalData() != null) {
                                TemplateMsgBody textMsgBody = new TemplateMsgBody(message.getOriginalData());
                                content = textMsgBody.getOriginDataStr();
                                tmp_id = textMsgBody.getTemplate().id;
                            }
                        } else if (message.getMsgType() == 101) {
                            TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData(), message.getExt());
                            content = textMsgBody.getText();
                        }

                        // A new editor is taken for every message and committed with apply(),
                        // which writes asynchronously.
                        SharedPreferences.Editor editor = Env.getApplication().getSharedPreferences(SHOW_TYPE_CONTENT, Context.MODE_PRIVATE).edit();
                        // Shop id is the main account id derived from sender_nick, which scopes
                        // the cached value to the sending shop.
                        String shopId = AccountUtils.getMainAccountId(ValueUtil.getString(message.getExt(), "sender_nick"));
                        // For 503 messages only template ids 20001, 20002 and 20014 are consumed;
                        // other 503 templates stay in the list untouched.
                        if(message.getMsgType() == 503){
                            if (tmp_id == 20001 || tmp_id == 20002 || tmp_id == 20014){
                                if(showType == WxEnum.MessageShowType.DIALOG.getValue()){
                                    actionMessages.add(message);
                                    // Collecting the message here is what later causes its
                                    // deletion from the database and removal from the returned
                                    // list.
                                    showTypeKey = account1 + shopId + SHOW_TYPE_DIALOG_TMP;
                                    editor.putString(showTypeKey,content).apply();
                                }else if(showType == WxEnum.MessageShowType.CHATTOP.getValue()){
                                    actionMessages.add(message);
                                    showTypeKey = account1 + shopId + SHOW_TYPE_CHATTOP_TMP;
                                    editor.putString(showTypeKey,content);
                                    editor.apply();
                                }else if(showType == WxEnum.MessageShowType.UNDERINPUT.getValue()){
                                    actionMessages.add(message);
                                    showTypeKey = account1 + shopId + SHOW_TYPE_UNDERINPUT_TMP;
                                    editor.putString(showTypeKey,content).apply();
                                }else if(showType == WxEnum.MessageShowType.UPONINPUT.getValue()){
                                    actionMessages.add(message);
                                    showTypeKey = account1 + shopId + SHOW_TYPE_UPONINPUT_TMP;
                                    editor.putString(showTypeKey,content).apply();
                                }else if(showType == WxEnum.MessageShowType.MENU_BUBBLE.getValue()){
                                    // The menu bubble stores both content and params, then applies
                                    // them together with one apply() call.
                                    actionMessages.add(message);
                                    showTypeKey = account1 + shopId + SHOW_TYPE_MENU_BUBBLE_TMP;
                                    editor.putString(showTypeKey,content);
                                    if(!TextUtils.isEmpty(bizDataExtObj.getString(SHOW_PARAM))){
                                        showTypeKey = account1 + shopId + SHOW_TYPE_MENU_BUBBLE_PARAM;
                                        editor.putString(showTypeKey,bizDataExtObj.getString(SHOW_PARAM));
                                    }
                                    editor.apply();
                                }
                            }
                        }else{
                            // Every non-503 type reaching this branch is consumed only when its
                            // show type is CHAT_TOP_TIP.
                            if(showType == WxEnum.MessageShowType.CHAT_TOP_TIP.getValue()){
                                actionMessages.add(message);
                                showTypeKey = account1 + shopId + SHOW_TYPE_CHAT_TOP_TIP_TMP;
                                editor.putString(showTypeKey,content);
                                if(!TextUtils.isEmpty(bizDataExtObj.getString(SHOW_PARAM))){
                                    showTypeKey = account1 + shopId + SHOW_TYPE_CHAT_TOP_TIP_PARAM;
                                    editor.putString(showTypeKey,bizDataExtObj.getString(SHOW_PARAM));
                                }
                                editor.apply();
                            }
                        }

                }

        }
            // Deletion runs before removal so the database call still sees the collected messages;
            // an exception here skips the removal.
            deleteActionMessagesFromDB(actionMessages);
            // removeAll drops every collected message from the caller's list using equals().
            messages.removeAll(actionMessages);
        }catch (Exception e){
            MessageLog.e(TAG, "handleReportActionMessage:" , e);
        }
        return messages;
    }


    private void deleteActionMessagesFromDB(List<Message> actionMessages) {
        // An empty list returns early, so no facade lookup or delete call is made.
        if(actionMessages.isEmpty()){
            return;
        }
        final IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, bizType).getMessageService();
        // Passes null for the two trailing arguments, so no completion handling is attached.
        messageService.deleteMessage(actionMessages, null,null);
    }

    /**
     * 仅对dialog,chattop,uponinput,menu_bubble,chat_top_tip类型进行特殊处理
     * @param showType
     * @return
     */
    private boolean needResolveType(WxEnum.MessageShowType showType) {
        // Compares by numeric value; exactly these five show types return true and every other
        // value falls through to false.
        if(showType.getValue()== WxEnum.MessageShowType.DIALOG.getValue()){
            return true;
        }
        if(showType.getValue() == WxEnum.MessageShowType.CHATTOP.getValue()){
            return true;
        }
        if(showType.getValue() == WxEnum.MessageShowType.UPONINPUT.getValue()){
            return true;
        }
        if(showType.getValue() == WxEnum.MessageShowType.MENU_BUBBLE.getValue()){
            return true;
        }
        if(showType.getValue() == WxEnum.MessageShowType.CHAT_TOP_TIP.getValue()){
            return true;
        }
       return false;
    }
}
