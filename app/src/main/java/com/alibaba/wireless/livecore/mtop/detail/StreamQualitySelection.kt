/*
 * Holds one playback quality option as a serializable MTOP data object, with a level, a name and
 * one nullable URL per stream format and codec.
 */
package com.alibaba.wireless.livecore.mtop.detail

import java.io.Serializable

import mtopsdk.mtop.domain.IMTOPDataObject

data class StreamQualitySelection(
    var codeLevel: Int = 0,
    var name: String? = null,
    var flvUrl: String? = null,
    var h265Url: String? = null,
    var hlsUrl: String? = null,
    var rtmpUrl: String? = null,
    var h265FlvUrl: String? = null,
    var h265RtmpUrl: String? = null,
    var definition: String? = null,
) : IMTOPDataObject, Serializable
