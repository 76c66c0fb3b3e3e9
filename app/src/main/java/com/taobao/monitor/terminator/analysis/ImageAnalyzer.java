/*
 * Sets a sticky flag when an APP_INFO element from the UiAnalyzer stage carries an error code
 * containing UiImageAnalyzer, and reports ImageError from that flag.
 */
package com.taobao.monitor.terminator.analysis;

import android.taobao.zenlarex.extra.uc.e;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;

/**
 * 根据UiAnalyzer阶段的错误码，检测图片错误
 */
public class ImageAnalyzer implements IntelligentAnalyzer {

  private boolean isImageError = false;

  @Override
  public void preAnalysis() {

  }

  @Override
  public void analysis(StageElement stageElement) {
    String bizType = stageElement.getBizType();
    String stageName = stageElement.getStageName();
    if ("APP_INFO".equals(bizType) && "UiAnalyzer".equals(stageName)) {
      String errorCode = stageElement.getErrorCode();
      // A null code is skipped; any code that merely contains the marker, with other text around
      // it, still counts.
      if (errorCode != null && errorCode.contains("UiImageAnalyzer")) {
        isImageError = true;
      }
    }
  }

  @Override
  public Reasons analysisResult() {
    // The error case passes the same map as both Reasons arguments; the normal case passes null as
    // the second.
    if (isImageError) {
      HashMap map = e.a("ImageError", "true");
      return new Reasons(map, map);
    }
    HashMap map = e.a("ImageError", "false");
    return new Reasons(map, null);
  }

  @Override
  public void postAnalysis() {

  }
}
