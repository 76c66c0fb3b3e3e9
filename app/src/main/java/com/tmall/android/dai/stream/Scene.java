/*
 * Per-scene settings parsed from JSON by StreamEngine: a business key, frequency-cap numbers under
 * fc, and action settings such as type.
 */
package com.tmall.android.dai.stream;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

class Scene {

  @JSONField(name = "bizKey")
  public String bizKey;

  @JSONField(name = "fc")
  public Map<String, Long> fc;

  @JSONField(name = "action")
  public Map<String, String> action;
}
