/*
 * Turns a JSON array of picked media into image and video items and passes them to the inherited
 * sender in one call. Each element's mimeType chooses the item kind, and the string fields are
 * parsed leniently.
 */
package com.alibaba.wireless.im.ui.improve.img

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.message.MessageSender
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.media.query.bean.VideoItem
import java.net.URLEncoder

/**
 * Null constructor arguments fall back to 0 or an empty string before they reach MessageSender.
 */
class MediaMessageSenderNew(bizType:Int?, convCode:String?, identifier:String?, dataSource:String?) : MessageSender(bizType?:0, convCode?:"", identifier?:"", dataSource?:"") {

    /**
     * Returns null when mimeType is missing or is neither image nor video. Any numeric field that
     * is absent or not a number becomes 0.
     */
    private fun parseMediaBeforeSend(mediaItem:JSONObject?): ImageItem? {
        var mimeType = mediaItem?.getString("mimeType")?:""
        if(mimeType.startsWith("image")){
            var image = ImageItem()
            image.dateAdded = (mediaItem?.getString("lastModifiedTime")?:"").toLongOrNull()?:0L
            image.imageId = (mediaItem?.getString("id")?:"").toLongOrNull()?:0L
            image.imagePath = mediaItem?.getString("path")?:""
            image.size = (mediaItem?.getString("size")?:"").toLongOrNull()?:0L
            return image
        }else if(mimeType.startsWith("video")){
            var video = VideoItem()
            video.duration = (mediaItem?.getString("duration")?:"").toIntOrNull()?:0
            video.videoPath = mediaItem?.getString("path")?:""
            video.dateAdded = (mediaItem?.getString("lastModifiedTime")?:"").toLongOrNull()?:0L
            video.imageId = (mediaItem?.getString("id")?:"").toLongOrNull()?:0L
            video.imagePath = "video://?id="+video.imageId+"&path="+URLEncoder.encode(video.videoPath, "UTF-8")
            video.size = (mediaItem?.getString("size")?:"").toLongOrNull()?:0L
            return video
        }else{
            return null
        }
    }

    fun sendImageAndVideo(mediaList:JSONArray?, isOriginal:Boolean?) {
        var list = mutableListOf<ImageItem>()
        mediaList?.forEach {
            if(it is JSONObject){
                var item = parseMediaBeforeSend(it)
                if(item != null)
                    list.add(item)
            }
        }
        // A null isOriginal sends nothing, even when items were parsed.
        if(isOriginal != null)
            this.sendImageAndVideo(list, isOriginal)
    }

}
