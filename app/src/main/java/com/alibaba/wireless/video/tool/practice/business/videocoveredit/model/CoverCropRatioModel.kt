/*
 * A serializable MaterialData item whose only own field is a content string.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData

import java.io.Serializable

data class CoverCropRatioModel(
    val content: String
) : MaterialData(), Serializable
