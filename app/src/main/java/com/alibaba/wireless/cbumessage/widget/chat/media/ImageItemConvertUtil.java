/*
 * Builds media-viewer gallery items from chat data, taken from either a MediaDataSource or a
 * Message. It returns a FullImageItem for pictures, a VideoItem for videos and null for anything
 * else. Both convert methods pick image and thumbnail sources through getPriorityData, which
 * prefers an existing local file over a remote URL, and both use the send time as date and as id.
 * The Message path also rebuilds the thumbnail through ofThumbnailPath from the image dimensions.
 * Each method first offers its call to the static $surgeonFlag hook and returns the dispatched
 * result when the hook supports that method's key.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media;

import params.JsonParams;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.widget.chat.media.bean.MediaDataSource;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.tao.util.ImageStrategyDecider;

import java.io.File;

public class ImageItemConvertUtil {
    // hot-patch hook, looked up by name by the surgeon framework
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns null for a null source and for any item type other than 0 or 1, since imageItem then
     * stays null.
     */
    public static com.taobao.message.uikit.media.query.bean.ImageItem convert(MediaDataSource msgInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (com.taobao.message.uikit.media.query.bean.ImageItem) surgeon.surgeon$dispatch("1",
                    new Object[]{msgInfo});
        }
        if (msgInfo == null) {
            return null;
        }
        com.taobao.message.uikit.media.query.bean.ImageItem imageItem = null;
        if (msgInfo.getItemType() == 0) {//图片消息
            FullImageItem fullImageItem = new FullImageItem();
            imageItem = fullImageItem;
            // For the full image the order is local file, then remote image, then remote
            // thumbnail, and the empty third argument skips the local-thumbnail step. Example: a
            // local path missing on disk with imageUrl 'a' gives 'a'. With imageUrl empty and
            // thumb URL 't' it gives 't'.
            String realImageUrl = getPriorityData(
                    msgInfo.getImageLocalPath(),
                    msgInfo.getImageUrl(),
                    "",
                    msgInfo.getThumbImageUrl());
            // Reverses the preference: remote thumbnail first, then the local image file if it
            // exists, then the remote image URL.
            String thumbnail = getPriorityData("", msgInfo.getThumbImageUrl(),
                    msgInfo.getImageLocalPath(),
                    msgInfo.getImageUrl());

            // A missing or non-numeric send time yields 0 for both the date and the id.
            imageItem.setDateAdded(parseSendTime(msgInfo.getSendTime()));
            imageItem.setImageId(parseSendTime(msgInfo.getSendTime()));
            imageItem.setImagePath(realImageUrl);
            imageItem.setOrientation(0);
            fullImageItem.setThumbnailPath(thumbnail);
            imageItem.setMessageId(msgInfo.getUniqueId());
            imageItem.setImageUrl(msgInfo.getImageUrl());
            // Sender details, the raw send-time string and the expiry flag travel in ext under
            // fixed keys, which readers must use exactly.
            imageItem.getExt().put("senderAvatar", msgInfo.getSenderAvatar());
            imageItem.getExt().put("senderName", msgInfo.getSenderName());
            imageItem.getExt().put("sendTime", msgInfo.getSendTime());
            imageItem.getExt().put("isExpired", msgInfo.isExpired());
        } else if (msgInfo.getItemType() == 1) {//视频消息
            VideoItem videoItem = new VideoItem();
            imageItem = videoItem;
            // The local video is used only when its path is non-empty and the file exists at
            // conversion time. Otherwise the remote URL is used, even if that is empty or null.
            if (!TextUtils.isEmpty(msgInfo.getVideoLocalPath()) && new File(msgInfo.getVideoLocalPath()).exists()) {
                videoItem.setVideoPath(msgInfo.getVideoLocalPath());
            } else {
                videoItem.setVideoPath(msgInfo.getVideoUrl());
            }
            imageItem.setDateAdded(parseSendTime(msgInfo.getSendTime()));
            imageItem.setImageId(parseSendTime(msgInfo.getSendTime()));
            // The cover sets the path only when present, and otherwise imagePath stays unset. No
            // thumbnail or imageUrl is set for videos.
            if (!TextUtils.isEmpty(msgInfo.getVideoCoverUrl())) {
                imageItem.setImagePath(msgInfo.getVideoCoverUrl());
            }
            imageItem.setOrientation(0);
            imageItem.getExt().put("senderAvatar", msgInfo.getSenderAvatar());
            imageItem.getExt().put("senderName", msgInfo.getSenderName());
            imageItem.getExt().put("sendTime", msgInfo.getSendTime());
            imageItem.getExt().put("isExpired", msgInfo.isExpired());
            imageItem.setMessageId(msgInfo.getUniqueId());
        }
        return imageItem;
    }

    /**
     * Walks four candidates in fixed order and returns the first usable one. A local path must be
     * non-empty and pass JsonParams.isFileExist, while a remote one need only be non-empty. When
     * none qualifies the fallback is an empty string rather than null.
     */
    private static String getPriorityData(String localImage, String remoteImage, String localThumbnail, String remoteThumbnail) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4",
                    new Object[]{localImage, remoteImage, localThumbnail, remoteThumbnail});
        }
        if (!TextUtils.isEmpty(localImage) && JsonParams.isFileExist(localImage)) {
            return localImage;
        } else if (!TextUtils.isEmpty(remoteImage)) {
            return remoteImage;
        } else if (!TextUtils.isEmpty(localThumbnail) && JsonParams.isFileExist(localThumbnail)) {
            return localThumbnail;
        } else if (!TextUtils.isEmpty(remoteThumbnail)) {
            return remoteThumbnail;
        }
        return "";
    }

    private static String ofThumbnailPath(String remoteImagePath, String remoteThumbnailPath, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5",
                    new Object[]{remoteImagePath, remoteThumbnailPath, width, height});
        }
        if (URLUtil.isNetUrl(remoteImagePath)
                && (TextUtils.equals(remoteImagePath, remoteThumbnailPath)
                || TextUtils.isEmpty(remoteThumbnailPath))
                && width > 0 && height > 0) {
            int[] size = ThumbnailUtils.calculateThumailSize(width, height);
            // The size array must hold a width and a height. A null or shorter result keeps the
            // original thumbnail.
            if (size != null && size.length > 1) {
                remoteThumbnailPath = ImageStrategyDecider.decideUrl(remoteImagePath, size[0], size[1],
                        ImageTool.imageStrategyConfig);
            }
        }
        return remoteThumbnailPath;
    }


    private static long parseSendTime(String sendTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{sendTime});
        }
        // Null, empty and non-numeric input all map to 0, as does a value beyond the long range,
        // because parseLong throws for it. '1700' parses to 1700.
        if (TextUtils.isEmpty(sendTime)) {
            return 0L;
        }
        try {
            return Long.parseLong(sendTime);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }


    /**
     * msg must be non-null, because it is dereferenced at once with no null check.
     */
    public static com.taobao.message.uikit.media.query.bean.ImageItem convert(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (com.taobao.message.uikit.media.query.bean.ImageItem) surgeon.surgeon$dispatch("3",
                    new Object[]{msg});
        }
        com.taobao.message.uikit.media.query.bean.ImageItem imageItem = null;
        // Only types 102, 103 and 105 produce an item, and any other type returns null.
        if (msg.getMsgType() == 102) { //IMAGE
            FullImageItem fullImageItem = new FullImageItem();
            imageItem = fullImageItem;
            NewImageMsgBody body = new NewImageMsgBody(msg.getOriginalData(), msg.getLocalExt());
            // Candidates in order: local image file, remote URL, local thumbnail file, then a
            // thumbnail path that ImageUrlUtil derives from the URL.
            String realImageUrl = getPriorityData(
                    body.getLocalUrl(),
                    body.getUrl(),
                    body.getLocalThumbnailPath(),
                    ImageUrlUtil.getThumbnailPath(body.getUrl()));
            // The thumbnail prefers the local thumbnail file, then the derived remote thumbnail,
            // then the full image locally and then remotely. ofThumbnailPath may still replace it
            // with a sized URL.
            String thumbnail = getPriorityData(body.getLocalThumbnailPath(),
                    ImageUrlUtil.getThumbnailPath(body.getUrl()),
                    body.getLocalUrl(),
                    body.getUrl());
            fullImageItem.setHasOriginal(body.isOriginal());
            imageItem.setDateAdded(msg.getSendTime());
            imageItem.setImageId(msg.getSendTime());
            imageItem.setImagePath(realImageUrl);
            imageItem.setOrientation(0);
            fullImageItem.setThumbnailPath(ofThumbnailPath(realImageUrl, thumbnail, body.getWidth(), body.getHeight()));
            fullImageItem.setFileSize(body.getSize());
            imageItem.setMessageId(msg.getCode().getMessageId());
            imageItem.setImageUrl(body.getUrl());
            // The whole Message goes into ext under 'message', whereas the MediaDataSource path
            // stores sender fields instead.
            imageItem.getExt().put("message", msg);
        } else if (msg.getMsgType() == 103) {
            NewImageExMsgBody body = new NewImageExMsgBody(msg.getOriginalData(), msg.getLocalExt());
            imageItem = new FullImageItem();
            // Only the body's GIF URL becomes the path. No thumbnail, image URL or size is set for
            // this type.
            imageItem.setImagePath(body.getGifUrl());
            imageItem.setDateAdded(msg.getSendTime());
            imageItem.setOrientation(0);
            imageItem.setImageId(msg.getSendTime());
            imageItem.getExt().put("message", msg);
            imageItem.setMessageId(msg.getCode().getMessageId());
        } else if (msg.getMsgType() == 105) {
            NewVideoMsgBody body = new NewVideoMsgBody(msg.getOriginalData(), msg.getLocalExt());
            VideoItem videoItem = new VideoItem();
            imageItem = videoItem;
            videoItem.setDuration(body.getDuration());
            videoItem.setSize(body.getSize());
            if (!TextUtils.isEmpty(body.getLocalVideoPath()) && new File(body.getLocalVideoPath()).exists()) {
                videoItem.setVideoPath(body.getLocalVideoPath());
            } else {
                videoItem.setVideoPath(body.getUrl());
            }
            imageItem.setDateAdded(msg.getSendTime());
            imageItem.setImageId(msg.getSendTime());
            // The cover picture, like the video above, prefers a local file that exists at
            // conversion time and otherwise uses the remote value.
            if (!TextUtils.isEmpty(body.getLocalPicPath()) && new File(body.getLocalPicPath()).exists()) {
                imageItem.setImagePath(body.getLocalPicPath());
            } else {
                imageItem.setImagePath(body.getPic());
            }
            imageItem.setOrientation(0);
            imageItem.getExt().put("message", msg);
            imageItem.setMessageId(msg.getCode().getMessageId());
        }
        return imageItem;
    }
}
