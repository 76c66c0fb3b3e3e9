/*
 * Builds the layout protocol request by merging option values with parameters parsed from the URL
 * and checking that a sceneName entry exists. It then fills a TangpingLayoutProtocolRequest with
 * that scene name and a gray flag taken from the debug-mode setting. The $surgeonFlag handler can
 * supply the whole result instead.
 */
package app.shopcart.layout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.newsearch.result.repertoty.TangpingLayoutProtocolRequest;

import java.util.HashMap;
import java.util.Map;

import urlparams.UrlParamParser;
import logging.AppLog;
import logging.GlobalFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class LayoutProtocolDataSource extends com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final IMTOPDataObject getMtopRequestData() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (IMTOPDataObject) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    TangpingLayoutProtocolRequest requestData = new TangpingLayoutProtocolRequest();
    Map<String, String> param = new HashMap<>();
    if (options != null && options.size() > 0) param.putAll(options);
    Map<String, String> urlParam = UrlParamParser.parse(url);
    // URL parameters are added second, so they override options with the same key: options
    // sceneName=a and URL sceneName=b give b.
    if (urlParam != null && urlParam.size() > 0) param.putAll(urlParam);
    if (!param.containsKey("sceneName")) {
      AppLog.errorText("cybertron", "layout protocol param invalid");
      // Only debuggable builds throw; otherwise the request is still built and receives a null
      // scene name.
      if (GlobalFlags.isDebuggable()) {
        throw new CTRuntimeException("mtop api must have sceneName param");
      }
    }

    param.put("isGray", String.valueOf(GlobalFlags.isDebugMode()));
    requestData.setSceneName(param.get("sceneName"));
    requestData.setIsGray(GlobalFlags.isDebugMode());
    return requestData;
  }
}
