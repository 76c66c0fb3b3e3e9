/*
 * Declares a shared performance tag; the ModuleTag annotation carries an adapter class name.
 */
package com.taobao.message.container.ui;

import com.taobao.message.container.annotation.annotaion.ModuleTag;

/**
 * conatiner 主工程相关信息及常量
 *
 */
@ModuleTag(name = "com.taobao.message.container.ui.adapter.precompile.MDCUIAdapter")
public class Constants {
    public static final String PERF_TAG = "mdc_perf_tag";
}
