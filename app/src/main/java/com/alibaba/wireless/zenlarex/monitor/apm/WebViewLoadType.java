/*
 * Uses StringDef to limit annotated strings to the two load types, Normal and WithData.
 */
package com.alibaba.wireless.zenlarex.monitor.apm;

import androidx.annotation.StringDef;

@StringDef({WebViewLoadType.NORMAL, WebViewLoadType.WITH_DATA})
public @interface WebViewLoadType {
    String NORMAL = "Normal";
    String WITH_DATA = "WithData";
}
