/*
 * Request body for uploading face data from a live room. It pairs an upload type and room ID with
 * a timestamp and a JSON-array string of faces. The base request model is built from an Android
 * Context.
 */
package com.alibaba.security.lrc.vm.upload;

import android.content.Context;

import com.alibaba.security.client.smart.core.model.BaseRequestModel;

public class FVmContentData extends BaseRequestModel {

  // 上传数据类型
  public int type;
  // 直播间id
  public long liveNumId;
  // 上传时间
  public long ts;
  // 人脸信息的json数组
  public String fList;

  /**
   * The Context is handed straight to the base request model.
   */
  public FVmContentData(Context context) {
    super(context);
  }

  public long getLiveNumId() {
    return liveNumId;
  }

  public long getTs() {
    return ts;
  }

  public int getType() {
    return type;
  }

  public String getfList() {
    return fList;
  }

  public void setLiveNumId(long liveNumId) {
    this.liveNumId = liveNumId;
  }

  public void setTs(long ts) {
    this.ts = ts;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setfList(String fList) {
    this.fList = fList;
  }

}
