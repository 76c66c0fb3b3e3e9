/*
 * Contract for a named, module-scoped action that takes a command parameter string and returns a
 * boolean result.
 */
package com.alibaba.wireless.divine.action;

public interface RecoverAction {
  boolean doRecover(String cmdParams);

  String getModuleName();

  String getActionName();
}
