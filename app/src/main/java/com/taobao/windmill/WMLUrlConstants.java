/*
 * Declares string keys for windmill launch parameters such as the original url, app type, start
 * path, debug mode, keep-alive, frame type, extra data and singleton flags. Most keys carry the
 * _wml_ prefix.
 */
package com.taobao.windmill;

import com.alibaba.wireless.belrevia.Dog;

public class WMLUrlConstants {

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  public final static String WML_ENABLE_MULTIPROCESS = "_wml_enable_multiprocess";

  /**
   * 原始url
   */
  public final static String SC_ORI_URL = "orgUrl";

  public final static String WML_APP_TYPE = "_wml_app_type";

  /**
   * wml 启动路径
   */
  public final static String WML_PATH = "_wml_path";


  /** 是否开启Debug模式 */
  public final static String WML_DEBUG = "_wml_debug";

  public static final String WML_KEEP_ALIVE = "_wml_keep_alive";

  /*** 框架类型*/
  public static final String WML_FRAME = "_wml_frame_type";

  public static final String WML_USER_AGENT = "_wml_user_agent";

  public final static String WML_CODE = "_wml_code";

  /**
   * Unlike most keys here, this one has no _wml_ prefix.
   */
  public static final String WML_LOADING_TYPE = "_loading_type";

  public final static String WML_EXTRA_DATA = "_wml_extra_data";

  public final static String WML_SKIP = "_wml_skip";

  public final static String WML_DIRECT_URL = "_wml_direct_url";

  public final static String WML_SINGLETON = "_wml_singleton";

}
