/*
 * Makes a MediaBean a video by setting mediaType to 2.
 */
package com.alibaba.wireless.mediabrowser.bean

class MediaVideo : MediaBean() {

    init {
        //视频类型
        mediaType = 2
    }
}
