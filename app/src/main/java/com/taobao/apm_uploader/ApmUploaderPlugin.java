package com.taobao.apm_uploader;

import com.taobao.apm_uploader.apmreport.ApmReport;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * ApmUploaderPlugin
 */
public class ApmUploaderPlugin implements MethodChannel.MethodCallHandler {

  static {
    ReportUtil.addClassCallTime(-2028561102);
    ReportUtil.addClassCallTime(900401477);
  }

  /**
   * Static, so the last registration wins for every handler instance.
   */
  private static PluginRegistry.Registrar registrar;
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "apm_uploader");
      ApmUploaderPlugin.registrar = registrar;
    channel.setMethodCallHandler(new ApmUploaderPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Argument values are cast straight to their types, so a missing key gives null and a wrong
    // type throws ClassCastException out of the handler.
    if("reportPageScroll".equals(call.method)) {
      Map<String, Object> arguments = (Map<String, Object>) call.arguments;

      String pageName = (String) arguments.get("pageName");
      // fps arrives as a String, not a number, and is passed on as-is.
      String fps = (String) arguments.get("fps");
      Integer slowTime = (Integer) arguments.get("slowTime");
      Integer scrollTime = (Integer) arguments.get("scrollTime");

      ApmReport.reportScroll(pageName, fps, slowTime, scrollTime);

      result.success("Y");
    } else if("reportPageTime".equals(call.method)) {
      Map<String, Object> arguments = (Map<String, Object>) call.arguments;
      String pageName = (String) arguments.get("pageName");
      Integer pageCount = (Integer) arguments.get("pageCount");
      Boolean isFirstPage = (Boolean) arguments.get("isFirstPage");
      Integer interactionTime = (Integer) arguments.get("interactionTime");
      Integer firstFrameTime = (Integer) arguments.get("firstFrameTime");
      Integer firstContentfulTime = (Integer) arguments.get("firstContentfulTime");

      ApmReport.reportTime(pageName, pageCount, isFirstPage, interactionTime, firstFrameTime, firstContentfulTime);

      result.success("Y");
    } else if(call.method.equals("sendFlutterError")){
        Map<String, Object> arguments = (Map<String, Object>) call.arguments;
        String stack = (String) arguments.get("stack");
        String pageUrl = (String) arguments.get("pageUrl");
        String error = (String) arguments.get("error");
        String type = (String) arguments.get("type");
        // Relies on registerWith having stored the registrar first; otherwise this throws a
        // NullPointerException.
        ApmReport.sendFlutterError(registrar.context(), error, pageUrl, stack, type);
        result.success("Y");

    } else {
      result.notImplemented();
    }
  }
}
