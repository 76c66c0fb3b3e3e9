/*
 * Installs one shared image provider into the Flutter engine the first time registerWith runs, and
 * passes business handler registrations on to that provider. RegisterBizPluginHandler only has an
 * effect after registerWith has created the provider; calls made before that are ignored.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AlicdnImageFlutterPlugin  implements MethodChannel.MethodCallHandler {
  static {
    ReportUtil.addClassCallTime(-1451652567);
    ReportUtil.addClassCallTime(900401477);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
  }

  /**
   * Static, so one provider serves every registration for the lifetime of the process.
   */
  private static AlicdnImageProvider provider;

  /**
   * Plugin registration.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // Repeated registration reuses the existing provider instead of installing a second one.
    if (provider == null) {
      provider = new AlicdnImageProvider();
      FlutterEngine.installExternalAdapterImageProvider(provider);
    }
  }

  /**
   * 注册定制化请求处理逻辑
   */
  public static void RegisterBizPluginHandler(@NonNull String bizName, @NonNull AlicdnImageFlutterPluginBiz.Handler handler) {
    if (provider != null) {
      provider.registerBizPluginHandler(bizName, handler);
    }
  }
}
