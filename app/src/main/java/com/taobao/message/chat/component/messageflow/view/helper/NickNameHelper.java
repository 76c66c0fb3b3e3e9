package com.taobao.message.chat.component.messageflow.view.helper;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

public class NickNameHelper {

  /**
   * 是否需要名称
   * @param data 消息VO List
   * @param msg 消息VO
   * @param position list 下标
   * @return true 需要 false 不需要
   */
  public boolean needNickName(List<MessageVO> data, MessageVO msg, int position) {
    if(data == null || data.size() < 2) return false;
    if(msg == null) return false;
    if(position == 0) return false;
    if(msg.headType == 2) return false;
    for(int i = position - 1; i >= 0; i--) {
      MessageVO messageVO = data.get(i);
      if(messageVO.headType == 1) {
        return !TextUtils.equals(messageVO.senderName, msg.senderName);
      }
    }
    return false;
  }
}
