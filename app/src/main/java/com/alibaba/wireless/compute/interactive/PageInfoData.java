/*
 * Maps page class names to page URLs and decides whether a ConfigItem applies to a page.
 * isContainsUrl matches the item's url either exactly against the page's class name or, through
 * isUrlSame, against the page URL. isUrlSame requires the same host, paths that are equal once
 * isPathSame has folded htm to html, and every query parameter of the first URL present with the
 * same value in the second. The table allinfo is a public static HashMap filled once when the
 * class loads.
 */
package com.alibaba.wireless.compute.interactive;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class PageInfoData {
  private static transient ISurgeon $surgeonFlag;
  public static HashMap<String, String> allinfo;

  static {
    allinfo = new HashMap<String, String>();
    allinfo.put("com.alibaba.wireless.home.v10.tabFragment.V10SourceFragment", "https://home.m.shop.example/index.html");
    allinfo.put("com.alibaba.wireless.category.CategoryFragment", "https://categorymarket.m.shop.example/index.html");
    allinfo.put("com.alibaba.wireless.wangwang.ui2.WWHomeFragment", "https://chat.m.shop.example/index.html");
    allinfo.put("com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment", "https://cart.m.shop.example/page/cart.html");
    allinfo.put("com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment", "");
    allinfo.put("com.alibaba.wireless.detail_v2.activity.OfferDetailActivityV8", "http://native.m.shop.example/detail/page/index.html");
    allinfo.put("com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity", "http://search.m.shop.example/index.htm");
    allinfo.put("com.alibaba.wireless.offersupply.main.activity.ForwardOfferActivity", "https://goods_source.m.shop.example/index.html");
    allinfo.put("com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity", "http://fav.m.shop.example/index.html");
    allinfo.put("com.alibaba.wireless.footprint.FootPrintActivity", "http://mytrace.m.shop.example/home.html");
    allinfo.put("com.alibaba.wireless.launch.developer.DeveloperSettingActivity", "http://m.shop.example/zhukecaidan.html");
  }

  public PageInfoData() {

  }

  /**
   * Looks a class name up in allinfo; a name that is not in the table gives null.
   */
  public static String getUrl(String key) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{key});
    }
      return allinfo.get(key);
  }

  /**
   * Whether the config item is for this page: its url names the page's class (pagePath) or is the
   * same page as url, as isUrlSame compares them. An item without a url is for no page.
   */
  public static boolean isContainsUrl(String pagePath, String url, ConfigItem configItem) {
    String itemUrl = configItem.getUrl();
    if (TextUtils.isEmpty(itemUrl)) {
      return false;
    }
    // An item url equal to the page class name matches without any URL parsing. Otherwise both
    // strings go to isUrlSame, where an empty page url gives false.
    return itemUrl.equals(pagePath) || isUrlSame(itemUrl, url);
  }

  private static boolean isPathSame(String path1, String path2) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{path1, path2});
    }
    if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
      return false;
    }
    // Appending "l" to a path ending in "htm" lets "/index.htm" and "/index.html" compare equal;
    // apart from that, the comparison is exact and case-sensitive.
    if (path1.endsWith("htm")) {
      path1 = path1 + "l";
    }
    if (path2.endsWith("htm")) {
      path2 = path2 + "l";
    }
    return (path1.equals(path2));
  }

  private static boolean isUrlSame(String url1, String url2) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (Boolean)$surgeonFlag.surgeon$dispatch("3", new Object[]{url1, url2});
    }
    if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
      return false;
    }
    Uri uri1 = Uri.parse(url1);
    Uri uri2 = Uri.parse(url2);
    // Hosts must be present and equal as strings. Scheme and port are not compared, so http and
    // https forms of the same URL can still match.
    if ((uri1 == null || uri2 == null) ||
        (TextUtils.isEmpty(uri1.getHost()) || TextUtils.isEmpty(uri2.getHost())) ||
        (!uri1.getHost().equals(uri2.getHost()))) {
      return false;
    }
    
    if (TextUtils.isEmpty(uri1.getPath()) || TextUtils.isEmpty(uri2.getPath())) {
      return false;
    }
    if (!isPathSame(uri1.getPath(), uri2.getPath())) {
      return false;
    }
    for (String key : uri1.getQueryParameterNames()) {
      if (!uri1.getQueryParameter(key).equals(uri2.getQueryParameter(key))) {
        return false;
      }
    }
    return true;
  }
}
