package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import java.io.Serializable

/**
 * 封面编辑页文字输入结果model
 */
data class InputTextStickerModel(
    var content: String // 内容
) : MaterialData(), Serializable
