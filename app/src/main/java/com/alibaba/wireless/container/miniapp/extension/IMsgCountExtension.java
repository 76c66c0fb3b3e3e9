package com.alibaba.wireless.container.miniapp.extension;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * 消息未读数扩展
 *
 */
@Remote
public interface IMsgCountExtension extends Extension {

  /**
   * 无提醒未读消息数
   */
  int getPointUnreadNum();

  /**
   * 未读消息数
   */
  int getTipUnreadNum();
}
