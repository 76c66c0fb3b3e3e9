/*
 * Holds JSON file names, string keys and a cover-image result code shared by the cover editing
 * code.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

object ConstVal {
    val MATERIAL_FILE_NAME = "material.json"

    val REQUIRE_FILE_NAME = "require.json"

    /**
     * 封面图返回的结果码
     */
    val COVER_IMAGE_RESULT_CODE = 2

    val OFFER_ID = "offerId"

    val COVER_BITMAP = "cover_bitmap"
}
