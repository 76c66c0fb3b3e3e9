/*
 * Base activity that sends data to JavaScript through its V8 worker and offers an empty app-data
 * hook for subclasses.
 */
package com.taobao.pha.core;

import com.alibaba.fastjson.JSONObject;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.pha.core.worker.PHAV8Worker;

/**
 * PHA容器与原生组件通信相关基类
 */
public class PHABaseActivity extends CustomBaseActivity {

  protected PHAV8Worker mWorker;

  public void callJS(Object data) {
    // mWorker is not null-checked, so it must be assigned before callJS is used.
    mWorker.callJS(data);
  }

  protected void onGetAppData(JSONObject data) {}
}
