/*
 * Turns data-collector callbacks into stream events: only records whose method type equals
 * "commit" (ignoring case) are flattened into a string map tagged as type "ut" and passed to the
 * shared StreamEngine. The engine drops them unless scenes are loaded.
 */
package com.tmall.android.dai.stream;

import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;

import java.util.HashMap;
import java.util.Map;

public class DatacollectorStream implements WADataCollectorListener {

  @Override
  public void onReceiveData(WADataCollectorData data) {
    if (data != null && "commit".equalsIgnoreCase(data.methodType)) {
      Map<String, String> event = new HashMap<>();
      event.put("type", "ut");

      event.put("page", data.type);

      event.put("eventId", "19999");

      event.put("arg1", data.subType);
      event.put("arg2", "utext");

      event.put("createTime", data.datetime);

      event.put("methodType", data.methodType);

      // String concatenation turns a null dictionary into the text "null" instead of failing.
      event.put("args", "" + data.dataDict);

      StreamEngine.getInstance().stream(event);
    }
  }
}
