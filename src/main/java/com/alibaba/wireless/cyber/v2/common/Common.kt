/*
 * Holds shared string constants for keys, defaults and list rendering, plus a debug flag.
 */
package com.alibaba.wireless.cyber.v2.common

import com.alibaba.wireless.roc.debug.DinamicSettings

internal const val ABSTRACT_LIST_COMPONENT_DATA_KEY = "items"
internal const val ABSTRACT_LIST_RENDER_TYPE = "list"
const val DEFAULT_BIZ = "default"
const val DEFAULT_SUB_BIZ = "default"
const val GLOBAL_DX_BIZ = "dx"
const val KEY_BIZ = "biz"
const val KEY_SUB_BIZ = "subBiz"

/**
 * The custom getter re-reads the setting on every access and never caches it.
 */
val isDebugOpen: Boolean
    get() = DinamicSettings.isDinamicToolOpen

const val ID_ROOT = "root"

const val CYBER_MONITOR = "CyberMonitor"
