/*
 * Reads feature switches from the SDK's config provider, one static method per switch. Each method
 * passes a config key and a fallback boolean to getBooleanConfig. Nothing is cached here, so every
 * call queries the provider again. Most switches fall back to true; the internal FSP, H5 URL,
 * non-full-screen splash, fixed thread pool and native back hook switches fall back to false.
 */
package com.taobao.pha.core.utils;

import com.taobao.pha.core.PHASDK;

public class TempSwitches {

  /**
   * The private constructor keeps the class from being instantiated, since it holds only static
   * switch methods.
   */
  private TempSwitches() {
  }

  public static boolean enableSSRSecurityConfig() {
    return PHASDK.configProvider().getBooleanConfig("__ssr_security_config__", true);
  }

  public static boolean enableShowErrorView() {
    return PHASDK.configProvider().getBooleanConfig("__enable_show_error_view__", true);
  }

  /**
   * 是否打开内部 FSP 优化
   */
  public static boolean enableInternalFSP() {
    // The fallback is false, so internal FSP optimization stays off unless the config turns it on.
    return PHASDK.configProvider().getBooleanConfig("enableInternalFSP", false);
  }

  /**
   * 是否打开 beforePageLoad 事件的触发
   */
  public static boolean enableBeforePageLoadEvent() {
    return PHASDK.configProvider().getBooleanConfig("enable_before_pageload_event", true);
  }

  /**
   * 是否打开资源预加载
   */
  public static boolean enableResourcePrefetch() {
    return PHASDK.configProvider().getBooleanConfig("enable_resource_prefetches", true);
  }

  /**
   * 是否打开H5标准功能支持
   * 需要 enable_pha_h5_switch 配置为 true 且该特性已打开
   */
  public static boolean enableH5Url() {
    // Both checks must pass: the boolean config under this key, with fallback false, and the
    // provider's feature check for the same key against the SDK context. The && short-circuits, so
    // the feature check runs only when the config is true.
    return PHASDK.configProvider().getBooleanConfig("enable_pha_h5_switch", false) && PHASDK.configProvider().isFeatureOpened(PHASDK.context(), "enable_pha_h5_switch");
  }

  /**
   * 是否打开 ZenlaRex Extension 支持
   */
  public static boolean enableWVExtension() {
    return PHASDK.configProvider().getBooleanConfig("enable_wv_extension", true);
  }

  /**
   * 是否打开 MTOP 发送动态请求（SSR）支持
   */
  public static boolean enableMtopSsrRequest() {
    return PHASDK.configProvider().getBooleanConfig("__enable_mtop_ssr_request__", true);
  }

  /**
   * Defer Tab Bar Loading
   */
  public static boolean enableDeferTabBarLoading() {
    return PHASDK.configProvider().getBooleanConfig("enable_defer_tab_bar_loading_v2", true);
  }

  /**
   * 是否支持非全屏 Splash View
   */
  public static boolean enableNonFullScreenSplashView() {
    return PHASDK.configProvider().getBooleanConfig("enable_non_full_screen_splash_view_v2", false);
  }

  /**
   * 是否打开 ViewPagerFragment 相关修复
   */
  public static boolean enableFixViewPagerFragment() {
    return PHASDK.configProvider().getBooleanConfig("__enable_fix_viewpager_fragment__", true);
  }

  /**
   * 是否支持在 PHA 内注册 JsApi
   */
  public static boolean enableRegisterJsApiInPha() {
    return PHASDK.configProvider().getBooleanConfig("enable_register_jsapi_in_pha", true);
  }

  public static boolean enableUseFixedThreadPool() {
    // The fallback is false, so this switch reads as off when the config gives no value.
    return PHASDK.configProvider().getBooleanConfig("enableUseFixedThreadPool", false);
  }

  public static boolean enableFixSplashViewRemove() {
    return PHASDK.configProvider().getBooleanConfig("enableFixSplashViewRemove", true);
  }

  /**
   * 打开优化 ActionBar 耗时的开关
   */
  public static boolean enableOptimizeActionBarCost() {
    return PHASDK.configProvider().getBooleanConfig("enableOptimizeActionBarCost", true);
  }

  /**
   * 打开 hook 原生返回键的开关
   */
  public static boolean enableHookNativeBack() { return PHASDK.configProvider().getBooleanConfig("enableHookNativeBack", false); }
}
