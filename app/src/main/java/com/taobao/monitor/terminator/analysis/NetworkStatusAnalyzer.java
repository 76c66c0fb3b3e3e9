/*
 * Marks the network as bad when an APP_INFO NetworkInfoCollector element reports a weak network or
 * no connection, and reports NetworkStatusError as no-net or OK.
 */
package com.taobao.monitor.terminator.analysis;

import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatusAnalyzer implements IntelligentAnalyzer {
  private boolean isBadNetwork = false;

  @Override
  public void preAnalysis() {

  }

  @Override
  public void analysis(StageElement stageElement) {
    String bizType = stageElement.getBizType();
    String stageName = stageElement.getStageName();
    if ("APP_INFO".equals(bizType) && "NetworkInfoCollector".equals(stageName)) {
      Map<String, Object> values = stageElement.getValues();
      // Both checks compare toString text, so a Boolean true and the string true count alike;
      // either one alone sets the flag, and nothing resets it.
      if (values != null) {
        Object isWeakNet = values.get("isWeakNet");
        if (isWeakNet != null && "true".equals(isWeakNet.toString())) {
          isBadNetwork = true;
        }
        Object networkInfo = values.get("networkInfo");
        if (networkInfo != null && "no-net".equals(networkInfo.toString())) {
          isBadNetwork = true;
        }
      }
    }
  }

  @Override
  public Reasons analysisResult() {
    // A weak network is also reported as no-net, because both conditions share one flag.
    if (isBadNetwork) {
      HashMap map = e.a("NetworkStatusError", "no-net");
      return new Reasons(map, map);
    }
    HashMap map = e.a("NetworkStatusError", "OK");
    return new Reasons(map, null);
  }

  @Override
  public void postAnalysis() {

  }

}
