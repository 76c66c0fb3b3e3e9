/*
 * Fills an Image view model from an image message body. The remote URL goes to the original slot
 * or the big slot, depending on isOriginal, and a thumbnail path is derived from it. Empty remote
 * values fall back to local paths. Rounded corners and the goods marker are also decided here.
 * Messages without original data are skipped.
 */
package com.taobao.message.chat.component.group.util.convert;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public class GroupImageMessageConverter implements IGroupMessageConverter {

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        if(groupMessage.toMessage().getOriginalData()==null){
            return;
        }
        NewImageMsgBody imageMsgBody = new NewImageMsgBody(groupMessage.toMessage().getOriginalData(), groupMessage.toMessage().getLocalExt());
        int height = imageMsgBody.getHeight();
        int width = imageMsgBody.getWidth();
        boolean isOriginal = imageMsgBody.isOriginal();
        String bigUrl = "";
        String originUrl = "";
        // Exactly one of bigUrl and originUrl gets the remote URL; the other stays "", which lets
        // the fallbacks below fill only the active slot.
        if (isOriginal) {
            originUrl = imageMsgBody.getUrl();
        } else {
            bigUrl = imageMsgBody.getUrl();
        }
        Image image = new Image(ImageUrlUtil.getThumbnailPath(imageMsgBody.getUrl()), bigUrl, originUrl, width, height);
        if (TextUtils.isEmpty(image.previewUrl)) {
            image.previewUrl = imageMsgBody.getLocalThumbnailPath();
        }

        if (TextUtils.isEmpty(image.bigUrl) && !isOriginal) {
            image.bigUrl = imageMsgBody.getLocalUrl();
        }

        // A local file fills only the slot chosen by isOriginal, for example an original image
        // sent before upload gets its originalUrl from getLocalUrl.
        if (TextUtils.isEmpty(image.originalUrl) && isOriginal) {
            image.originalUrl = imageMsgBody.getLocalUrl();
        }

        image.type = imageMsgBody.getSuffix();
        // Corners are rounded only when the bubble is shown and the suffix is not "gif"; a gif or
        // a hidden bubble turns them off.
        if (!imageMsgBody.isHideMessageBubble() && !TextUtils.equals("gif", image.type)) {
            vo.showRadius = true;
        } else {
            vo.showRadius = false;
        }

        // Goods are flagged only when goods info is present and non-empty and the rich media
        // switch is on.
        image.hasGoods = imageMsgBody.getGoodsInfo() != null && imageMsgBody.getGoodsInfo().size() > 0 && DegradeUtil.isOpenRichMedia();
        vo.content = image;
    }
}
