/*
 * Defines the hook a business module implements to customize image loading under a business name.
 * The provider first calls rewriteURL to choose the URL, then calls handle with that URL. It
 * returns the HandlerRequest's request in place of its own load only when handled is true.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

import java.util.Map;

public class AlicdnImageFlutterPluginBiz {
  static {
    ReportUtil.addClassCallTime(-155853270);
  }

  /**
   * Looked up by the alicdn_biz extra. Both methods run synchronously inside
   * AlicdnImageProvider.request, before any fetch is scheduled.
   */
  public static interface Handler {
    /**
     * 必填。规则可以决策 URL
     */
    public String rewriteURL(@NonNull String originURL, int targetWidth, int targetHeight,
        Map<String, String> criteria, Map<String, String> extras);

    /**
     * 自由发挥
     */
    public HandlerRequest handle(@NonNull String realURL, int targetWidth,
                                 int targetHeight, Map<String, String> criteria,
                                 Map<String, String> extras, @NonNull ExternalAdapterImageProvider.Response response);
  }

  public static class HandlerRequest {
    /**
     * 是否已处理。若没（false 时），其他信息将被忽略
     */
    boolean handled;

    /**
     * 处理过的请求
     */
    ExternalAdapterImageProvider.Request request;

    static {
      ReportUtil.addClassCallTime(508940735);
    }
  }
}
