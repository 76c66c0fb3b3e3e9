/*
 * Hooks two message-flow bubble events for a chat without ever consuming them, since intercept
 * returns false on every path. On item exposure, a message whose ext has rcUpload "Y" and whose
 * localExt does not yet have isRcUpload set gets selfState set to 1 through the message service.
 * Once that update completes, isRcUpload is written as true into localExt, so later exposures of
 * the same message skip it. On a readunread click, a page address is built from the conversation,
 * message and identifier and opened from the runtime context's activity.
 */
package com.taobao.message.chat.component.messageflow.message;

import android.app.Activity;
import android.taobao.zenlarex.util.a_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@ExportExtension
public class CCReadUnreadFeature extends ChatBizFeature {

  public static final String TAG = "CCReadUnreadFeature";

  public static final String NAME = "extension.message.chat.readunread";

  /**
   * The click branch uses ONLINE_URL when Env.getType() is 0 and this address for any other type.
   */
  private static final String PRE_URL =
      "https://market.wapa.mall.example/apps/market/msgrax/msg_read_list.html?wh_weex=true";

  private static final String ONLINE_URL =
      "https://market.m.mall.example/apps/market/msgrax/msg_read_list.html?wh_weex=true";


  @NonNull @Override public String getName() {
    return NAME;
  }

  @Override public boolean intercept(BubbleEvent event) {
    if (event == null) {
      return false;
    }
    String bubbleName = event.name;
    if (TextUtils.isEmpty(bubbleName)) {
      return false;
    }

    if (TextUtils.equals(bubbleName, "event.message.msgflow.itemExpose")) {
      // When this value equals "1", the exposure branch returns at once and nothing is updated.
      String close = a_2.a("cpm_data_switch", "close_showunreadnum_biz", "0");
      if (TextUtils.equals(close, "1")) {
        return false;
      }
      // Only view items whose originMessage is an SDK Message go on to the upload check.
      Object originMessage = ((MessageVO) event.object).originMessage;
      if (!(originMessage instanceof Message)) {
        return false;
      }
      Message message = (Message) originMessage;
      String rcUpload = ValueUtil.getString(message.getExt(), "rcUpload");
      boolean isRcUpload = ValueUtil.getBoolean(message.getLocalExt(), "isRcUpload", false);
      // Both conditions must hold, and a missing isRcUpload counts as false. Example: ext
      // {rcUpload:"Y"} with localExt {} sends the update. After completion, localExt becomes
      // {isRcUpload:true}, so the next exposure does nothing.
      if (TextUtils.equals(rcUpload, "Y") && !isRcUpload) {
        IMessageServiceFacade messageService = MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource).getMessageService();
        if (null != messageService) {
          MessageUpdateData messageUpdateData = new MessageUpdateData();
          messageUpdateData.setCode(message.getCode());
          messageUpdateData.setConversationCode(message.getConversationCode());
          messageUpdateData.setUpdateValue("selfState", 1);
          messageService.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
            @Override public void onData(List<MessageUpdateData> messageUpdateData) {

            }

            // The local flag is written only after the selfState update completes. onError just
            // logs, so a failed update leaves the flag unset and a later exposure tries again.
            @Override public void onComplete() {
              MessageUpdateData messageUpdateData = new MessageUpdateData();
              messageUpdateData.setConversationCode(message.getConversationCode());
              messageUpdateData.setCode(message.getCode());
              Map<String, Object> localExt = message.getLocalExt();
              // The message's own localExt map is modified and then written back whole, so its
              // other keys are kept in the stored value.
              localExt.put("isRcUpload", true);
              messageUpdateData.setUpdateValue("localExt", localExt);
              messageService.updateMessage(Collections.singletonList(messageUpdateData), null, null);
            }

            @Override public void onError(String s, String s1, Object o) {
              MessageLog.e(TAG, "onError(" + s + "," + s1 + "," + o);
            }
          });
        }
      }
    } else if (TextUtils.equals(bubbleName, "event.message.msgflow.readunread.click")) {
      boolean isOnline = true;
      // Env type 0 selects the online page; every other type selects the pre page.
      if (Env.getType() != 0) {
        isOnline = false;
      }
      Object originMessage = ((MessageVO) event.object).originMessage;
      if (!(originMessage instanceof Message)) {
        return false;
      }
      Message message = (Message) originMessage;
      // The conversation must be present in the runtime params under the key "conversation";
      // without it the click opens nothing.
      Conversation conversation = (Conversation) mRuntimeContext.getParam().getSerializable("conversation");
      if (conversation == null) {
        return false;
      }
      String url = isOnline ? ONLINE_URL : PRE_URL;
      // Each appended value is URL-encoded as UTF-8 before being added as a query parameter;
      // identifierType is the fixed value im_cc.
      url += "&cvsId=" + URLUtil.encode(conversation.getConversationCode(), "utf-8");
      url += "&msgId=" + URLUtil.encode(message.getCode().getMessageId(), "utf-8");
      url += "&identifierType=im_cc";
      url += "&identifier=" + URLUtil.encode(mRuntimeContext.getIdentifier(), "utf-8");
      url += "&targetId=" + URLUtil.encode(conversation.getConversationIdentifier().getTarget().getTargetId(), "utf-8");
      Activity activity = mRuntimeContext.getContext();
      Nav nav = new Nav(activity);
      nav.e(url);
    }
    return false;
}
}
