/*
 * Lists log modules; TrackConfig looks up per-module settings by each entry's string value.
 */
package com.alibaba.wireless.cbukmmcommon.log

enum class LogModule(val value: String) {
    LogModule_DEFAULT("default"),
    LogModule_MTOP("mtop"),
    LogModule_POPLAYER("poplayer"),
    LogModule_OFFERDETAIL("offerdetail"),
    LogModule_SEARCH("search"),
    LogModule_HOMEPAGE("homepage"),
    LogModule_ZENLAREX("zenlarex")
}
