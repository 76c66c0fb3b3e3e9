package com.alibaba.security.lrc.vm.upload;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

/**
 * POST request to a fixed API name whose body is the wrapped face content serialized to JSON,
 * expecting a String response.
 */
public class VmDataUploadRequest extends BaseHttpRequest {

  public FVmContentData mFVmContentData;

  /**
   * Only the reference is stored, so later setter calls on the content still show up in the body.
   */
  public VmDataUploadRequest(FVmContentData faceContentData) {
    mFVmContentData = faceContentData;
  }

  @Override
  public String apiName() {
    return "mtop.alibaba.lrc.sdk.fm.inc";
  }

  @Override
  public String body() {
    // Serializes on every call rather than once at construction.
    return JsonUtils.toJSONString(mFVmContentData);
  }

  @Override
  public Class classType() {
    return String.class;
  }

  @Override
  public Method methodType() {
    return Method.POST;
  }

  @Override
  public String path() {
    // A null path leaves routing to the API name alone.
    return null;
  }
}
