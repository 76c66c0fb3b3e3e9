/*
 * Turns a list of group messages into the message flow's MessageVO list. A static map picks a
 * per-content-type converter, and the constructor fills it with six defaults. For each message, a
 * numeric msgType is chosen, and the message is dropped if its type has no converter. A revoked
 * message goes through the revoke converter instead of its type's converter. Send time, sender,
 * avatar side, avatar URL and status are then filled the same way for every message. The map is
 * shared by all instances, so registrations made through the static method affect every converter.
 */
package com.taobao.message.chat.component.group.util.convert;

import android.util.ArrayMap;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowSelriTiaHook;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.group.model.ContentType;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageStatus;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageViewConverter {

    private static final String TAG = "im_chat_load_message";

    /**
     * Static and shared: the constructor and registerConverter both write here, so a later write
     * for a type replaces the earlier one for every instance.
     */
    private static ArrayMap<ContentType, IGroupMessageConverter> converterArrayMap = new ArrayMap<>();

    private MessageFlowSelriTiaHook mMessageFlowSelriTiaHook;

    /**
     * Each construction puts the six defaults again, so a converter registered for one of these
     * types before an instance is created gets replaced; register after construction to keep it.
     */
    public GroupMessageViewConverter() {
        converterArrayMap.put(ContentType.Text, new GroupTextMessageConverter());
        converterArrayMap.put(ContentType.Image, new GroupImageMessageConverter());
        converterArrayMap.put(ContentType.Video, new GroupVideoMessageConverter());
        converterArrayMap.put(ContentType.Audio, new GroupAudioMessageConverter());
        converterArrayMap.put(ContentType.File, new GroupFileMessageConverter());
        converterArrayMap.put(ContentType.SystemText, new GroupSystemMessageConverter());
    }

    /**
     * Yields 0 for revoked and system text messages, 2 when the sender login id equals the current
     * user's, and 1 otherwise.
     */
    private int getHeadType(GroupMessage groupMessageDO){
        if(groupMessageDO.status== GroupMessageStatus.Revoke){
            return 0;
        }
        if(groupMessageDO.contentType.equals(ContentType.SystemText)){
            return 0;
        }else{
            return MemberServiceHolder.getInstance().getLoginId().equals(groupMessageDO.senderLoginId)?2:1; //头像显示左侧 or 右侧  自己发送:右侧
        }
    }

    /**
     * Needed for types without a default converter, such as DXCard; without a registration,
     * convert skips those messages entirely.
     */
    public static void registerConverter(ContentType type,IGroupMessageConverter messageViewConverter){
        converterArrayMap.put(type, messageViewConverter);
    }

    public List<MessageVO> convert(List<GroupMessage> messageDOList){
        List<MessageVO> resultList = new ArrayList<>();
        if(messageDOList==null) {
            MessageLog.e(TAG,"convert() messageDOList is null");
            return resultList;
        }
        for(GroupMessage groupMessage: messageDOList){
            MessageVO MessageVO = new MessageVO();
            // Codes are set before the converter check, and types not listed fall back to 109.
            // DXCard gets 129 but is still dropped unless a converter was registered for it.
            switch (groupMessage.contentType) {
                case Text:
                    MessageVO.msgType = 101;
                    break;
                case Image:
                    MessageVO.msgType = 102;
                    break;
                case Video:
                    MessageVO.msgType = 105;
                    break;
                case Audio:
                    MessageVO.msgType = 104;
                    break;
                case File:
                    MessageVO.msgType = 107;
                    break;
                case DXCard:
                    MessageVO.msgType = 129;
                    break;
                case SystemText:
                    MessageVO.msgType = 106;
                    break;
                default:
                    MessageVO.msgType= 109;
            }
            // The skip happens before the revoke check, so a revoked message of an unregistered
            // type is dropped too, not shown as revoked.
            if(converterArrayMap.get(groupMessage.contentType)==null){
                MessageLog.e(TAG,"convert() converterArrayMap.get(groupMessage.contentType) is null");
                continue;
            }
            MessageVO.originMessage = groupMessage.toMessage();

            // A revoke overrides the type code with 108 and the revoke converter fills the
            // content, whatever the original content type.
            if(groupMessage.status== GroupMessageStatus.Revoke){
                MessageVO.msgType = 108;
                IGroupMessageConverter revokeHandler = new GroupRevokeMessageConverter();
                revokeHandler.convert(groupMessage,MessageVO);
            }else{
                converterArrayMap.get(groupMessage.contentType).convert(groupMessage,MessageVO);
            }

            MessageVO.sendTime = groupMessage.createTime;
            MessageVO.needReadStatus = false;
            // Mutates the input message: a missing sender becomes the current user. This runs
            // before getHeadType, so such a message gets head type 2 unless it is revoked or
            // system text.
            if(TextUtils.isEmpty(groupMessage.senderLoginId)){
                groupMessage.senderLoginId = MemberServiceHolder.getInstance().getLoginId();
            }
            MessageVO.senderName = groupMessage.senderLoginId;
            MessageVO.headType = getHeadType(groupMessage);
            MessageVO.headUrl = groupMessage.cbuSenderIconUrl;

            // Delete, Revoke and Failed all map to 13 and Sending to 11; a status not listed
            // leaves the MessageVO default.
            switch (groupMessage.status) {
                case Normal:
                    MessageVO.status = 0;
                    break;
                case Delete:
                    MessageVO.status = 13;
                    break;
                case Revoke:
                    MessageVO.status = 13;
                    break;
                case Sending:
                    MessageVO.status = 11;
                    break;
                case Failed:
                    MessageVO.status = 13;
                    break;
            }

            resultList.add(MessageVO);
        }
        return resultList;
    }


}
