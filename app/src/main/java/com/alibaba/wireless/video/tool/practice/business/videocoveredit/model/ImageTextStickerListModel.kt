/*
 * Models one page of image-text sticker materials that fastjson reads into an MTOP data object,
 * and maps it into ImageTextStickerModel items. The companion mapper turns each Material into one
 * item that keeps the Material itself alongside its cover URL.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import com.alibaba.fastjson.annotation.JSONField
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * The paging fields total, totalPage, hasNext and page are declared as strings and only pageSize
 * as an Int, so numeric checks need parsing first.
 */
data class ImageTextStickerListModel(

    @JSONField(name = "filterInfoMap")
    val filterInfoMap: HashMap<String, Any>,
    @JSONField(name = "total")
    val total: String,
    @JSONField(name = "totalPage")
    val totalPage: String,
    @JSONField(name = "materialList")
    val materialList: List<Material>,
    @JSONField(name = "pageSize")
    val pageSize: Int,
    @JSONField(name = "hasNext")
    val hasNext: String,
    @JSONField(name = "page")
    val page: String

) : IMTOPDataObject {


    data class Material(
        @JSONField(name = "createTime")
        val createTime: String,
        @JSONField(name = "id")
        val id: String,
        @JSONField(name = "lastModified")
        val lastModified: Long,
        @JSONField(name = "logoUrl")
        val logoUrl: String,
        @JSONField(name = "materialType")
        val materialType: Int,
        @JSONField(name = "name")
        val name: String,
        @JSONField(name = "resourceUrl")
        val resourceUrl: String,
        @JSONField(name = "tid")
        val tid: String,
        @JSONField(name = "version")
        val version: Int
    )

    companion object {

        /**
         * list 转化 list
         */
        fun genImageTextStickerModel(model: ImageTextStickerListModel): List<ImageTextStickerModel> = model.materialList.map {
            // Each item starts with hasLoadResource false, and resourcePath, materialJsonPath and
            // fontFilePath keep their empty defaults. Order and count follow materialList, so
            // three materials give three items.
            ImageTextStickerModel(
                coverUrl = it.logoUrl, hasLoadResource = false, material = it
            )
        }.toList()
    }
}
