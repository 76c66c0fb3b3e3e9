/*
 * Chooses, per component, where workbench data comes from. With no binding map, sendRequest binds
 * null. apiName "spaceX" builds card JSON from locally held SpaceX data.
 * "mtop.ali.smartui.getComponentData" goes through DataFetcher with ComponentDataListener, and any
 * other API goes through NetService with MtopResponseListener. buildMtopRequest adds the binding's
 * "param" entries to the base request.
 */
package workbench.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.alibaba.wireless.workbench.WorkbenchCardBuilder;
import com.alibaba.wireless.workbench.component.spacex.param.WorkbenchCommonParam;

import java.util.HashMap;
import java.util.Iterator;

import logging.AppLog;
import logging.TaskExecutor2;
import service.ServiceLocator;

public final class WorkbenchDataBindingManager extends DataBindingManager {
  private static transient ISurgeon $surgeonFlag;

  public WorkbenchDataBindingManager(PageComponent component) {
    super(component);
  }

  /**
   * After the base local binding, a component whose extra info has forceVisible set to true is
   * made visible and bound to "{}", so it shows even without data.
   */
  @Override
  public final void bindDataFromLocal(RocComponent component) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, component});
      return;
    }
    super.bindDataFromLocal(component);
    if(component.getComponentDO() != null) {
      if(component.getComponentDO().getExtraInfo() != null) {
        JSONObject extraInfo = component.getComponentDO().getExtraInfo();
        if(extraInfo.containsKey("forceVisible") && extraInfo.getBoolean("forceVisible")) {
          component.bindVisible(true);
          component.bindData("{}");
        }

      }
    }
  }

  /**
   * Copies every key of the binding's "param" object into the base request as strings; for param
   * {"page":1}, the request gets page="1". A missing or unparsable param is printed, and the base
   * request is returned without those entries.
   */
  @Override
  public final AliWeexMtopApi buildMtopRequest(RocComponent component) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      // When the hook supports key "4", its return value is used as the request and no base
      // request is built.
      return (AliWeexMtopApi) surgeon.surgeon$dispatch("4", new Object[]{this, component});
    }
    AliWeexMtopApi api = super.buildMtopRequest(component);

    try {
      HashMap params = JSON.parseObject(DataBindingUtil.getDataBinding(component.getDataBinding()).get("param").toString(), HashMap.class);
      if(params.size() > 0) {
        Iterator iterator = params.keySet().iterator();

        while(iterator.hasNext()) {
          Object key = iterator.next();
          api.put(String.valueOf(key), String.valueOf(params.get(key)));
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return api;
  }

  /**
   * Every failure path here ends in bindData(null); the SpaceX branch is wrapped in a catch, so a
   * bad param does not propagate.
   */
  @Override
  public final void sendRequest(RocComponent component) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, component});
      return;
    }
    HashMap dataBinding = DataBindingUtil.getDataBinding(component.getDataBinding());
    if(dataBinding == null) {
      component.bindData((String)null);
    } else {
      String apiName = (String)dataBinding.get("apiName");
      if ("spaceX".equals(apiName)) {
        try {
          String param = dataBinding.get("param").toString();
          WorkbenchCommonParam workbenchCommonParam = JSON.parseObject(param, WorkbenchCommonParam.class);
          // All three of bizGroup, dataKey and subDataKey must be non-empty; otherwise null is
          // bound without reading SpaceX.
          if (workbenchCommonParam.android_param != null && !TextUtils.isEmpty(workbenchCommonParam.android_param.bizGroup) && !TextUtils.isEmpty(workbenchCommonParam.android_param.dataKey) && !TextUtils.isEmpty(workbenchCommonParam.android_param.subDataKey)) {
            // Reads SpaceX data synchronously for the group and key; a null result throws on
            // getString, and the catch binds null.
            JSONObject spaceXData = (JSONObject) SpacexServiceSupport.instance().getData(workbenchCommonParam.android_param.bizGroup, workbenchCommonParam.android_param.dataKey);
            String rawData = spaceXData.getString(workbenchCommonParam.android_param.subDataKey);
            if (TextUtils.isEmpty(rawData)) {
              component.bindData((String) null);
              return;
            }
            String cardJson = "";
            // "buyer_rights" builds a login card and the six listed keys build entry cards; any
            // other subDataKey leaves cardJson empty, so null is bound.
            if (workbenchCommonParam.android_param.subDataKey.equals("buyer_rights")) {
              cardJson = WorkbenchCardBuilder.getInstance().buildLoginCardJson(rawData, workbenchCommonParam.android_param.subDataKey);
            } else if (workbenchCommonParam.android_param.subDataKey.equals("buyer_tool") || workbenchCommonParam.android_param.subDataKey.equals("buyer_about") || workbenchCommonParam.android_param.subDataKey.equals("seller_tool") || workbenchCommonParam.android_param.subDataKey.equals("seller_rights") || workbenchCommonParam.android_param.subDataKey.equals("seller_about") || workbenchCommonParam.android_param.subDataKey.equals("buyer_skip")) {
              cardJson = WorkbenchCardBuilder.getInstance().buildEntryCardJson(rawData, workbenchCommonParam.android_param.subDataKey);
            }
            if (TextUtils.isEmpty(cardJson)) {
              component.bindData((String) null);
              return;
            }
            String componentId = component.getComponentDO().getComponentId();
            if (!TextUtils.isEmpty(cardJson)) {
              // The built card is cached under the component id on TaskExecutor2, while binding
              // happens right away on this thread.
              TaskExecutor2.post(new SpaceXCacheRunnable(componentId, cardJson));
            }
            if (TextUtils.isEmpty(cardJson)) {
              cardJson = (String) BackupStore.getInstance().getCache(componentId);
            }
            if (!TextUtils.isEmpty(cardJson)) {
              component.bindData(cardJson);
            } else {
              component.bindData((String) null);
            }
          } else {
            component.bindData((String) null);
          }
        } catch (Exception e) {
          e.printStackTrace();
          component.bindData((String) null);
        }
      } else {
        // For non-SpaceX APIs, a separate hook key "3" can take over the whole request.
        ISurgeon requestSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(requestSurgeon, "3")) {
          requestSurgeon.surgeon$dispatch("3", new Object[]{this, component});
        } else {
          AliWeexMtopApi api = this.buildMtopRequest(component);
          // A null request or an empty API name binds null instead of sending anything.
          if(api == null) {
            component.bindData(null);
          } else if(TextUtils.isEmpty(api.API_NAME)) {
            component.bindData(null);
          } else if("mtop.ali.smartui.getComponentData".equals(api.API_NAME)) {
            // The log tag is built from the component type; type "banner" gives
            // "module_roc_workbench.component_banner".
            String logTag = "module_roc_workbench.component_" + component.getComponentDO().getComponentType();
            AppLog.logDebug(logTag, "request_data");
            DataFetcher.getComponentData(api, new ComponentDataListener(component, logTag), true);
          } else {
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(api, POJOResponse.class), new MtopResponseListener(component, api));
          }
        }
      }
    }

  }
}
