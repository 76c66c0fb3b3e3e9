/*
 * Reads a chat file transfer text from the app resources when constructed, so Env must already
 * hold the Application.
 */
package com.taobao.message.aop.custom;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;

/**
 * Description : Yw file transfer customizer
 */
public class YWFileTransferCustomizer {

  String message = Env.getApplication().getString(R.string.aliyw_chat_ft_delete_msg_text);

  public YWFileTransferCustomizer() {

  }
}
