/*
 * Fills a Video view model from a video message body. Local video and cover paths are used when
 * the remote ones are empty. Size, duration and the goods marker are copied, and the upload
 * progress from the message's view map is set on the view object. Messages without original data
 * are skipped.
 */
package com.taobao.message.chat.component.group.util.convert;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.video.Video;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class GroupVideoMessageConverter implements IGroupMessageConverter {

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        Message message=groupMessage.toMessage();
        if(message.getOriginalData()==null){
            return;
        }
        NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        Video video = new Video(videoMsgBody.getUrl(), videoMsgBody.getPic(), videoMsgBody.getWidth(), videoMsgBody.getHeight());
        if (TextUtils.isEmpty(video.videoUrl)) {
            video.videoUrl = videoMsgBody.getLocalVideoPath();
        }
        if (TextUtils.isEmpty(video.previewUrl)) {
            video.previewUrl = videoMsgBody.getLocalPicPath();
        }

        video.fileSize = videoMsgBody.getSize();

        // Progress is taken from the view map's "upload_progress" entry and is stored on the view
        // object, not on the Video.
        vo.uploadProgress = ValueUtil.getInteger(message.getViewMap(), "upload_progress");
        video.duration = videoMsgBody.getDuration();
        vo.content = video;
        // Goods are flagged only when goods info is present and non-empty and the rich media
        // switch is on.
        video.hasGoodsInfo = videoMsgBody.getGoodsInfo() != null && videoMsgBody.getGoodsInfo().size() > 0 && DegradeUtil.isOpenRichMedia();
        vo.needBubble = false;
    }
}
