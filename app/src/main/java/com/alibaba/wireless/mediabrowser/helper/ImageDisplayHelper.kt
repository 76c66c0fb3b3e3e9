/*
 * Loads a media bean's thumbnail into an ImageView through ImageSupport.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.net.Uri
import android.widget.ImageView
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.taobao.taopai.business.image.adaptive.image.ImageOptions
import com.taobao.taopai.embed.ImageSupport

object ImageDisplayHelper {
    /**
     * 根据不同类型调用不同相册展示方式
     */
    fun display(view: ImageView?, media: MediaBean?, imageOptions: ImageOptions?) {
        // Media type 2 loads from coverUri with no options. Every other type, and a null media,
        // loads pathOrUri with the given options.
        if (null != media && media.mediaType == 2) {
            ImageSupport.setImageUri(view, Uri.parse(media.coverUri))
        } else {
            ImageSupport.setImageUrl(view, media?.pathOrUri, imageOptions)
        }
    }
}
