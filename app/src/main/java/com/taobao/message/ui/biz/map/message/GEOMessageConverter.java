/*
 * Turns a raw message of type 116 into a MessageVO whose content is a Geolocation built from the
 * message body and its local extension data.
 */
package com.taobao.message.ui.biz.map.message;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class GEOMessageConverter implements ITypeMessageConverter {
    @Override
    public boolean convert(Message message, ConvertContext context, MessageVO messageVO) {
        // With no original data no body can be parsed, so false reports that this message was not
        // converted.
        if(message.getOriginalData() == null){
            return false;
        }
        NewGeoMsgBody geoMsgBody = new NewGeoMsgBody(message.getOriginalData(),message.getLocalExt());
        // The local picture path from the body becomes the Geolocation's locationPicUrl.
        Geolocation geolocation =new Geolocation(geoMsgBody.getLatitude(),geoMsgBody.getLongitude(),geoMsgBody.getLocationName(),geoMsgBody.getLocalPicPath());
        messageVO.content = geolocation;
        // The geo item is drawn without the usual chat bubble around it.
        messageVO.needBubble = false;
        return true;
    }

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 116;
    }
}
