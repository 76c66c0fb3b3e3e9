/*
 * Lists log extra categories, each with its lowercase string value.
 */
package com.alibaba.wireless.cbukmmcommon.log

enum class LogExtraType(val value: String) {
    LogExtraType_CUSTOM("custom"),
    LogExtraType_CLICKED("clicked"),
    LogExtraType_EXPOSE("expose"),
    LogExtraType_PAGE("page")
}
