/*
 * Builds a category request for one member and sends it asynchronously, with the reply parsed as
 * WNCategoryRes and handed to the caller's listener. loadCategory sets the data type, takes its
 * argument string from getArgString and starts the cached connection. Each method first lets
 * $surgeonFlag take over the call when InstrumentAPI.support reports that it handles that id.
 */
package category;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategoryRes;
import com.alibaba.wireless.mellerel.mtop.category.request.WNCategoryMTopRequest;

import json.JsonParams;

public final class CategoryLoader {
  private static transient ISurgeon $surgeonFlag;

  public CategoryLoader() {
    super();
  }

  public static final void loadCategory(
      String memberId, NetDataListener callback) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{memberId, callback});
      return;
    }
    WNCategoryMTopRequest request = new WNCategoryMTopRequest();
    request.setDataType("moduleData");
    request.setArgString(getArgString(memberId));
    // The reply is delivered to callback rather than returned here.
    new NetClient().asyncConnectCached(request, WNCategoryRes.class, callback);
  }

  private static String getArgString(String memberId) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{memberId});
    }
    // The argument string is a JSON object holding the type and version pairs from JsonParams.of
    // plus memberId, resourceName and appName added below.
    JSONObject params =
        JsonParams.of("type", "view", "version", "1.0.0");
    params.put("memberId", memberId);
    params.put("resourceName", "view");
    params.put("appName", "category");
    return params.toJSONString();
  }
}
