/*
 * Holds the fixed fields of one request (API name, version, method name, cid and two flags set to
 * false) plus a params JSON string. params starts as "{}" and is the only field with a getter and
 * setter. Each accessor first asks InstrumentAPI whether $surgeonFlag supports its id. When it
 * does, the call is dispatched there and the field is neither read nor written.
 */
package com.alibaba.wireless.compute.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ConfigTestDataRequest {
  private static transient ISurgeon $surgeonFlag;private String API_NAME="mtop.taobao.widgetService.getJsonComponent";

  private String VERSION="1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = false;//是否校验登录态

  private String methodName = "execute";

  private String cid="launchAllChannelReachGrayConfigService:launchAllChannelReachGrayConfigService";

  private String params="{}";//接口传的参数

  public ConfigTestDataRequest() {
  }

  public String getParams() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    return params;
  }

  public void setParams(String params) {
    if(InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{this, params});
    } else {
      this.params = params;
    }
  }
}
