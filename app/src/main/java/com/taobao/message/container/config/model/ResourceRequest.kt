/*
 * Describes one fetch: SDK version, the scenes to load, and a strategy name.
 */
package com.taobao.message.container.config.model

data class ResourceRequest constructor(val sdkVersion: Int,
                                       val sceneList: List<Scene>,
                                       val fetchStrategy: String = "remote_while_invalid_local");
