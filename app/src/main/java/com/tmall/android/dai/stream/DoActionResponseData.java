/*
 * Data object for an MTOP response, bound by fastjson field names: the scene, a trigger flag, the
 * action type and free-form business data.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DoActionResponseData implements IMTOPDataObject {

  @JSONField(name = "scene")
  public String scene;

  @JSONField(name = "needTrigger")
  public boolean needTrigger;

  @JSONField(name = "action")
  public String action;

  @JSONField(name = "bizData")
  public Map<String, Object> bizData;
}
