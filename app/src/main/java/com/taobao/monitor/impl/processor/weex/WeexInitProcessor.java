package com.taobao.monitor.impl.processor.weex;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * weex实例初始化学习点
 */
public class WeexInitProcessor {
static{ReportUtil.addClassCallTime(-759308265);}
}
