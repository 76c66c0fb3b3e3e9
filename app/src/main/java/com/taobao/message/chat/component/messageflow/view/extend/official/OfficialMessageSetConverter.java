/*
 * Turns a raw message into display content for the message flow, choosing the content by the
 * message's numeric type. convert compares getMsgType with each handled value in turn and calls
 * one private helper. That helper wraps the message's original data in a matching body type and
 * stores the result in messageVO.content, changing the passed object in place. isSupport accepts
 * the same fifteen type values that convert handles, so every type it reports as supported reaches
 * a helper. All helpers but the type 66 one return early, leaving the VO as it was, when the
 * original data is null. The image, text, type 66 and video helpers also set needBubble to false.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.normal.OfficialNormalCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OffiicialTextCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard.OfficialTextFuncCardContent;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.chat.message.video.Video;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialBrandCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialCompatBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialFeedCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialImageCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialNormalCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialOnePlusNCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialSingleCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextFuncCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialVideoBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Holds no fields, so one instance can convert any number of messages and calls need no set order.
 */
public class OfficialMessageSetConverter implements ITypeMessageConverter {

    @Override
    public boolean convert(Message messageDO, ConvertContext convertContext, MessageVO messageVO) {
        // These are separate ifs rather than else-ifs, but every tested value is different, so at
        // most one helper runs per message. A type matching none of them, for example 5, leaves
        // messageVO untouched, and convert still returns true.
        if(messageDO.getMsgType()==2){
            convertOfficialSingleCardMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==3){
            convertOfficialAddressMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==7){
            convertOfficialMarketingMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==4) {
            convertOfficialRightsAndInterestsMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==31) {
            convertOfficialTextMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==32) {
            convertOfficialTextFuncMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==33) {
            convertOfficialBrandMessage(messageDO, messageVO);
        }
        // Types 21012 and 20001 share the compat conversion below and produce the same content
        // class.
        if(messageDO.getMsgType()==21012) {
            convertOfficialCompatMessage(messageDO, messageVO);
        }

        if(messageDO.getMsgType()==20001) {
            convertOfficialCompatMessage(messageDO, messageVO);
        }


        if(messageDO.getMsgType()==20) {
            convertOfficialADMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==66) {
            convertUnitCenterMessage(messageDO, messageVO);
        }
        // Types 67 and 1 both become a plain Text built only from the body's title.
        if(messageDO.getMsgType()==67 || messageDO.getMsgType()==1) {
            convertOfficialTextCardMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==65) {
            convertOfficialImageMessage(messageDO, messageVO);
        }
        if(messageDO.getMsgType()==64){
            convertOfficialVideoMessage(messageDO,messageVO);
        }
        return true;
    }


    /**
     * 转换单卡片类型消息
     */
    private MessageVO convertOfficialSingleCardMessage(Message message, MessageVO messageVO) {
        // With no original data the VO keeps whatever content it already had. Views of these cards
        // therefore have to cope with null content, as the ad card view does.
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // The body parses the original data, and the content object is built from that body rather
        // than from the raw data.
        OfficialSingleCardBody body = new OfficialSingleCardBody(message.getOriginalData());
        messageVO.content = new OfficialSingleCardContent(body);
        return messageVO;
    }

    /**
     * 转换地址消息
     */
    private MessageVO convertOfficialAddressMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 3 maps to the feed card body and content pair.
        OfficialFeedCardBody body = new OfficialFeedCardBody(message.getOriginalData());
        messageVO.content = new OfficialFeedCardContent(body);
        return messageVO;
    }

    /**
     * 转换营销消息
     */
    private MessageVO convertOfficialMarketingMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 7 maps to the one-plus-N card body and content pair.
        OfficialOnePlusNCardBody body = new OfficialOnePlusNCardBody(message.getOriginalData());
        messageVO.content = new OfficialOnePlusNCardContent(body);
        return messageVO;
    }

    /**
     * 转换权益类消息
     */
    private MessageVO convertOfficialRightsAndInterestsMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 4 maps to the normal card body and content pair.
        OfficialNormalCardBody body = new OfficialNormalCardBody(message.getOriginalData());
        messageVO.content = new OfficialNormalCardContent(body);
        return messageVO;
    }

    private MessageVO convertOfficialTextMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 31 maps to the text card body and its content class.
        OfficialTextCardBody body = new OfficialTextCardBody(message.getOriginalData());
        messageVO.content = new OffiicialTextCardContent(body);
        return messageVO;
    }

    /**
     * 广告消息
     */
    private MessageVO convertOfficialADMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 20 gives the ad card content that OfficialAdCardMessageView binds and
        // OfficialAdCardPresenter opens on click.
        OfficialADCardBody body = new OfficialADCardBody(message.getOriginalData());
        messageVO.content = new OfficialAdCardContent(body);
        return messageVO;
    }

    private MessageVO convertOfficialTextFuncMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Type 32 maps to the text-function card body and content pair.
        OfficialTextFuncCardBody body = new OfficialTextFuncCardBody(message.getOriginalData());
        messageVO.content = new OfficialTextFuncCardContent(body);
        return messageVO;
    }

    /**
     * 品牌消息
     */
    private MessageVO convertOfficialBrandMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
       // Type 33 maps to the brand card body and content pair.
       OfficialBrandCardBody body = new OfficialBrandCardBody(message.getOriginalData());
       messageVO.content = new OfficialBrandCardContent(body);
        return messageVO;
    }



    private MessageVO convertOfficialCompatMessage(Message message, MessageVO messageVO) {
        if (message.getOriginalData()==null) {
            return messageVO;
        }
        // Handles both 21012 and 20001 through a single body type.
        OfficialCompatBody body = new OfficialCompatBody(message.getOriginalData());
        messageVO.content = new OfficialCompatCardContent(body);
        return messageVO;
    }

    /**
     *官方消息中心图片消息
     */
    private MessageVO convertOfficialImageMessage(Message messageDO, MessageVO messageVO) {
        if (messageDO.getOriginalData()==null) {
            return messageVO;
        }
        OfficialImageCardBody body = new OfficialImageCardBody(messageDO.getOriginalData());
        // Parses height and width strings with Integer.parseInt. A null or non-numeric value
        // throws NumberFormatException out of convert. Width comes from the body's "width" field
        // and height from getHeight.
        Image image = new Image(body.getUrl(),Integer.parseInt(ValueUtil.getString(body.getOriginData(), "width")),Integer.parseInt(body.getHeight()));
        // needBubble and content change only after the Image is built, so a parse failure above
        // leaves the VO exactly as it was.
        messageVO.needBubble=false;
        messageVO.content = image;
        return messageVO;

    }

    /**
     *官方消息中心文本消息
     */
    private MessageVO convertOfficialTextCardMessage(Message messageDO, MessageVO messageVO) {
        if (messageDO.getOriginalData()==null) {
            return messageVO;
        }
        // Only the title is read from this body, and it becomes the text content.
        OfficialTextBody body = new OfficialTextBody(messageDO.getOriginalData());
            messageVO.content = new Text(body.getTitle());
            messageVO.needBubble=false;
        return messageVO;

    }

    private MessageVO convertUnitCenterMessage(Message messageDO, MessageVO messageVO) {
        // Type 66 becomes a SystemText built from the body's content, active content and template
        // content.
        SystemMsgBody body = new SystemMsgBody(messageDO.getOriginalData());
        // Active content is turned into a JSON string with fastjson. The null check keeps an
        // absent value as null instead of the text "null" that toJSONString would give.
        messageVO.content =new SystemText(body.getContent(),body.getActiveContent()==null?null: JSON.toJSONString(body.getActiveContent()),body.getTemplateContent());
        messageVO.needBubble=false;
        return messageVO;
    }


    /**
     *官方消息中心视频消息
     */
    private MessageVO convertOfficialVideoMessage(Message messageDO, MessageVO messageVO) {
        if (messageDO.getOriginalData()==null) {
            return messageVO;
        }
        OfficialVideoBody body = new OfficialVideoBody(messageDO.getOriginalData());
        // The cover picture and its width and height go into the constructor. Duration is a plain
        // field, so it is copied afterwards.
        Video video = new Video(body.getUrl(),body.getPic(),body.getPicW(),body.getPicH());
        video.duration=body.getDuration();
        messageVO.content = video;
        messageVO.needBubble=false;
        return messageVO;
    }

    @Override
    public boolean isSupport(int messageType) {
        // Must list exactly the types that convert handles. A value added here but not there would
        // be accepted and then left unconverted.
        switch (messageType){
            case 31:
            case 32:
            case 33:
            case 64:
            case 65:
            case 66:
            case 67:
            case 1:
            case 3:
            case 4:
            case 7:
            case 2:
            case 20:
            case 21012:
            case 20001:
                return true;
            default:
                return false;

        }

    }
}
