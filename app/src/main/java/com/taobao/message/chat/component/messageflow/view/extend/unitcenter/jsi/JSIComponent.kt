package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

/**
 * The load-rate point takes one of the status codes below: start, success or fail.
 */
const val MODULE = "MessageJSI"

// JS加载率
const val POINT = "JSLoadRate"

// JS加载失败
const val JSI_RENDER_FAIL = "100"

// JS加载开始
const val JSI_RENDER_START = "101"

// JS加载成功
const val JSI_RENDER_SUCCESS = "102"
