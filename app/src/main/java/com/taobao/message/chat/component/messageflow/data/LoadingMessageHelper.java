/*
 * Builds a placeholder "loading" message view object from an existing message. It copies the sort
 * time, parties, status, summary, ext and conversation, then gives the placeholder its own id, a
 * fixed message type and a custom body. The instance keeps an id counter and remembers the last
 * placeholder built, which getLoadingMessage returns.
 */
package com.taobao.message.chat.component.messageflow.data;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class LoadingMessageHelper {
  private static final String TAG = "LoadingMessageHelper";

  public static final String LOADING_ID_PRE = "loading";
  private int mLoadingId = 0;
  private MessageVO mLoadingMessage;

  /**
   * With increase true the counter is bumped before use, so a new instance first gives "loading1";
   * with false it returns the current id, which is "loading0" until a placeholder is made.
   */
  public String getLoadingId(boolean increase){
    if(increase){
      mLoadingId++;
    }
    return LOADING_ID_PRE +mLoadingId;
  }


  public MessageVO createLoadingMessage(Message message){
    MessageVO vo = new MessageVO();
    Message loadingOriginMessage = new Message(null);
    loadingOriginMessage.setSortTimeMicrosecond(message.getSortTimeMicrosecond());
    loadingOriginMessage.setSender(message.getSender());
    loadingOriginMessage.setReceiver(message.getReceiver());
    loadingOriginMessage.setSendTime(message.getSendTime());
    loadingOriginMessage.setStatus(message.getStatus());
    loadingOriginMessage.setSummary(message.getSummary());

    try {
      // The copy gives the placeholder its own map, so later edits to either ext do not reach the
      // other; if the copy throws, ext is not set here.
      loadingOriginMessage.setExt(new HashMap<String, Object>(message.getExt()));
    } catch (ConcurrentModificationException e) {
      //ext可能在复制时被其他线程修改
      MessageLog.e(TAG, e.toString());
    }
    loadingOriginMessage.setConversationCode(message.getConversationCode());
    loadingOriginMessage.setCode(message.getCode());
    loadingOriginMessage.setModifyTime(message.getModifyTime());
    // Replaces the code copied just above and advances the counter, so each placeholder gets a
    // fresh id, such as "loading2" after "loading1".
    loadingOriginMessage.setCode(new MsgCode(getLoadingId(true)));
    loadingOriginMessage.setMsgType(109);
    loadingOriginMessage.setSelfState(0);
    CustomMsgBody customMsgBody = new CustomMsgBody(new HashMap<>());
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("customType", Integer.valueOf(105));
    customMsgBody.setInternal(jsonObject.toJSONString());
    loadingOriginMessage.setOriginalData(customMsgBody.getOriginData());
    loadingOriginMessage.setReceiverState(message.getReceiverState());
    NewMessageExtUtil.setDirection(loadingOriginMessage, NewMessageExtUtil.Direction.SEND);


    vo.originMessage = loadingOriginMessage;

    // Only the latest placeholder is kept; a second call replaces the first.
    mLoadingMessage = vo;

    return vo;
  }


  public MessageVO getLoadingMessage(){
    return mLoadingMessage;
  }
}
