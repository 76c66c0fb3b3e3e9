/*
 * Handles a generic MTOP reply for one component. It picks the component's JSON string out of the
 * POJOResponse data, caches it asynchronously, and falls back to the cached copy when nothing
 * usable came back. If neither source has data, a component whose extra info sets forceVisible to
 * true is bound to "{}" so it still shows. Otherwise nothing is bound.
 */
package workbench.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import logging.TaskExecutor2;

public final class MtopResponseListener implements NetDataListener {
  private static transient ISurgeon $surgeonFlag;
  public final AliWeexMtopApi api;
  public final RocComponent component;

  public MtopResponseListener(RocComponent component, AliWeexMtopApi api) {
    this.component = component;
    this.api = api;
  }

  @Override
  public final void onDataArrive(NetResult result) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, result});
      return;
    }
    String componentId = this.component.getComponentDO().getComponentId();
      String componentData = "";
      // Only POJOResponse payloads are read; a null result or any other payload type goes straight
      // to the cache lookup.
      if(result != null && result.data instanceof POJOResponse) {
        try {
          POJOResponse pojoResponse = (POJOResponse)result.data;
          JSONObject responseData = pojoResponse.getData();
          componentData = responseData.getString(componentId);
          // For the login-required widget API, the fallback is the "data" field. For every other
          // API, it is the whole response serialised, so a reply without the id key still binds
          // something.
          if("mtop.taobao.widgetservice.getjsoncomponentrequirelogin".equals(this.api.API_NAME)) {
            if(TextUtils.isEmpty(componentData)) {
              componentData = responseData.getString("data");
            }
          } else if(TextUtils.isEmpty(componentData)) {
            componentData = responseData.toJSONString();
          }
          if(!TextUtils.isEmpty(componentData)) {
            TaskExecutor2.post(new MtopCacheRunnable(componentId, componentData));
          }

        } catch (Exception e) {
          e.printStackTrace();
          // Any exception while reading clears the value, so the cache is consulted below.
          componentData = "";
        }
      }

    if(TextUtils.isEmpty(componentData)) {
      componentData = (String) BackupStore.getInstance().getCache(componentId);
    }

    if(!TextUtils.isEmpty(componentData)) {
      component.bindData(componentData);
    } else if(component.getComponentDO() != null) {
      if(component.getComponentDO().getExtraInfo() != null) {
        JSONObject extraInfo = component.getComponentDO().getExtraInfo();
        if(extraInfo.containsKey("forceVisible") && extraInfo.getBoolean("forceVisible")) {
          component.bindData("{}");
        }

      }
    }
  }

  @Override
  public final void onProgress(String stage, int progress, int total) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, stage, progress, total});
    }
  }
}
