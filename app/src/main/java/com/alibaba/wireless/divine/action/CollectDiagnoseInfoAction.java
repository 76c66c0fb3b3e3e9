/*
 * Contract for a named, module-scoped action that builds a raw Map of diagnostic data from a
 * parameter string.
 */
package com.alibaba.wireless.divine.action;

import java.util.Map;

public interface CollectDiagnoseInfoAction {

  String getModuleName();

  String getActionName();

  Map collectDiagnoseInfo(String params);
}
