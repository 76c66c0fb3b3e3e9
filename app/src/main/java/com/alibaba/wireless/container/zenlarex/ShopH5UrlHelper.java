/*
 * Maps mobile-shop page URLs onto the render host: a matching prefix is swapped for the https
 * render host plus "/mellerel", then the plural path segments "/pages/" and "/modules/" are made
 * singular. When InstrumentAPI.support reports id "1", $surgeonFlag takes the call instead.
 */
package com.alibaba.wireless.container.zenlarex;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 店铺h5地址处理
 */
public final class ShopH5UrlHelper {
  private static transient ISurgeon $surgeonFlag;

  public static final String TARGET_HOST_HTTP = "http://render.storefront.example";

  public static final String TARGET_HOST_HTTPS = "https://render.storefront.example";

  /**
   * Rewrites mobile-shop URLs to the render host under "/mellerel", always over https. Other URLs
   * come back unchanged.
   */
  public static String convertUrlWithUrl(String url) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
        return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
    }
    if (TextUtils.isEmpty(url)){
        // A null or empty url throws NullPointerException instead of returning, so callers must
        // check the value first.
        throw new NullPointerException("url is null");
    }
    String target = url;
    boolean needReplace = false;
    // The three branches accept the http, https and protocol-relative forms of the prefix; any
    // other url leaves needReplace false.
    if (url.startsWith("http://mobile-shop.storefront.example")) {
      target = TARGET_HOST_HTTPS + "/mellerel" + url.substring("http://mobile-shop.storefront.example".length());
      needReplace = true;
    } else if (url.startsWith("//mobile-shop.storefront.example")) {
      target = TARGET_HOST_HTTPS + "/mellerel" + url.substring("//mobile-shop.storefront.example".length());
      needReplace = true;
    } else if (url.startsWith("https://mobile-shop.storefront.example")) {
      target = TARGET_HOST_HTTPS + "/mellerel" + url.substring("https://mobile-shop.storefront.example".length());
      needReplace = true;
    }

    //没有替换过的，直接返回原url
    if (!needReplace) {
      return url;
    }

    // Every occurrence is replaced, so after the prefix swap a path ending ".../pages/home"
    // becomes ".../page/home".
    if (target.contains("/pages/")) {
      target = target.replace("/pages/", "/page/");
    }
    if (target.contains("/modules/")) {
      target = target.replace("/modules/", "/module/");
    }
    if (target.startsWith("http:")) {
      target = target.replace("http:", "https:");
    } else if (target.startsWith("//")) {
      target = "https:" + target;
    }
    return target;
  }
}
