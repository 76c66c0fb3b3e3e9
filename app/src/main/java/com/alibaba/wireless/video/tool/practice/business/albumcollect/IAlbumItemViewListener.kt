/*
 * Callback through which AlbumFeedAdapter reports the bean of a tapped row.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

interface  IAlbumItemViewListener {
    fun onItemClick(data: AlbumCollectBean)
}
