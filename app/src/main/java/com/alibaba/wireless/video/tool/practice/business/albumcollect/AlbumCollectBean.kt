/*
 * Describes one album entry with its cover, title, description and preview video URL; it can be
 * used as MaterialData and passed as Serializable.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData

import java.io.Serializable

data class AlbumCollectBean(
    val id: Int, val coverUrl: String, val title: String, val desc: String, val previewVideoUrl: String
) : MaterialData(), Serializable
