/*
 * String keys for settings; FalcoConanConfig reads the first two from CacheStore to gate and
 * sample reports.
 */
package com.alibaba.wireless.home.falco.conan

const val ENABLE_CONAN_REPORTER = "enable_conan_reporter"

const val CONAN_REPORTER_SAMPLE_RATE = "conan_reporter_sample_rate"

const val ENABLE_SHOW_HOME_WIDGET = "show_widget"

const val MAX_RETRY_CNT = "max_retry_cnt"

const val TILE_LABEL = "tile_label"

const val TILE_URL = "tile_url"
