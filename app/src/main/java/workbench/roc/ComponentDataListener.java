/*
 * Handles the reply to a component-data request on TaskExecutor2 instead of the callback thread.
 * It takes the component's JSON string from the response map, keyed by component id, and caches it
 * when it parses to a non-empty object. When the reply yields nothing usable, it falls back to the
 * cached copy. Whatever string survives is bound to the component; if both sources are empty,
 * nothing is bound.
 */
package workbench.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.store.BackupStore;

import logging.AppLog;
import logging.TaskExecutor2;

public final class ComponentDataListener implements NetDataListener {
  private static transient ISurgeon $surgeonFlag;
  public final RocComponent component;
  /**
   * Tag for every debug and error log written while the reply is handled.
   */
  public final String logTag;

  public ComponentDataListener(RocComponent component, String logTag) {
    this.component = component;
    this.logTag = logTag;
  }

  @Override
  public final void onDataArrive(final NetResult netResult) {
    ISurgeon surgeon = $surgeonFlag;
    // When the static hook supports key "2", the reply is handed to it, and no parsing, caching or
    // binding happens here.
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
      return;
    }
    TaskExecutor2.getInstance().execute(new Runnable() {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final void run() {
        ISurgeon runSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(runSurgeon, "1")) {
          runSurgeon.surgeon$dispatch("1", new Object[]{this});
          return;
        }
        // Starts empty, so a null result or null payload goes straight to the cache lookup below.
        String data = "";
        String componentId = ComponentDataListener.this.component.getComponentDO().getComponentId();
        String logTag = ComponentDataListener.this.logTag;
        if(netResult != null && netResult.getData() != null) {
          AppLog.logDebug(logTag, "get_data");

          try {
            ComponentDataResponse response = (ComponentDataResponse)netResult.getData();
            // The value under this component's id must be a String; any other type throws
            // ClassCastException, which ends in the catch and clears data.
            String componentData = (String)response.getData().get(componentId);
            data = componentData;
            if(TextUtils.isEmpty(componentData)) {
              AppLog.logDebug(logTag, "data_null");
              if(!netResult.isSuccess()) {
                AppLog.logDebug(logTag, "not_success");
              }

              if(!netResult.isApiSuccess()) {
                AppLog.logDebug(logTag, "api_not_success");
              }

              AppLog.logDebug(logTag, "resCode: " + netResult.getResponseCode() + ", errorCode: " + netResult.getErrCode());
              AppLog.logDebug(logTag, "log: " + JSON.toJSONString(response));
            } else {
              AppLog.logDebug(logTag, "parse_data");
              JSONObject json = JSON.parseObject(componentData);
              // Only a non-empty object is cached and bound; for "{}" the size is 0, so data is
              // cleared and the cache fallback runs.
              if(json != null && json.size() > 0) {
                AppLog.logDebug(logTag, "save_cache");
                TaskExecutor2.post(new ComponentCacheRunnable(componentId, componentData));
              } else {
                // an empty object is not bound; the cached copy is used instead
                data = "";
                AppLog.logDebug(logTag, "data_empry");
              }
            }
          } catch (Throwable e) {
            // Any failure, whether a cast or a JSON parse error, drops the partial value so the
            // cache is used instead.
            data = "";
            e.printStackTrace();
            AppLog.errorText(logTag, "exception");
          }
        }


        // Reached after a null result, a missing or empty entry, an empty object or an exception.
        if(TextUtils.isEmpty(data)) {
          data = (String) BackupStore.getInstance().getCache(componentId);
          if(!TextUtils.isEmpty(data)) {
            AppLog.logDebug(logTag, "read_cache");
          }
        }

        if(!TextUtils.isEmpty(data)) {
          AppLog.logDebug(logTag, "bind_data");
          ComponentDataListener.this.component.bindData(data);
        }

      }
    });
  }

  @Override
  public final void onProgress(String stage, int progress, int total) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, stage, progress, total});
    }
  }
}
