package com.alibaba.wireless.plugin.web.wing;

/**
 *  wing请求标记
 *
 */
public @interface WingRequestMarker {
}
