/*
 * Sets a sticky flag when an H5 element named MainThread_Block arrives, and reports
 * MainThreadBlocked as true or false.
 */
package com.taobao.monitor.terminator.analysis;

import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;

public class MainThreadBlockedAnalyzer implements IntelligentAnalyzer {

  private boolean isMainThreadBlocked = false;

  @Override
  public void preAnalysis() {

  }

  @Override
  public void analysis(StageElement stageElement) {
    String bizType = stageElement.getBizType();
    String stageName = stageElement.getStageName();
    if ("H5".equals(bizType) && "MainThread_Block".equals(stageName)) {
      isMainThreadBlocked = true;
    }
  }

  @Override
  public Reasons analysisResult() {
    // The blocked case passes the same map as both Reasons arguments; the unblocked case passes
    // null as the second.
    if (isMainThreadBlocked) {
      HashMap map = e.a("MainThreadBlocked", "true");
      return new Reasons(map, map);
    }
    HashMap map = e.a("MainThreadBlocked", "false");
    return new Reasons(map, null);
  }

  @Override
  public void postAnalysis() {

  }

}
