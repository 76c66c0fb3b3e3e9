package com.alibaba.wireless.shop.component.impl

/**
 * The shop page's template choice: isChaoZhuang is true for the fashion template, whose navigator
 * uses white icons; false (the default template) until a template sets it.
 */
object TemplateCfg {
    @JvmStatic
    var isChaoZhuang: Boolean = false
}
