package com.taobao.taobao.message.monitor.export.model

/**
 * 全链路普通步骤参数
 */
data class NormalStepFullLinkParam(
        val stepId:String,
        val code:String,
        /**
         * 描述
         */
        val desc:String? = null,
        /**
         * 字段扩展
         */
        val ext:Map<String, String>? = null,
        /**
         * 给tile使用的扩展
         */
        val tileExt:Map<String, Any>? = null
)
