/*
 * Holds the four groups of suggested sticker text that an MTOP request returns, with fastjson
 * mapping the hyphenated JSON keys onto the Kotlin fields. parseData walks each group's nested
 * lists in order and turns each present group into one flat string list in a map, keyed by a fixed
 * Chinese label.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.model

import com.alibaba.fastjson.annotation.JSONField
import mtopsdk.mtop.domain.IMTOPDataObject

data class InputTextStickerListModel(
    @JSONField(name = "taowai")
    val taowai: TaoWai,
    @JSONField(name = "changjing")
    val changjing: Changjing,
    @JSONField(name = "maidian")
    val maidian: Maidian,
    @JSONField(name = "shortTitle")
    val shortTitle: ShortTitle
) : IMTOPDataObject {
    data class TaoWai(
        val data: List<Data>
    ) {
        data class Data(
            @JSONField(name = "wt-feed-title")
            val wtfeedtitle: List<List<String>>
        )
    }

    data class Changjing(
        val data: List<Data>
    ) {
        data class Data(
            val template: String,
            val text: String,
            val type: String
        )
    }

    data class Maidian(
        val data: List<Data>
    ) {
        data class Data(
            @JSONField(name = "sell-points-merge")
            val sellpointsmerge: List<List<String>>
        )
    }

    data class ShortTitle(
        val data: List<Data>
    ) {
        /**
         * parseData reads both title lists; it flattens the two-part form into single strings, so
         * the pairing of the parts is lost.
         */
        data class Data(
            @JSONField(name = "pict-short-title")
            val pictshorttitle: List<String>,
            @JSONField(name = "pict-short-title-two-parts")
            val pictshorttitletwoparts: List<List<String>>
        )
    }

    companion object {
        /**
         * A null model yields an empty map, and a group whose field is null gets no key, so
         * callers see only the groups that were present. The result is a HashMap, so the order of
         * its keys is not kept.
         */
        fun parseData(model: InputTextStickerListModel?): Map<String, List<String>> {
            return hashMapOf<String, List<String>>().apply {
                model?.run {
                    if (changjing != null) {
                        // Only each scene entry's text is kept; template and type are dropped.
                        put("场景", changjing.data.map { it.text })
                    }
                    if (maidian != null) {
                        // Inner lists are joined in order: one entry with [["a","b"],["c"]] gives
                        // ["a","b","c"].
                        put("卖点", mutableListOf<String>().apply {
                            maidian.data.forEach {
                                it.sellpointsmerge.forEach {
                                    it.forEach {
                                        add(it)
                                    }
                                }
                            }
                        })
                    }
                    if (shortTitle != null) {
                        // Each entry adds its single-part titles first, then every piece of its
                        // two-part titles, so ["x"] with [["y","z"]] gives ["x","y","z"].
                        put("短标题", mutableListOf<String>().apply {
                            shortTitle.data.forEach {
                                it.pictshorttitle.forEach {
                                    add(it)
                                }
                                it.pictshorttitletwoparts.forEach {
                                    it.forEach {
                                        add(it)
                                    }
                                }
                            }
                        })
                    }
                    if (taowai != null) {
                        // Flattened the same way as the selling points, one inner list after
                        // another.
                        put("海外咨询类标题", mutableListOf<String>().apply {
                            taowai.data.forEach {
                                it.wtfeedtitle.forEach {
                                    it.forEach {
                                        add(it)
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
    }
}
