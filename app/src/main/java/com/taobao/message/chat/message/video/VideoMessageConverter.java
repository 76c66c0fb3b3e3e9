/*
 * Turns a raw message of type 105 into a video view object for the chat message flow. convert
 * parses the body from the message's raw data and local extension. It prefers remote URLs and
 * falls back to local paths when they are empty, then fills the view object with size, duration,
 * upload progress and goods-info flag.
 */
package com.taobao.message.chat.message.video;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class VideoMessageConverter implements ITypeMessageConverter {
  // 105 is the video message type
  @Override public boolean isSupport(int type) {
    return type == 105;
  }

  @Override public boolean convert(Message messageDO, ConvertContext convertContext,
                                   MessageVO messageVO) {
    // Returning false without raw data leaves the view object unfilled.
    if (messageDO.getOriginalData() == null) {
      return false;
    }
    NewVideoMsgBody body = new NewVideoMsgBody(messageDO.getOriginalData(),messageDO.getLocalExt());
    Video video = new Video(body.getUrl(), 
        body.getPic(), body.getWidth(), body.getHeight());

    // An empty or null remote URL is replaced by the local video path.
    if (TextUtils.isEmpty(video.videoUrl)) {
      video.videoUrl = body.getLocalVideoPath();

    }
    if (TextUtils.isEmpty(video.previewUrl)) {
      video.previewUrl = body.getLocalPicPath();
    }
    video.fileSize = body.getSize();
    messageVO.uploadProgress = ValueUtil.getInteger(messageDO.getViewMap(), "upload_progress");
    video.duration = body.getDuration();
    messageVO.content = video;
    // A null goods list short-circuits before size() is called.
    video.hasGoodsInfo = body.getGoodsInfo() != null && body.getGoodsInfo().size() > 0
            && DegradeUtil.isOpenRichMedia();
    messageVO.needBubble = false;
    return true;
  }
}
