/*
 * Keeps each account identifier's init state as a string code in a map shared by all callers; the
 * codes are listed on getInitState.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitSateManager {
  private static volatile InitSateManager instance;
  //支持多帐号
  private Map<String, String> sInitMap = new ConcurrentHashMap<>();

  private InitSateManager() {
  }

  public static InitSateManager getInstance() {
    if (instance == null) {
      synchronized (AliSdkInitManager.class) {
        if (instance == null) {
          instance = new InitSateManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取初始化状态
   *
   * @return -1(未初始化) 1(匿名帐号) 2（初始化成功）3（初始化被中断）4（初始化中）
   */
  public synchronized String getInitState(String identifier) {
    // An identifier that was never set reads as -1.
    return sInitMap.get(identifier) == null ? "-1" : sInitMap.get(identifier);
  }

  /**
   * 设置初始化状态
   *
   * @param state      -1(未初始化) 1(匿名帐号) 2（初始化成功）3（初始化被中断）4（初始化中）
   */
  public synchronized void setInitState(String identifier, String state) {
    // Empty identifiers or states are dropped, so an empty identifier always reads back as -1.
    if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(state)) {
      return;
    }
    sInitMap.put(identifier, state);
  }

}
