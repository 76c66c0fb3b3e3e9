/*
 * Chooses the flow item component name for a message by testing the runtime type of its content,
 * checking a fixed chain of message kinds in order; the first match wins and anything unmatched
 * yields null.
 */
package com.taobao.message.chat.message;

import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.loading.Loading;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.chat.message.text.QuoteText;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.chat.message.video.Video;

public class BasicMessageComMapping implements IGetItemNameListener {

    @Override
    public String getItemName(MessageVO messageVO) {
        // A null messageVO throws here, but null content fails every instanceof test and falls
        // through to the final return.
        if (messageVO.content instanceof Loading) {
            return "component.message.flowItem.loading";
        } else if (messageVO.content instanceof QuoteText) {
            return "component.message.flowItem.quoteText";
        } else if (messageVO.content instanceof Text) {
            return "component.message.flowItem.text";
        } else if (messageVO.content instanceof SystemText) {
            return "component.message.flowItem.system";
        } else if (messageVO.content instanceof Image) {
            return "component.message.flowItem.image";
        } else if (messageVO.content instanceof Audio) {
            return "component.message.flowItem.audio";
        } else if (messageVO.content instanceof Video) {
            return "component.message.flowItem.video";
        }
        // Reached for null content or any unlisted content type, so callers must handle null
        // rather than expect a default name.
        return null;
    }
}
