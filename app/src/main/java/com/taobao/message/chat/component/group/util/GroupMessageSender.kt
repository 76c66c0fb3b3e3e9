/*
 * Builds chat messages of several kinds and sends them to one group through a group message
 * service. The service is found once, at construction, from the signed-in member's user id. Each
 * public send method fills a SendMessageParam with a content type, a JSON content string and the
 * current groupId, then hands it to sendMessage with a callback. Raw media from a JSON array is
 * parsed into ImageItem or VideoItem objects, then sent one by one on a background thread through
 * sendImage or sendVideo. Most callbacks show the server's error text as a toast, or a fixed
 * network-failure text when that text is empty.
 */
package com.taobao.message.chat.component.group.util

import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.util.ToastUtils
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody
import com.taobao.message.datasdk.facade.message.param.AudioParam
import com.taobao.message.datasdk.facade.message.param.ImageParam
import com.taobao.message.datasdk.facade.message.param.VideoParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.util.FileMD5Util
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgLog
import com.taobao.message.kit.util.ThumbnailUtils
import com.taobao.message.uikit.media.RequestBuilder
import com.taobao.message.uikit.media.audio.AudioInfo
import com.taobao.message.uikit.media.expression.ExpressionTable
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.media.query.bean.VideoItem
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMessageService
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr
import com.taobao.messagesdkwrapper.messagesdk.group.model.ContentType
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendMessageParam
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import java.io.File
import java.net.URLEncoder

/**
 * groupId is mutable and is read each time a message is built, so changing it sends later messages
 * to the new group. For queued media, the value used is the one current when the background task
 * reaches each item.
 */
class GroupMessageSender(var groupId:Long) {

    companion object{
        private const val TAG = "GroupMessageSender"
    }
    /**
     * Assigned once in init and reused by every send method.
     */
    private var groupMessageService: GroupMessageService

    /**
     * The manager is looked up with a key built from the current member's user id. If no one is
     * signed in at construction time, the cached service still belongs to whatever id was read
     * then.
     */
    init{
        val userId = MemberServiceHolder.getInstance().userId
        val groupMgr = GroupMgr.getInstance("$userId#8", "im_group")
        groupMessageService = groupMgr.groupMessageService
    }

    /**
     * The text goes into TextMsgBody's backing map, and that map is serialized as the message
     * content. The summary in ext is the text after expression conversion.
     */
    fun sendText(text: String?, targets: List<Target?>?, atAll:Boolean) {
        val sendMessageParam = SendMessageParam()
        sendMessageParam.contentType = ContentType.Text

        val content = TextMsgBody(HashMap())
        content.text = text
        content.isAtAll = atAll
        // The at-list is written only when there is at least one target. A null or empty list
        // leaves the body without at ids, while atAll is still recorded.
        if (targets?.isNotEmpty() == true) {
            content.setAtIdsForGroupChat(targets)
        }

        sendMessageParam.content = JSON.toJSONString(content.originData)
        // A failure while building the summary is only logged, and the message is still sent
        // without a summary entry.
        try {
            sendMessageParam.ext = HashMap()
            sendMessageParam.ext["summary"] = ExpressionTable.convertExpression(text)
        } catch (e: java.lang.Exception) {
            MsgLog.e(TAG, "sendText", e)
        }

        sendMessageParam.groupId = groupId

        groupMessageService.sendMessage(true, sendMessageParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {

            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
                // A null errorMsg fails this check and goes to the else branch. Only an empty
                // string gets the fixed fallback text.
                if(errorMsg?.isEmpty() == true){
                    ToastUtils.showToastSafe(0, "网络异常，发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * The content is a JSON object with a single "text" key, so msgContent = "hi" gives
     * {"text":"hi"}. Errors are only logged and no toast is shown.
     */
    fun sendSystemMessage(msgContent:String?){
        val sendMessageParam = SendMessageParam()
        sendMessageParam.contentType = ContentType.SystemText

        val jsonObject = JSONObject().apply {
            put("text",msgContent)
        }
        sendMessageParam.content = jsonObject.toJSONString()
        sendMessageParam.groupId = groupId

        groupMessageService.sendMessage(true, sendMessageParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Entries that are not JSONObjects, or whose mimeType matches neither image nor video, are
     * dropped. If isOriginal is null, nothing is sent, even when the list has items.
     */
    fun sendImageAndVideo(mediaList: JSONArray?, isOriginal: Boolean?) {
        val newList = mutableListOf<ImageItem>()
        mediaList?.forEach {
            val mediaItem = it as? JSONObject
            if (mediaItem != null) {
                val tmpNewMediaItem = parseMediaBeforeSend(mediaItem)
                if (tmpNewMediaItem != null)
                    newList.add(tmpNewMediaItem)
            }
        }
        isOriginal?.run {
            innerSendImageAndVideo(newList, this)
        }
    }

    /**
     * Every numeric field is read as a string and parsed. A missing or unparseable value becomes
     * 0, and a missing path becomes an empty string. A null mediaItem gives an empty mimeType and
     * so a null result.
     */
    private fun parseMediaBeforeSend(mediaItem: JSONObject?):ImageItem?{
        var newMediaItem:ImageItem? = null
        val mimeType = mediaItem?.getString("mimeType") ?: ""
        // The image test runs first, so a mimeType containing both words is treated as an image.
        if (mimeType.contains("image")) {
            newMediaItem = ImageItem()
            val dateAdded:Long = mediaItem?.getString("lastModifiedTime")?.toLongOrNull() ?: 0
            newMediaItem.dateAdded = dateAdded
            val imageId = mediaItem?.getString("id")?.toLongOrNull() ?: 0L
            newMediaItem.imageId = imageId
            val imagePath = mediaItem?.getString("path") ?: ""
            newMediaItem.imagePath = imagePath
            val size:Long = mediaItem?.getString("size")?.toLongOrNull() ?: 0
            newMediaItem.size = size
        } else if (mimeType.contains("video")) {
            newMediaItem = VideoItem()
            val duration = mediaItem?.getString("duration")?.toIntOrNull() ?: 0
            newMediaItem.duration = duration
            val videoPath = mediaItem?.getString("path") ?: ""
            newMediaItem.videoPath = videoPath

            val dateAdded:Long = mediaItem?.getString("lastModifiedTime")?.toLongOrNull() ?: 0
            newMediaItem.dateAdded = dateAdded
            val imageId = mediaItem?.getString("id")?.toLongOrNull() ?: 0L
            newMediaItem.imageId = imageId
            newMediaItem.imagePath = "video://?id=" + newMediaItem.imageId + "&path=" + URLEncoder.encode(
                newMediaItem.videoPath, "UTF-8"
            )
            val size:Long = mediaItem?.getString("size")?.toLongOrNull() ?: 0
            newMediaItem.size = size
        }
        return newMediaItem
    }

    /**
     * A null or empty list is logged and nothing is sent. Otherwise the whole list is handled in a
     * single async task, so thumbnail and file work stays off the calling thread. Items are sent
     * in list order, with one sendMessage call per item.
     */
    fun innerSendImageAndVideo(mediaPathList: List<ImageItem>?, isOriginal: Boolean) {
        if (mediaPathList == null || mediaPathList.isEmpty()) {
            MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空")
            return
        }
        MessageLog.d(TAG, "sendImageAndVideo() called with: mediaPathList = [" + mediaPathList + "], isOriginal = [" + isOriginal + "]")
        // Each item is sent separately, so a failure for one item does not stop the items after
        // it.
        ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
            override fun execute() {
                val newMediaPathList = mutableListOf<ImageItem>()
                for (it in mediaPathList) {
                    // Items are routed by their type field: 0 is sent as an image and 1 as a
                    // video. Any other type is skipped without logging.
                    if (it.type == 0) {
                        var imageParam: ImageParam? = null
                        imageParam = if (isOriginal) {
                            val imagePath = it.imagePath
                            ImageParam(imagePath, 0, 0, null, imagePath)
                        } else {
                            val imagePath = it.imagePath
                            ImageParam(imagePath, 0, 0, null, imagePath)
                        }
                        sendImage(imageParam)
                    } else if (it.type == 1) {
                            // The cast throws ClassCastException if an item of type 1 is not a
                            // VideoItem. The exception is raised inside the async task, and the
                            // remaining items in the list are not sent.
                            val videoItem = it as VideoItem
                            val thumbnail = ThumbnailUtils.getThumbailByVideoPath(it.getImagePath())
                            val imageParam: ImageParam = ImageParam(thumbnail, 0, 0, null, thumbnail)
                            val videoParam: VideoParam = VideoParam(videoItem.videoPath, videoItem.duration, "mp4")
                            sendVideo(imageParam, videoParam)
                        }
                }
            }
        })

    }

    /**
     * Width and height start from imageParam and are replaced only when decoding succeeds. With
     * the 0 sizes passed by innerSendImageAndVideo, a failed decode sends 0×0 and the original
     * path as url.
     */
    fun sendImage(imageParam: ImageParam) {
        val msgParam = SendMessageParam()
        msgParam.contentType = ContentType.Image
        val imgBodyNew = NewImageMsgBody(HashMap(), HashMap())
        imgBodyNew.width = imageParam.width
        imgBodyNew.height = imageParam.height
        imgBodyNew.suffix = imageParam.mimeType
        imgBodyNew.setHideMessageBubble(true)
        imgBodyNew.url = imageParam.path
        //发送原图
        imgBodyNew.isOriginal = true //强制发送原图
        var imagePath = imageParam.path
        val imageFile = File(imagePath)
        // A file that is missing or unreadable is first copied through ThumbnailUtils, and
        // decoding works on the returned path.
        if (!imageFile.exists() || !imageFile.canRead()) {
            imagePath = ThumbnailUtils.copyImage(imagePath)
        }
        val opts = BitmapFactory.Options()
        // decodePath fills opts.outWidth and opts.outHeight as a side effect, and those values are
        // read on the next lines. It returns the path to put in the message.
        val tempPath = ThumbnailUtils.decodePath(imagePath, opts, imgBodyNew.isOriginal, RequestBuilder.MAX_IMAGE_SIZE)
        val width = opts.outWidth
        val height = opts.outHeight
        // All three conditions must hold: a non-empty path, a width above 0 and a height above 0.
        // Otherwise the earlier url and size are kept.
        if (!TextUtils.isEmpty(tempPath) && width > 0 && height > 0) {
            imgBodyNew.width = width
            imgBodyNew.height = height
            imgBodyNew.url = tempPath
        }
        msgParam.content = JSON.toJSONString(imgBodyNew.originData)
        msgParam.groupId = groupId
        groupMessageService?.sendMessage(
                true, msgParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
                if(errorMsg?.isEmpty() == true){
                    ToastUtils.showToastSafe(0, "网络异常，图片发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Sends an animated expression as an Image-type message. The same path is used for both gifUrl
     * and url, and the summary is a fixed expression label.
     */
    fun sendExpression(imageParam: ImageParam) {
        val param = SendMessageParam()
        param.contentType = ContentType.Image
        val body = NewImageExMsgBody(HashMap(), HashMap())
        body.gifUrl = imageParam.path
        body.url = imageParam.path
        body.height = imageParam.height
        body.width = imageParam.width
        body.mimeType = imageParam.mimeType
        var imageId: String? = null
        try {
            // A parse failure is logged and leaves imageId null, which leads to the hashed
            // fallback below.
            imageId = Uri.parse(imageParam.path).getQueryParameter("fileId")
        } catch (e: Exception) {
            MsgLog.e(TAG, "sendExpression", e)
        }
        // A path such as ...?fileId=abc uses "abc" directly. Without that query parameter, the id
        // is the MD5 of the whole path plus "." and the mimeType, for example <md5>.gif.
        if (!TextUtils.isEmpty(imageId)) {
            body.fileId = imageId
        } else {
            body.setFileId(MD5Util.getInstance().getMD5String(imageParam.path) + "." + imageParam.mimeType)
        }
        param.content = JSON.toJSONString(body.originData)
        param.ext = HashMap()
        param.ext.put("summary", "[动画表情]")
        param.groupId = groupId

        groupMessageService.sendMessage(true, param, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
                if(errorMsg?.isEmpty() == true){
                    ToastUtils.showToastSafe(0, "网络异常，表情发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Returns silently when audioInfo or its local file is null. Otherwise it builds an
     * AudioParam, copies the duration, sound wave and optional transcript into the body, and sends
     * the message.
     */
    fun sendAudio(audioInfo: AudioInfo?) {
        if (audioInfo == null) {
            return
        }

        // The transcript flag passed to AudioParam is true only when audioText is non-empty.
        val localFile = audioInfo.localFile ?: return
        val param = AudioParam(localFile.absolutePath, audioInfo.playTime, audioInfo.encodeType.mimeType,
                audioInfo.audioText, !TextUtils.isEmpty(audioInfo.audioText), audioInfo.soundWave
        )
        val sendMessageParam = SendMessageParam()

        sendMessageParam.contentType = ContentType.Audio

        val body = NewAudioMsgBody(HashMap(), HashMap())

        body.duration = param.duration

        // The ext map is created only when the body does not already have one, so existing entries
        // are kept.
        if (body.ext == null) {
            body.ext = HashMap()
        }
        body.ext["soundwave"] = param.soundWave

        // The transcript key is added only for a non-null transcript. An empty string is still
        // stored.
        if (param.audioText != null) {
            body.ext["audio_text"] = param.audioText
        }

        body.setAudioLocalPath(param.path)
        body.setUrl(param.path)
        body.setSuffix(param.mimeType)

        val path = param.path
        // Size and fileId are computed only for a non-empty path. The fileId is the file's fast
        // MD5, a dot and the mimeType, or "amr" when the mimeType is null; for example <md5>.amr.
        if (!TextUtils.isEmpty(path)) {
            val amrFile = File(path)
            body.size = amrFile.length()
            val fileName = FileMD5Util.fastMD5(amrFile).toString() + '.' + (if (param.mimeType == null) "amr" else param.mimeType)
            body.fileId = fileName
        }
        sendMessageParam.groupId = groupId
        sendMessageParam.content = JSON.toJSONString(body.originData)
        // The local path goes in localExt rather than in content, so it is kept alongside the
        // message's local data and not in the serialized body.
        if (sendMessageParam.localExt == null) {
            sendMessageParam.localExt = HashMap()
        }
        sendMessageParam.localExt["audio_local_path"] = path

        groupMessageService.sendMessage(
                true, sendMessageParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
                MsgLog.d(TAG, "sendAudio onData: $data")
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                MsgLog.d(TAG, "sendAudio onError: $errorCode $errorMsg")
                if (errorMsg?.isEmpty() == true) {
                    ToastUtils.showToastSafe(0, "网络异常，语音发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {
                MsgLog.d(TAG, "sendAudio onComplete")
            }
        })
    }

    /**
     * The video body starts with the url and cover from the parameters. The url is replaced by a
     * copy when the file can't be read, and the cover and its size are replaced only when decoding
     * succeeds.
     */
    fun sendVideo(imageParam: ImageParam, videoParam: VideoParam) {
        val msgParam = SendMessageParam()
        msgParam.contentType = ContentType.Video
        val body = NewVideoMsgBody(HashMap(), HashMap())
        body.duration = videoParam.duration
        body.url = videoParam.path
        body.width = imageParam.width
        body.height = imageParam.height
        body.pic = imageParam.path
        var videoPath = videoParam.path
        val videoFile = File(videoPath)
        // Only url is updated to the copied path. videoParam.path still holds the original value.
        if (!videoFile.exists() || !videoFile.canRead()) {
            videoPath = ThumbnailUtils.copyVideo(videoPath)
            body.url = videoPath
        }
        //压缩视频封面
        val thumbnailPath = ThumbnailUtils.getThumbailByVideoPath(imageParam.path)
        val opts = BitmapFactory.Options()
        // Decoding is always done in original mode with the video size limit, and it fills opts
        // with the cover's dimensions.
        val tempPath = ThumbnailUtils.decodePath(thumbnailPath, opts, true, RequestBuilder.MAX_VIDEO_SIZE)
        val width = opts.outWidth
        val height = opts.outHeight
        // Same rule as for images: the decoded cover replaces pic, width and height only for a
        // non-empty path and positive dimensions.
        if (!TextUtils.isEmpty(tempPath) && width > 0 && height > 0) {
            body.width = width
            body.height = height
            body.pic = tempPath
        }

        msgParam.content = JSON.toJSONString(body.originData)
        msgParam.groupId = groupId
        groupMessageService?.sendMessage(
                true, msgParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
                Log.e("GroupMessageSender", data.toString())
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
                if(errorMsg?.isEmpty() == true){
                    ToastUtils.showToastSafe(0, "网络异常，视频发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * fileMeta is serialized unchanged as the content, so its fields must already be in the shape
     * the File content type expects.
     */
    fun sendFile(fileMeta:JSONObject){
        val sendMessageParam = SendMessageParam()
        sendMessageParam.contentType = ContentType.File

        sendMessageParam.content = JSON.toJSONString(fileMeta)
        sendMessageParam.groupId = groupId

        groupMessageService.sendMessage(true, sendMessageParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
                MsgLog.d(TAG, "sendFile onData: $data")
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                MsgLog.d(TAG, "sendFile onError: $errorCode $errorMsg")
                if (errorMsg?.isEmpty() == true) {
                    ToastUtils.showToastSafe(0, "网络异常，文件发送失败", false);
                } else {
                    ToastUtils.showToastSafe(0, errorMsg, false);
                }
            }

            override fun onComplete() {
                MsgLog.d(TAG, "sendFile onComplete")
            }
        })
    }

    /**
     * Takes no arguments and sends a card whose JSON is fixed in the code, holding templateData
     * and templateId. Errors are only logged.
     */
    fun sendDXCard(){
        val sendMessageParam = SendMessageParam()
        sendMessageParam.contentType = ContentType.DXCard

        // The raw string is passed as content without being parsed or checked here.
        sendMessageParam.content = """{
        "templateData": {
            "imgUrl": "https://cdn.example/img/ibank/O1CN01uoaknz1XF2uJ2OHxF_!!6000000002893-0-cib.jpg?_copy_by_ibank_",
            "productTitle": "新款儿童纯棉家具股套装宝宝棉纱透气空调服A类薄款韩版睡衣睡裤 等多件",
            "refundTitle": "买家提醒您退款",
            "linkUrl": "https://trade.example/order/refund/assure_refund_detail.htm?refundId=TQ357216698403641351",
            "refundContent": "您的订单4810005288508645113退款，买家已退货并上传凭证 ，请及时查收退货。若确认已签收请及时处理退款。",
            "refundAmt": "退款金额：￥36.30"
        },
        "templateId": "1622529928266"
    }"""
        sendMessageParam.groupId = groupId

        groupMessageService.sendMessage(true, sendMessageParam, HashMap(), object : DataCallback<GroupMessage?> {
            override fun onData(data: GroupMessage?) {
            }

            override fun onError(errorCode: String?, errorMsg: String?, obj: Any?) {
                Log.e("GroupMessageSender", errorCode + errorMsg)
            }

            override fun onComplete() {
            }
        })
    }

}
