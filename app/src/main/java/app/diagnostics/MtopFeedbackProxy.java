/*
 * Intercepts calls on a proxied feedback-trigger interface. For a call named "trigger", it first
 * submits a feedback record over the network. It forwards the call to the real target through the
 * base handler only after the server returns a non-empty recordId, which it adds to the call's
 * parameter map. Every other method is forwarded unchanged. Among the callback overrides, only
 * onSucceed does local work, clearing the shared feedback state; the others only offer the call to
 * the instrumentation hook.
 */
package app.diagnostics;

import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.status.NetworkStatusMonitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.twist.internal.conan.ReportMtopApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.taobao.windvane.jsbridge.UrlBuilder;
import app.proxy.TriggerCallbackHandler;
import feedback.FeedbackState;
import service.ServiceLocator;

public final class MtopFeedbackProxy extends TriggerCallbackHandler {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return surgeon.surgeon$dispatch("1", new Object[] { this, proxy, method, args });
    }
    if ((method != null) && ("trigger".equals(method.getName()))) {
      // The trigger arguments are read as the scene name at index 0 and a parameter map at index
      // 1. A null map is replaced inside the array itself, so the same map later reaches the
      // target.
      if (args[1] == null) {
        args[1] = new HashMap<String, String>();
      }

      Map params = (Map) args[1];
      String appId = (String) params.get("strategyId");
      // When strategyId is set, the label becomes strategyId followed directly by strategyName, so
      // "s7" and "promo" give "s7promo". A missing name appends the text "null".
      if (!TextUtils.isEmpty(appId)) {
        StringBuilder appIdAndName = UrlBuilder.builder(appId);
        String appName = (String) params.get("strategyName");
        appIdAndName.append(appName);
        appId = appIdAndName.toString();
      }
      String scene = UrlBuilder.builderWith(appId, " \u573a\u666f\u540d\uff1a").append(args[0]).toString();
      ReportMtopApi mtopApi = new ReportMtopApi();
      mtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit";
      mtopApi.put("appId", "APP_KEY_PLACEHOLDER@android");
      mtopApi.put("appkey", "APP_KEY_PLACEHOLDER");
      mtopApi.put("deviceId", GlobalAppRuntimeInfo.g());
      mtopApi.put("pageId", "1688-scene-strategy.spm");
      mtopApi.put("msg", scene);
      // The whole parameter map is serialized to JSON as the extend field, so every key the caller
      // supplies is sent with the report.
      mtopApi.put("extend", JSON.toJSONString(params));
      JSONObject appData = new JSONObject();
      appData.put("mobileModel", Build.getMODEL());
      appData.put("mobileBrand", Build.getBRAND());
      appData.put("osType", "Android");
      appData.put("osVersion", Build.VERSION.getRELEASE());
      boolean networkStatusFlag = NetworkStatusHelper.a;
      appData.put("networkType", NetworkStatusMonitor.c.getType());
      mtopApi.put("appData", appData.toJSONString());
      NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
      request.setMethodPost(false);
      NetService service = ServiceLocator.get(NetService.class);
      NetResult response = service.syncConnect(request);
      // Both transport success and API success are required. Otherwise, or when recordId is empty,
      // null is returned and the target is never called.
      if (response.isSuccess() && response.isApiSuccess()) {
        String recordId = ((POJOResponse) response.getData()).getData().getString("recordId");
        if (TextUtils.isEmpty(recordId)) {
          return null;
        }
        // params is the same object as args[1], so putting recordId here makes it visible to the
        // target through the forwarded arguments.
        params.put("recordId", recordId);
        // The target is invoked through the base handler, which owns the real receiver.
        return super.invoke(proxy, method, args);
      }
      return null;
    }
    return super.invoke(proxy, method, args);
  }

  @Override
  public final void onSucceed(@Nullable String message) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[] { this, message });
      return;
    }
    // Clears the feedback state without naming an uploader, unlike LogUploadListener, which passes
    // its card.
    FeedbackState.clear(null);
  }

  @Override
  public final void onCanceled(@Nullable String message) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[] { this, message });
    }
  }

  @Override
  public final void onFailed(@Nullable String message) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[] { this, message });
    }
  }

  @Override
  public final void trigger(@NotNull String sceneName, @Nullable Map<String, String> map) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[] { this, sceneName, map });
    }
  }
}
