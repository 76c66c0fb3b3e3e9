package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import java.io.Serializable

/**
 * 首先我们的模型要继承 MaterialData 素材模板
 */
data class ImageTextStickerModel constructor(

    val coverUrl: String,

    var resourcePath: String = "",

    var hasLoadResource: Boolean,

    var materialJsonPath: String = "",

    var fontFilePath: String = "",

    var material: ImageTextStickerListModel.Material    // 用于参数转化

) : MaterialData(), Serializable
