/*
 * Holds shared string keys, ids, render types and component type names, plus flag helpers that
 * read the debug switches. The sampling check combines the build's debuggable flag, the
 * dynamic-tool switch and the configured monitor sampling rate.
 */
@file:JvmName("CommonKt")

package com.alibaba.wireless.cyber.v2.common

import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.roc.debug.DataBoardManager
import com.alibaba.wireless.roc.debug.DinamicSettings
import logging.GlobalFlags

const val KEY_BIZ = "biz"
const val KEY_SUB_BIZ = "subBiz"
const val DEFAULT_BIZ = "default"
const val DEFAULT_SUB_BIZ = "default"

const val GLOBAL_NATIVE_BIZ = "native"
const val GLOBAL_DX_BIZ = "dx"

const val ID_FLOAT = "float"
const val ID_ROOT = "root"

const val ABSTRACT_TAB_RENDER_TYPE = "tab"
const val ABSTRACT_LIST_RENDER_TYPE = "list"

// AbstractTabCommonComponent
const val ABSTRACT_TAB_COMPONENT_DEFAULT_PROTOCOL_KEY = "defaultProtocol"
const val ABSTRACT_TAB_COMPONENT_DEFAULT_PROTOCOL_ROOT_KEY = "defaultProtocolRoot"
const val ABSTRACT_TAB_COMPONENT_DATA_KEY = "tabs"
const val ABSTRACT_LIST_COMPONENT_DATA_KEY = "items"
const val ABSTRACT_TAB_COMMON_COMPONENT_TYPE = "CyberTab"
const val CYBER_MONITOR = "CyberMonitor"

/**
 * 楼层显隐控件组件 type
 */
const val ABSTRACT_RHB_POP_COMPONENT_TYPE = "rhb_pop"

/**
 * Returns true in any debuggable build or while the dynamic tool is open. Otherwise it samples
 * randomly: a configured rate of 0.1 passes about one call in ten, because Math.random() falls in
 * 0 to 1.
 */
fun isSampled() : Boolean {
    return if (GlobalFlags.isDebuggable().not() && isDebugOpen().not()) CyberConfigCenter.getMonitorSamplingRate() > Math.random() else true
}

fun isDebugOpen () : Boolean {
    return DinamicSettings.isDinamicToolOpen
}

fun isDataBoardOpen () : Boolean {
    return DataBoardManager.isDataBoardOpen
}
