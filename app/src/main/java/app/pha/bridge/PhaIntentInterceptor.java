/*
 * Reroutes navigation for PHA links. When a hierarchical URI asks for PHA through pha=true, or
 * through a pha_manifest parameter while manifest presets are enabled, it opens TabFrameActivity
 * with a phatab copy of the URI and timing extras. Without UC kernel support it instead starts
 * kernel setup in the background and re-navigates to a plain URL with the PHA markers stripped.
 * Other cases return false so the navigation is left alone.
 */
package app.pha.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.zenlarex.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.IConfigProvider;

import java.util.Set;

import app.nav2.NavInterceptChecker;
import logging.TaskExecutor2;
import trace.AppLogger;

public final class PhaIntentInterceptor implements Interceptor {

  /**
   * Config provider fetched once per interceptor instance; only its manifest preset switch is read
   * below.
   */
  public final IConfigProvider configProvider = com.taobao.pha.core.a_2.b();

  @Override
  public final String getKey() {
    return "pha_container";
  }

  @Override
  public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
    // Whether this interceptor is tried at all is decided by NavInterceptChecker, not by the URI
    // checks in intercept.
    return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
  }

  @Override
  public final void setConfig(String config) {
  }

  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  @Override
  public final boolean intercept(Context context, Uri uri, Intent intent) {
    if (intent == null) {
      return false;
    }

    if (!com.taobao.pha.core.a_2.e()) {
      return false;
    }

    // Opaque URIs such as mailto: cannot return query parameters, because getQueryParameter throws
    // on them, so they are rejected before any lookup.
    if (uri == null || !uri.isHierarchical()) {
      return false;
    }

    uri.toString();
    boolean enableManifest = "true".equals(uri.getQueryParameter("pha"));
    // The preset path needs both the config switch and the pha_manifest parameter's presence; an
    // empty value still counts.
    boolean enableManifestPreset = configProvider.enableManifestPreset()
      && uri.getQueryParameter("pha_manifest") != null;

    if (enableManifest || enableManifestPreset) {
      if (!WVCore.getInstance().isUCSupport()) {
        //如果系统未支援UC内核,使用h5打开,并立即开始初始化内核
        TaskExecutor2.getInstance().execute(new UcCoreInitializer());

        //移除manifest相关的query
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
        // Rebuilds the query so pha_manifest is dropped and pha becomes "false", so the fallback
        // URL cannot match here again. For example, ?pha=true&id=5&pha_manifest=x becomes
        // ?pha=false&id=5. Names come from a set, so a repeated name keeps only its first value.
        Set<String> queryNames = uri.getQueryParameterNames();
        for (String name : queryNames) {
          if ("pha_manifest".equals(name)) {
            continue;
          }
          if ("pha".equals(name)) {
            uriBuilder.appendQueryParameter(name, "false");
            continue;
          }
          uriBuilder.appendQueryParameter(name, uri.getQueryParameter(name));
        }
        Uri targetUri = uriBuilder.build();

        Object[] objArr = new Object[]{uri.toString(), targetUri.toString()};
        String.format("Pha 降级 %s=>%s", objArr);
        // Returning true marks the original navigation as handled after the redirect.
        Navn.from().to(targetUri, intent);
        return true;
      }
      // Either flag brings control here, so the extra below reports the manifest as enabled even
      // when only the preset matched.
      enableManifest = true;

      int manifestFlag = com.taobao.pha.core.manifest.a_2.f;
      int hashcode =
        com.taobao.pha.core.manifest.a_2.a_3.a.h(
          enableManifest,
          uri
        );
      AppLogger.log("c", "pha manifest start to load");

      // Start stamp sent as pha_timestamp; uptimeMillis does not count deep sleep.
      long pageStart = SystemClock.uptimeMillis();

      // Carries the navigation start time forward; it is 0 when the incoming intent lacks it.
      long navToUrlStartTime = intent.getLongExtra("NAV_TO_URL_START_TIME", 0);

      Intent wrapperIntent = new Intent(context, TabFrameActivity.class);
      wrapperIntent.putExtra("manifest_uri_hashcode", hashcode);
      wrapperIntent.putExtra("pha_timestamp", pageStart);

      wrapperIntent.putExtra("pha_enable_manifest", enableManifest);
      wrapperIntent.putExtra("pha_enable_manifest_preset", enableManifestPreset);
      wrapperIntent.addCategory("com.taobao.intent.category.pha");

      wrapperIntent.putExtra("manifestUrl", uri.toString());
      wrapperIntent.putExtra("AppControllerInstanceId", 0L);
      wrapperIntent.putExtra("NAV_TO_URL_START_TIME", navToUrlStartTime);
      // NEW_TASK is needed because the context passed in may not be an Activity.
      wrapperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      //交由TabFrameActivity打开
      wrapperIntent.setData(uri.buildUpon().scheme("phatab").build());
      IntentPackageAdapter.startActivity(context, wrapperIntent);
      return true;
    }

    return false;
  }
}
