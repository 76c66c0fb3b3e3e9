package com.alibaba.wireless.windvane.pha.preRender;

import android.taobao.windvane.jsbridge.WVApiPlugin;

/**
 * The WindVane plugin that the PHA start-up registers as "TScheduleWVPlugin". Pages call a
 * plugin's actions by name; no Java code calls any here, so it carries only what registration
 * needs.
 */
public class TScheduleWVPlugin extends WVApiPlugin {
}
