/*
 * Immutable script entry holding a type, a text and a template string; being Serializable lets it
 * be put into Intent extras or bundles.
 */
package com.alibaba.wireless.video.tool.practice.business.script

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import java.io.Serializable

data class ScriptCollectBean(val type: String, val text: String, val template: String) : MaterialData(), Serializable
