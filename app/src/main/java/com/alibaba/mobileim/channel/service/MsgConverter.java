/*
 * Turns the message items of one incoming notification into MessageItem objects for display.
 * getMessageFromMsgItemList filters the items, picks a MessageItem subclass from each subtype and
 * copies the shared header fields. It then runs unpackClientData on every kept item, runs
 * unpackServerData only for subtype 0, and hands the content to an unpacker chosen by subtype.
 * Security tips parsed from the server data become extra subtype -3 items placed right after their
 * message. A running index that starts at localMsgindex is given to each created item.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.profilecard.ProfileMessageItem;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgConverter {
	
	private static final String TAG = "MsgConverter";

	/**
	 * Returns an empty list when msgItemList is null. msgTime is in seconds. When ntf is given,
	 * its target id and its millisecond send time replace the defaults of an empty target and
	 * msgTime * 1000.
	 */
	public static List<MessageItem> getMessageFromMsgItemList(WXContextDefault context,
			long localMsgindex,
			long msgTime,
			String authorId,
			String authorName,
			List<MsgItem> msgItemList,
			boolean bInitialLoad,
			ImNtfImmessage ntf) {
		// Converts seconds to milliseconds, for example 1700000000 becomes 1700000000000. The ntf
		// value below takes precedence over it.
		long msgTimeMillis =  msgTime * 1000L;
		String targetId = "";
		if(ntf != null){
		    targetId = ntf.getMsgToId();
		    msgTimeMillis = ntf.getSendTimeMillis();
		}
        // localIndex goes up once for every MessageItem created, including tip items and items
        // dropped later. realMsgId stays localMsgindex for the whole batch.
        long localIndex = localMsgindex;
        List<MessageItem> messages = new ArrayList<MessageItem>();
        if (msgItemList == null) {
            return messages;
        }

        //检查该消息是否是透传消息，元素中是否有
	    boolean ifContentTrim = false;
		// First pass: if any item has a non-zero subtype, the second pass drops every item whose
		// decoded content is blank, whatever its subtype.
		for(Object itemObj:msgItemList) {
			if(itemObj instanceof MsgItem && ((MsgItem) itemObj).getSubType() != 0 ){//如果元素中有透传消息，则将内容为空的文本消息过滤掉。
				ifContentTrim = true;
				break;
			}
		}

        for (Object entry : msgItemList) {
            // A non-MsgItem entry would throw ClassCastException here; null entries and entries
            // without data are skipped.
            MsgItem msgItem = (MsgItem) entry;
            if (msgItem == null) {
                continue;
            }
            if ((msgItem.getData() == null)) {
                continue;
            }
            // Only items with bit 0 of the receiver flag set are kept. For example, a flag of 3 is
            // kept and a flag of 2 is skipped.
            int flag = msgItem.getReceiverFlag();
            //flag不为1的则过滤掉
            if (!((flag & 0x01) == 0x01)) {
                continue;
            }

            // The bytes are decoded with the platform default charset. The raw bytes are also kept
            // as the blob below.
            String content = new String(msgItem.getData());
            if(ifContentTrim && isEmptyContent(content) ) {
				WxLog.d(TAG, "content trim");
                continue;
            }
            MessageItem message;
            // The class chosen here must match the casts in the second switch: 65 is a template,
            // 52 a profile card, 55 a share, and 112 a dynamic message unless config disables it
            // for this account id.
            switch (msgItem.getSubType()) {
                case 4:
                    message = new MessageItem(localIndex++);
                    break;
                
                case 8:
                    message = new MessageItem(localIndex++);
                    break;
                case 3:
                	message = new MessageItem(localIndex++);
                	break;
                case 65:
                    message = new TemplateMsg(localIndex++);
                    break;
                case 52:
                    message = new ProfileMessageItem(localIndex++);
                    break;
                case 6:
                    message = new MessageItem(localIndex++);
                    break;
                case 55:
                    message = new ShareMsg(localIndex++);
                    break;
                case 112:
                    if (!ConfigUtils.disableTaoBaoSyriBexMessage(context.getId())) {
                        message = new DynamicMsg(localIndex++);
                    } else {
                        message = new MessageItem(localIndex++);
                    }
                    break;
                default:
                    message = new MessageItem(localIndex++);
                    break;
            }
            message.setRealMsgId(localMsgindex);
            message.setTime(msgTime);
            message.setMsgSendTimeMillis(msgTimeMillis);
            message.setAuthorId(authorId);
            message.setAuthorName(authorName);
            
            message.setMsgToId(targetId);
            message.setMsgSendTimeMillis(msgTimeMillis);

            // Every item gets the same author, time and target fields. Only the subtype-specific
            // parsing below differs.
            message.setSubType(msgItem.getSubType());
            message.setPreviewUrl(msgItem.getUrl());
            message.setPlayTime(msgItem.getPlayTime());
            message.setFileSize(msgItem.getFileSize());
            message.setContent(content);
            message.setBlob(msgItem.getData());
            // Client extension data is parsed for every item. Server extension data, the only
            // source of security tips, is parsed only for subtype 0.
            unpackClientData(message, msgItem.getCliExtData());
            
            if(msgItem.getSubType() == 0){
                unpackServerData(message, msgItem.getSrvExtData());
            }
            
            
            switch (msgItem.getSubType()) {
                case 1:
                    message.setContent(content);
                    OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, content, false);
                    MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
                    break;

                case 4:
                    OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, content, false);
                    MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
                    break;
                case 6:
                {
	                String previewUrl = msgItem.getUrl();
	                if(!TextUtils.isEmpty(previewUrl)){
	                    previewUrl.startsWith("http");
	                }
                }
                break;
                case 8:{
                	WXUtil.convertGeoMsg(content, message);
                	break;
                }
                case 3:{
                	// The short-video unpacker also receives the output list, not just this
                	// message.
                	ShortVideoProtocalProcesser.unpackP2PShortVideoMessage(messages, message, msgItem);
                	break;
                }
                case 65: {
                	ITemplatePackerMsg tmsg = (ITemplatePackerMsg) message;
					TemplateMsgPacker pk = new TemplateMsgPacker(tmsg);
                	// unpackData returning 0 means success, so the raw blob is cleared. Any other
                	// value nulls the template message so it is not added.
                	if(pk.unpackData(content)==0){
                		message.setBlob(null);
                	}else{
                		message = null;
                	}
                 	break;
                }
                case 52: {
                	IProfileCardPackerMessage tmsg = (IProfileCardPackerMessage) message;
                	ProfileCardMessagePacker pk = new ProfileCardMessagePacker(tmsg);
                	// Unlike templates, a failed profile-card unpack keeps the message with its
                	// raw blob.
                	if(pk.unpackData(content) == 0){
                		message.setBlob(null);
                	}
                    break;
                }
                case 55: {
                	ISharePackerMsg smsg = (ISharePackerMsg) message;
                	ShareMsgPacker pk = new ShareMsgPacker(smsg);
                	// A failed share unpack also keeps the message and its blob.
                	if(pk.unpackData(content)==0){
                		message.setBlob(null);
                	}
                	break;
                }
                case 112: {
                	// Repeats the config check from the first switch, so the cast only happens
                	// when a DynamicMsg was actually created. On failure the message is dropped.
                	if(!ConfigUtils.disableTaoBaoSyriBexMessage(context.getId())) {
	                	IDynamicPackerMsg dmsg = (IDynamicPackerMsg) message;
	                	DynamicMsgPacker pk = new DynamicMsgPacker(dmsg);
	                	if(pk.unpackData(content)==0){
	                		message.setBlob(null);
	                	}else{
	                		message = null;
	                	}
	                }
                	break;
                }
                case 7:
                    try {
                        // Subtype 7 content is JSON with md5 and origfile. getString throws when a
                        // key is missing, and the continue in the catch then skips the item,
                        // including any tips.
                        JSONObject jo = new JSONObject(content);
                        String md5 = jo.getString("md5");
                        // origfile is URL-decoded, and that URL becomes the message content and
                        // the image source.
                        String origfile = WXUtil.checkHttpUrl(URLDecoder.decode(jo.getString("origfile")));
                        if (null != md5 && null != origfile) {
                            message.setContent(origfile);
                            OriginalImageRelatedBasicProcesser.reworkImageMessageItem(message, origfile, false);
                            MessageShowTypeProtocolProcesser.reworkShowTypeOfMessageItem(message);
                            message.setMd5(md5);
                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        WxLog.w(TAG, "ww image json", e);
                        WxLog.e("WxException", e.getMessage(), e);
                        // 解析失败的消息不加入列表
                        continue;
                    }
                    break;
				case 113:
					// The file-transfer unpacker also receives the output list.
					FileTransferWxSdkProcesser.unpackP2PFileTransferMessage(messages, message, msgItem);
					break;
            }
            
            // A message nulled by a failed template or dynamic unpack is not added to the list.
            if(message != null)
            	messages.add(message);
            //将安全提醒逐条作为提示消息加入列表
            try {
                // Tips are added only for subtype 0 messages written by someone other than the
                // current account. Any exception, such as a null authorId, is logged and the loop
                // moves on.
                if(!authorId.equals(context.getId())&&msgItem.getSubType()==0&&message.getSecurityTips() != null && message.getSecurityTips().size()>0){
                	List<String>tips = message.getSecurityTips();
                    for(int i=0;i<tips.size();i++){
                        // Each tip becomes its own subtype -3 item with the next index, so two
                        // tips after message index 10 get 11 and 12.
                        MessageItem messageitem = new MessageItem(localIndex++);
                        messageitem.setTime(msgTime);
                        messageitem.setAuthorId(authorId);
                        messageitem.setAuthorName(authorName);
                        
                        messageitem.setMsgToId(targetId);
                        messageitem.setMsgSendTimeMillis(msgTimeMillis);
                        
                        messageitem.setSubType(-3);
                        messageitem.setContent(tips.get(i));
                        messages.add(messageitem);
                    }
                }
            }catch (Exception e){
                WxLog.e(TAG, e.getMessage(), e);
            }
        }
        return messages;
    }
    /**
     * Parses the client extension JSON. It copies from, runs the original-picture processor and
     * then the show-type processor, with the second receiving the first's flag. It parses e into
     * the extra-info map, then copies every top-level key as a string into that map, so raw keys
     * overwrite same-named entries from e. Returns the chained flag, which is false for empty or
     * malformed input, and malformed input is only logged.
     */
    public static boolean unpackClientData(MessageItem messageItem,String cliExtData){
    	boolean reworkedOriginalPicMessage = false;
    	 if (!TextUtils.isEmpty(cliExtData)) {
             try {
                 JSONObject moreJson = new JSONObject(cliExtData);
                 if(moreJson.has("from")){
                	 messageItem.setFrom(moreJson.optString("from"));
                 }
                 reworkedOriginalPicMessage = OriginalImageRelatedBasicProcesser.isReworkedOriginalPicMessageByExtData(messageItem, false, moreJson);
                 reworkedOriginalPicMessage = MessageShowTypeProtocolProcesser
                         .isReworkedShowTypeMessageByExtData(messageItem, reworkedOriginalPicMessage, moreJson);
                 if(moreJson.has("e")) {
                     String eValue = moreJson.getString("e");
                     Map<String, String> map = UnpackMsgUtil.getMsgExtraInfo(eValue);
                     // The parsed e map replaces the extra info only when it holds entries.
                     if (map.size() > 0) {
                         messageItem.setMsgExInfo(map);
                     }
                 }
                 Iterator<String> iterator = moreJson.keys();
                 Map<String, String> extraInfos = new HashMap<String, String>();
                 while(iterator.hasNext()) {
                     String key = iterator.next();
                     String value = moreJson.optString(key);
                     extraInfos.put(key, value);
                 }
                 messageItem.getMsgExInfo().putAll(extraInfos);
             } catch (JSONException e) {
                 WxLog.e(TAG, e.getMessage(), e);
             }
         }
    	 return reworkedOriginalPicMessage;
    }
    
    /**
     * Sets the security level when present and always replaces the tips list, which is empty if
     * the JSON has no tips.
     */
    private static void unpackServerData(MessageItem messageItem,String SrvExtData) {
        if(!TextUtils.isEmpty(SrvExtData)){
            try{
                JSONObject moreJson = new JSONObject(SrvExtData);
                if(moreJson.has("security")){
                	messageItem.setSecurity(moreJson.optInt("security"));
                }
                messageItem.setSecurityTips(parseSecurityTips(moreJson));
            } catch (JSONException e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
        }
    }
    /**
     * Collects the non-empty ntf_msg strings from the objects in the tips array, skipping entries
     * that are not objects. Returns an empty list when tips is absent.
     */
    public static List<String> parseSecurityTips(JSONObject moreJson){
        List<String> tips = new ArrayList<String>();
        if (moreJson.has("tips")) {
            JSONArray jsonArray = moreJson.optJSONArray("tips");
            for(int i=0; i< jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if(jsonObject != null && jsonObject.has("ntf_msg")){
                    String tipMsg = jsonObject.optString("ntf_msg");
                    if(!WXUtil.isEmpty(tipMsg)){
                        tips.add(tipMsg);
                    }
                }
            }
        }
        return tips;
    }
    
    /**
     * Blank means null, or nothing left after removing spaces, line feeds, carriage returns and
     * tabs; for example " \n\t" becomes "" and returns true. Other whitespace characters count as
     * content.
     */
    private static boolean isEmptyContent(String text) {
    	if (text == null) {
    		return true;
		}
        text = text.
        replace(" ","").
        replace("\n", "").
        replace("\r", "").
        replace("\t", "");
        if(text.length() == 0){//排版没有实际内容，属于空消息不显示
        	return true;
        }
        return false;
	}
}
