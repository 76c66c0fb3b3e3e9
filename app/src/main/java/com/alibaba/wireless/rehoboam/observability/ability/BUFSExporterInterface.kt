/*
 * Entry points that feed feature configs in and return the registered config.
 */
package com.alibaba.wireless.rehoboam.observability.ability

import com.alibaba.fastjson.JSONObject

interface BUFSExporterInterface {

    fun bufsConfigDeliver(configList: JSONObject)

    fun bufsConfigRegister(config: JSONObject)

    fun getFinalRegisterConfig(): JSONObject
}
