/*
 * Turns one chat Message into the ImageItem that the detail adapter displays, picking the item
 * class and paths by message type. Types 102 and 103 give a FullImageItem, type 105 gives a
 * VideoItem, and any other type returns null. Each branch parses the body from the message's
 * original data and local ext. Each branch also uses send time as both dateAdded and imageId,
 * stores the message under the ext key message, and copies the message id. Local files win over
 * remote URLs whenever they exist on disk.
 */
package com.taobao.message.chat.component.group.feature.input.media;

import params.JsonParams;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.tao.util.ImageStrategyDecider;

import java.io.File;

/**
 * 将消息转换为imageItem
 */
public class ImageItemConvertUtil {
    public static ImageItem convert(Message msgVO) {
        ImageItem imageItem = null;

        if (msgVO.getMsgType() == 102) {
            FullImageItem tmsItem = new FullImageItem();
            imageItem = tmsItem;
            NewImageMsgBody imageMsgBody = new NewImageMsgBody(msgVO.getOriginalData(), msgVO.getLocalExt());

            // The display path tries, in order, the local original, the remote URL, the local
            // thumbnail, and the thumbnail derived from the URL. The thumbnail path tries, in
            // order, the local thumbnail, the derived thumbnail URL, the local original, and the
            // remote URL.
            String imagePath = getPriorityData(imageMsgBody.getLocalUrl(), imageMsgBody.getUrl(),
                    imageMsgBody.getLocalThumbnailPath(), ImageUrlUtil.getThumbnailPath(imageMsgBody.getUrl())
            );
            String thumbnailPath = getPriorityData(imageMsgBody.getLocalThumbnailPath(),
                    ImageUrlUtil.getThumbnailPath(imageMsgBody.getUrl()),
                    imageMsgBody.getLocalUrl(), imageMsgBody.getUrl()
            );
            tmsItem.setHasOriginal(imageMsgBody.isOriginal());
            tmsItem.setDateAdded(msgVO.getSendTime());
            tmsItem.setImageId(msgVO.getSendTime());
            tmsItem.setImagePath(imagePath);
            tmsItem.setOrientation(0); //原图旋转角
            //缩略图
            tmsItem.setThumbnailPath(ofThumbnailPath(imagePath, thumbnailPath, imageMsgBody.getWidth(),
                    imageMsgBody.getHeight()));
            //发送时设置了文件大小，则直接赋值
            tmsItem.setFileSize(imageMsgBody.getSize());
            imageItem.setMessageId(msgVO.getCode().getMessageId());
            imageItem.setImageUrl(imageMsgBody.getUrl());
            imageItem.getExt().put("message", msgVO);
        } else if (msgVO.getMsgType() == 103) {
            // This branch sets only the gif URL as the path. No thumbnail, file size or original
            // flag is set.
            NewImageExMsgBody imageMsgBody = new NewImageExMsgBody(msgVO.getOriginalData(), msgVO.getLocalExt());
            imageItem = new FullImageItem();
            imageItem.setImagePath(imageMsgBody.getGifUrl());
            imageItem.setDateAdded(msgVO.getSendTime());
            imageItem.setOrientation(0);
            imageItem.setImageId(msgVO.getSendTime());
            imageItem.getExt().put("message", msgVO);
            imageItem.setMessageId(msgVO.getCode().getMessageId());
        } else if (msgVO.getMsgType() == 105) {
            //视频消息转换
            NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(msgVO.getOriginalData(), msgVO.getLocalExt());
            VideoItem videoItem = new VideoItem();
            imageItem = videoItem;
            videoItem.setDuration(videoMsgBody.getDuration());
            videoItem.setSize(videoMsgBody.getSize());
            // The video path uses the local file only when its path is non-empty and the file
            // exists; otherwise it falls back to the remote URL. The cover image below follows the
            // same rule with the local pic path and pic.
            if (!TextUtils.isEmpty(videoMsgBody.getLocalVideoPath())) {
                File file = new File(videoMsgBody.getLocalVideoPath());
                if (file.exists()) {
                    videoItem.setVideoPath(videoMsgBody.getLocalVideoPath());
                } else {
                    videoItem.setVideoPath(videoMsgBody.getUrl());
                }
            } else {
                videoItem.setVideoPath(videoMsgBody.getUrl());
            }
            imageItem.setDateAdded(msgVO.getSendTime());
            imageItem.setImageId(msgVO.getSendTime());
            if (!TextUtils.isEmpty(videoMsgBody.getLocalPicPath())) {
                File file = new File(videoMsgBody.getLocalPicPath());
                if (file.exists()) {
                    imageItem.setImagePath(videoMsgBody.getLocalPicPath());
                } else {
                    imageItem.setImagePath(videoMsgBody.getPic());
                }
            } else {
                imageItem.setImagePath(videoMsgBody.getPic());
            }
            imageItem.setOrientation(0);
            imageItem.getExt().put("message", msgVO);
            imageItem.setMessageId(msgVO.getCode().getMessageId());

        }
        return imageItem;
    }

    /**
     * Returns the first usable of four candidates. A local path counts only if it is non-empty and
     * the file exists, and a remote path counts only if it is non-empty. If none qualifies, the
     * result is an empty string. For example, if the local original is missing on disk and the URL
     * is set, the URL is returned and the local thumbnail is never checked.
     */
    private static String getPriorityData(String localPrimaryPath, String primaryPath,
                                          String localSecondPath, String secondPath) {
        if (!TextUtils.isEmpty(localPrimaryPath)
                && JsonParams.isFileExists(localPrimaryPath)) {
            return localPrimaryPath;
        } else if (!TextUtils.isEmpty(primaryPath)) {
            return primaryPath;
        } else if (!TextUtils.isEmpty(localSecondPath)
                && JsonParams.isFileExists(localSecondPath)) {
            return localSecondPath;
        } else if (!TextUtils.isEmpty(secondPath)) {
            return secondPath;
        }
        return "";
    }

    private static String ofThumbnailPath(String path, String temp, int width, int height) {
        // A sized URL is built only when three things hold: path is a network URL, temp is empty
        // or equal to path, and both dimensions are positive. Otherwise temp comes back unchanged.
        if (URLUtil.isNetUrl(path) && ((TextUtils.equals(path, temp) || TextUtils.isEmpty(temp)) && (width > 0 && height > 0))) {
            int[] size = ThumbnailUtils.calculateThumailSize(width, height);
            // ImageStrategyDecider combines path with the computed width and height. A null or
            // too-short size array leaves temp as it was.
            if (size != null && size.length > 1) {
                temp = ImageStrategyDecider.decideUrl(path, size[0], size[1], ImageTool.imageStrategyConfig);
            }
        }
        return temp;
    }
}
