/*
 * Turns cloud-synced chat history JSON into IMsg objects for the channel layer. The package-level
 * entry points unwrap a batch, normalise the user and conversation ids, and pass each message
 * object to parseOneCloudMsgContent. That method reads the shared fields (uuid, time, direction,
 * read flag, extra), picks a branch from the top byte of "type", and appends each result through
 * addMsgToList. Plain-text segments are then reclassified as image, gif or voice items by
 * setTextMessage, which depends on parseQueryString and the two domain regexes that
 * initDomainCache can replace. The parser hook and the device processor are static state shared by
 * all callers.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.CDNUtil;
import com.alibaba.mobileim.channel.util.MsgUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.mobileim.xplugin.support.CreatorUtil;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.util.StringUtils;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudChatSyncUtil {
	static {
		ReportUtil.addClassCallTime(-2040097196);
	}

	// mobileim 接口域名正则
	public static final String MOBILEIMWEBDOMAIN = "^((http:)|(https:))?//interface\\.((im\\.taobao\\.com)|(im\\.daily\\.taobao\\.net)|(im\\.pre\\.taobao\\.com)).*";
	
	/**
	 * Default regex for the tribe file-proxy host, with an optional http or https scheme.
	 * String.matches needs the whole URL to match, so the trailing ".*" lets any path and query
	 * follow.
	 */
	private static final String TRIBEDOMAIN = "^((http:)|(https:))?//ftsproxy\\.wangxin\\.((taobao\\.com)|(daily\\.taobao\\.net)|(test\\.taobao\\.net)).*";
	/**
	 * Created on first use by getDeviceMsgProcessor and then reused. It stays null if the creator
	 * returns null, and the mainType 3 branch is then skipped.
	 */
	private static IXDeviceMsgBProcesser sDeviceMsgProcesser;
	
	/**
	 * Tribe-host pattern used by parseQueryString and setTextMessage. It starts as TRIBEDOMAIN and
	 * initDomainCache can overwrite it.
	 */
	private static String sTribeDomainCache = TRIBEDOMAIN;
	
	/**
	 * Interface-host pattern used the same way. In setTextMessage it is the only host that accepts
	 * type=4 gif URLs.
	 */
	private static String sMobileIMDomainCache = MOBILEIMWEBDOMAIN;
	/**
	 * setTextMessage swaps this path token for IMAGE_THUMB to derive a preview URL from a
	 * full-image URL.
	 */
	private static final String IMAGE_DOWNLOAD_PRI_FILE = "downloadPriFile";
	private static final String IMAGE_THUMB = "getThumbnail";
	private static final String TAG = "CloudChatSyncUtil";
	
	/**
	 * The default parser returns 0 for every type, so by default no message is filtered on
	 * protocol type.
	 */
	private static ProcotolTypeParser _procotolTypeParser = new ProcotolTypeParser(){
		public int parseProcotolType(int msgType) {
			return 0;
		}
	};
	
	/**
	 * Hook that checks the raw "type" value. Any non-zero result makes parseOneCloudMsgContent
	 * return an empty list for that message.
	 */
	public interface ProcotolTypeParser{
		 public int parseProcotolType(int msgType);
	}
	
	/**
	 * Replaces the hook for every later parse. Passing null turns the protocol-type check off,
	 * because the caller tests for null first.
	 */
	public static void setProcotolTypeParser(ProcotolTypeParser parser) {
		_procotolTypeParser = parser;
	}
	
	/**
	 * Lazy getter for the device-message handler. It calls the creator again on each call while
	 * the handler is still null.
	 */
	private static IXDeviceMsgBProcesser getDeviceMsgProcessor(){
		if(sDeviceMsgProcesser == null){
			sDeviceMsgProcesser = CreatorUtil.createDeviceMsgDeviceProcessor();
		}
		return sDeviceMsgProcesser;
	}
	
	public static final Map<String, String> parseQueryString(String oriIUrl){
		Map<String,String> result = new HashMap<String,String>();
		// Only CDN, tribe-host or interface-host URLs are parsed. Any other text, for example a
		// chat line with a '?' in it, returns an empty map, so setTextMessage treats it as plain
		// text.
		if(TextUtils.isEmpty(oriIUrl) || (!CDNUtil.isCDNUrl(oriIUrl) && !oriIUrl.matches(sTribeDomainCache) && !oriIUrl.matches(sMobileIMDomainCache))){
			return result;
		}
		
		int index = oriIUrl.indexOf('?');
		if(index < 0)
			return result;
		String query = oriIUrl.substring(index+1);
		// Tokens without '=' are skipped. A later duplicate key overwrites the earlier one in the
		// map.
		StringTokenizer st = new StringTokenizer(query, "&");
		while(st.hasMoreTokens()){
			String sTmp       = st.nextToken();
			
			if(!sTmp.contains("=")) continue;
			
			StringTokenizer  st1      = new StringTokenizer(sTmp, "=");
			
			try{
			    if(st1.hasMoreTokens()){
                    // Both tokens are URL-decoded as UTF-8. A malformed percent escape raises
                    // IllegalArgumentException, which is logged, and only that pair is lost.
                    result.put(URLDecoder.decode(st1.nextToken(),"UTF-8"), URLDecoder.decode(st1.nextToken(),"UTF-8"));
                }
			}catch(NoSuchElementException e){
				WxLog.e(TAG, "url = "+ oriIUrl + "  " + e.getMessage(), e);
			} catch (UnsupportedEncodingException e) {
				WxLog.e(TAG, "url = "+ oriIUrl + "  " + e.getMessage(), e);
		    } catch(IllegalArgumentException e){
		        WxLog.e(TAG, "url = "+ oriIUrl + "  " + e.getMessage(), e);
		    }
		}
		
		return result;
	}
	
	/**
	 * Parses a "msgs" batch. Each element gets its own try, so one malformed entry is logged and
	 * skipped while the others are still parsed. A missing "msgs" array returns an empty list.
	 */
	static List<IMsg> parseCloudMsgContent(JSONObject cloudMsgContent, String tbid, String fromId) {
		List<IMsg> messages = new ArrayList<IMsg>();
		if(cloudMsgContent != null){
			try {
				JSONArray jsonArray = cloudMsgContent.getJSONArray("msgs");
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject messageContent = jsonArray.getJSONObject(i);
						// "uid" is read after "fromid", so it wins when both are present. fromId
						// is a reused parameter, so an entry with neither field inherits the id
						// from the previous entry.
						if (messageContent.has("fromid")) {
							fromId = Base64Util.fetchDecodeLongUserId(messageContent.getString("fromid"));
						}
						
						if(messageContent.has("uid")){
							fromId = Base64Util.fetchDecodeLongUserId(messageContent.getString("uid"));
						}
						
	                    // Entries are skipped while no author id is known. This also guards the
	                    // fromId.equals call inside parseOneCloudMsgContent.
	                    if(!TextUtils.isEmpty(fromId)){
	                        String authorId = fromId;
	                        if (AccountUtils.isCnTaobaoUserId(fromId))
	                            authorId = AccountUtils.tbIdToHupanId(fromId);

	                        // tbid is converted in place. After the first conversion, later
	                        // iterations pass the already converted id.
	                        if (AccountUtils.isCnTaobaoUserId(tbid))
                                tbid = AccountUtils.tbIdToHupanId(tbid);

	                        messages.addAll(parseOneCloudMsgContent(messageContent, tbid, authorId));
	                    }
					} catch (JSONException e1) {
						WxLog.e(TAG, e1.getMessage(), e1 );
					}
				}
			} catch (JSONException e) {
				WxLog.e(TAG, e.getMessage(), e);
			}
		}
		return messages;
	}
	
	/**
	 * Rewrites msgObj in place into a fake type-6 dynamic message when the second field of the
	 * first "msg" segment is "1" (add) or "2" (update). 100663296 >> 24 is 6, so the result takes
	 * the mainType 6 path with sub_type 112.
	 */
	private static void mockDynamicMsg(JSONObject msgObj){
		try {
			JSONArray arr1 = msgObj.getJSONArray("msg");
			String secondStr = arr1.getString(0);
			JSONArray secondObj = new JSONArray(secondStr);
			// Reads the mock mode from the first segment. Any value other than "1" or "2" leaves
			// msgObj unchanged, and any JSON error is only printed.
			String mockSubType = secondObj.getString(1);
			if("1".equals(mockSubType)){
				//模拟添加
				msgObj.put("type", 100663296);
				JSONObject dymicMsgObj = new JSONObject(
						"{\"bizType\":\"mocktype\", \"bizUuid\":\"mockid\","
								+ "\"opType\":\"add\", \"title\":\"mockadd\"}");
				//jsonObj
				JSONObject dynamicJsonObj = new JSONObject();
				dynamicJsonObj.put("sub_type", 112);
				dynamicJsonObj.put("value", dymicMsgObj);
				dynamicJsonObj.put("degrade_text", "文本降级");
				dynamicJsonObj.put("jval", "未定义数据");
			
				//array
				JSONArray dynamicJsonArray = new JSONArray();
				dynamicJsonArray.put(dynamicJsonObj);
				
				//obj
				JSONObject msgObjTmp = new JSONObject();
				msgObjTmp.put("message_list", dynamicJsonArray);
				
				msgObj.put("msg", msgObjTmp);
			}else if("2".equals(mockSubType)){
				//模拟更新
				msgObj.put("type", 100663296);
				JSONObject dymicMsgObj = new JSONObject(
						"{\"bizType\":\"mocktype\", \"bizUuid\":\"mockid\","
								+ "\"opType\":\"update\", \"title\":\"mockupdate\",\"originMsgId\":" + 100l + "}");
				//jsonObj
				JSONObject dynamicJsonObj = new JSONObject();
				dynamicJsonObj.put("sub_type", 112);
				dynamicJsonObj.put("value", dymicMsgObj);
				dynamicJsonObj.put("degrade_text", "文本降级");
				dynamicJsonObj.put("jval", "未定义数据");
			
				//array
				JSONArray dynamicJsonArray = new JSONArray();
				dynamicJsonArray.put(dynamicJsonObj);
				
				//obj
				JSONObject msgObjTmp = new JSONObject();
				msgObjTmp.put("message_list",dynamicJsonArray);
				
				msgObj.put("msg", msgObjTmp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Turns one cloud message object into zero or more IMsg items. A missing "uuid" or a wrongly
	 * typed field read with a get* call throws JSONException to the caller. An empty list means
	 * the message was filtered, dropped, or had no usable body.
	 */
	public static List<IMsg> parseOneCloudMsgContent(JSONObject messageContent, String tbid, String fromId) throws JSONException {
		List<IMsg> messages = new ArrayList<IMsg>();
		int atFlag = 0;
		Map<String, String> extraInfoMap = new HashMap<String, String>();
		if (messageContent.has("atflag")) {
			atFlag = messageContent.getInt("atflag");
		}
		long uuid = messageContent.getLong("uuid");
		String conversationId = tbid;
		// A group id replaces tbid as the conversation id only after it decodes to a Taobao-style
		// id. Otherwise the conversation stays tbid.
		if(messageContent.has("groupId")){
			String groupId = Base64Util.fetchDecodeLongUserId(messageContent.getString("groupId"));
			if( AccountUtils.isCnTaobaoUserId(groupId))
				conversationId = AccountUtils.tbIdToHupanId(groupId);
		}
		
		long time = 0;
		// The author defaults to the caller's fromId. A "from" field overrides it and is converted
		// to the hupan form when it is a Taobao id.
		String direction = fromId;
		if (messageContent.has("from")) {
			direction = Base64Util.fetchDecodeLongUserId(messageContent.getString("from"));
			if (AccountUtils.isCnTaobaoUserId(direction)) {
				direction = AccountUtils.tbIdToHupanId(direction);
			}
		}
		
		//dirtion字段用来判断消息的方向，发出还是收到
		int messageBox = 0;//0 is OtherMessage，1 is mymessage
		// With an explicit direction of 0 (received), the author is reset to the conversation id.
		// Without the field, the message counts as sent (1) whenever fromId differs from the
		// conversation id.
		if (messageContent.has("direction")) {
			messageBox = messageContent.getInt("direction");
			if(messageBox == 0){
				if(AccountUtils.isCnTaobaoUserId(conversationId))
					direction = AccountUtils.tbIdToHupanId(conversationId);
				else
					direction = conversationId;
			}
		} else if(!fromId.equals(conversationId)){
			messageBox = 1;
		}
		if (messageContent.has("time")) {
			time = messageContent.getLong("time");
		}
		
		//已读标识位
		int readFlag = 1;
		if (messageContent.has("readflag")) {
			readFlag = messageContent.getInt("readflag");
		}
		
		// Any failure while unpacking "extra" is logged and parsing goes on with an empty map, so
		// show_type filtering and MsgExInfo are then skipped.
		if(messageContent.has("extra")){
			try{
				extraInfoMap.putAll(UnpackMsgUtil.getMsgExtraInfo(messageContent.getString("extra")));
			}catch(Exception e){
				WxLog.e(TAG, e.getMessage());
			}
		}
		
		// Messages whose show_type equals the DIALOG value produce no items. A non-numeric
		// show_type is logged and ignored.
		if(!extraInfoMap.isEmpty() && extraInfoMap.get("show_type") != null) {
			try {
				String showType = extraInfoMap.get("show_type");
				int intShowType = Integer.valueOf(showType);
				if(intShowType == YWEnum.MessageShowType.DIALOG.getValue()) {
					return messages;
				}
			} catch (Exception e) {
				WxLog.e(TAG, e.getMessage());
			}
		}
		
		IMsg result = null;
		int mainType = -1;
		if (messageContent.has("type")) {
			int type = messageContent.getInt("type");
			if(null != _procotolTypeParser) {
				int procotolType = _procotolTypeParser.parseProcotolType(type);
				
				if(procotolType != 0) {
					return messages;
				}
			}
			// Takes the top byte as the main type. Example: type 0x02000041 >> 24 = 2, which
			// selects the template branch. The second mask does not change a value already limited
			// to 0..255.
			mainType = (type >> 24) & 0xff;
			mainType = mainType & 0xffff;
			if(mainType == 2){
				JSONObject messageContentLinkbody = messageContent.optJSONObject("msg");
				TemplateMsg msg = new TemplateMsg(uuid);
				msg.setTime(time);
				msg.setAuthorId(direction);
				msg.setContent(messageContentLinkbody.toString());
				msg.setAtFlag(atFlag);
				msg.setDirection(messageBox);
				msg.setSubType(65);
				msg.setMsgReadStatus(readFlag);
				if(extraInfoMap.size() > 0) {
					msg.setMsgExInfo(extraInfoMap);
				}
				TemplateMsgPacker packer = new TemplateMsgPacker(msg, new ImageMsgPacker(IMChannel.getApplication()));
				// The template becomes the result only if unpacking returns 0. Otherwise result
				// stays null and is still passed to addMsgToList.
				if (packer.unpackData(messageContentLinkbody.toString()) == 0){
					msg.setBlob(null);
					result = msg;
				}
				addMsgToList(messages, result);
				return messages;
			}else if(mainType == 3){
				//设备管理类消息
				if(getDeviceMsgProcessor() != null){
					if(getDeviceMsgProcessor().handleCloudSyncDeviceMsg(messageContent, messages, uuid, direction, time)){
						return messages;
					}
				}
			}else if(mainType == 5){
				JSONObject messageContentLinkbody = messageContent.optJSONObject("msg");
				MessageItem item = new MessageItem(uuid);
				item.setTime(time);
				item.setAuthorId(direction);
				item.setContent(messageContentLinkbody.toString());
				item.setAtFlag(atFlag);
				item.setDirection(messageBox);
				item.setSubType(mainType);
				item.setMsgReadStatus(readFlag);
				if(extraInfoMap.size() > 0) {
					item.setMsgExInfo(extraInfoMap);
				}
				addMsgToList(messages, item);
				return messages;
			}
		}

		// Every path below needs a "msg" field.
		if (!messageContent.has("msg")) {
			return messages;
		}
		
		// Main type 6 holds a list of sub-messages. Ids are given out from uuid one by one as
		// items are built; example uuid=500 with sub_types [112, 65] gives ids 500 and 501.
		// Sub-type 66 and unmatched entries consume no id.
		if(mainType == 6){
			JSONObject msgBody = messageContent.getJSONObject("msg");
			JSONArray msgArr = msgBody.optJSONArray("message_list");
			JSONObject extra = messageContent.optJSONObject("extra");
			// For each entry, "unknown_msg" in "extra" can override the fallback text and the
			// behavior. The default behavior "DROP" discards unknown sub-types.
			for(int i = 0; i < msgArr.length(); i++){
				JSONObject dynObj = msgArr.getJSONObject(i);
				
				long sub_type = dynObj.optLong("sub_type");
				String jval = dynObj.optString("value");
				String unknowJson = "";
				if(extra != null){
					unknowJson = extra.optString("unknown_msg");
				}
				String conversationContent = SysUtil.getApplication().getString(R.string.wxsdk_send_message_degradeMessage);
				String behavior = "DROP";
				
				if(!TextUtils.isEmpty(unknowJson)){
					JSONObject json = new JSONObject(unknowJson);
					conversationContent =  json.optString("degradeMessage");
					behavior = json.optString("behavior");
				}
				
				String degradeTxt = dynObj.optString("jval");
				
				// If the config disables these for this conversation, a 112 entry skips this
				// branch and is shown as degraded text only when the behavior is DEGRADE_DISP.
				if (sub_type == 112 && !ConfigUtils.disableTaoBaoSyriBexMessage(conversationId)) {
					DynamicMsg dynamicMsg = new DynamicMsg(uuid);
					if(extra != null){
						dynamicMsg.setBizAccount(extra.optString("biz_account"));
					}
					dynamicMsg.setTime(time);
					dynamicMsg.setAuthorId(direction);
					dynamicMsg.setContent(jval);
					dynamicMsg.setAtFlag(atFlag);
					dynamicMsg.setDirection(messageBox);
					dynamicMsg.setSubType(112);
					dynamicMsg.setMsgReadStatus(readFlag);
					DynamicMsgPacker packer = new DynamicMsgPacker(dynamicMsg);
					if (packer.unpackData(jval) == 0){
						dynamicMsg.setBlob(null);
						result = dynamicMsg;
					}
					if(null != result){
						if(DynamicMsg.class.isInstance(result)) {
							WxLog.i(TAG, "漫游parse dynamic msg,id=" + ((DynamicMsg) result).getMsgId()
									+ ",BizType=" + ((DynamicMsg) result).getBizType()
									+ ",BizUuid=" + ((DynamicMsg) result).getBizUuid()
									+ ",op=" + ((DynamicMsg) result).getOpType());
						}
					}
					addMsgToList(messages, result);
					// result is reset so the next entry cannot reuse this message when its own
					// unpack fails.
					uuid++;
					result = null;
				}else if(sub_type == 113){
					//需要改message的显示类型
					MessageItem cloudFile = new MessageItem();
					cloudFile.setMsgReadStatus(readFlag);
					cloudFile.setSubType((int)sub_type);
					cloudFile.setMsgId(uuid);
					cloudFile.setTime(time);
					cloudFile.setDirection(messageBox);
					cloudFile.setContent(jval);
					cloudFile.setAuthorId(direction);
					FileTransferWxSdkProcesser.reworkCloudFileTransferMsg(cloudFile, messages);
					addMsgToList(messages, cloudFile);
					result = null;
					uuid++;
				}else if(sub_type == 65){
					TemplateMsg msg = new TemplateMsg(uuid++);
					msg.setTime(time);
					msg.setAuthorId(direction);
					msg.setContent(jval);
					msg.setAtFlag(atFlag);
					msg.setDirection(messageBox);
					msg.setSubType(65);
					msg.setMsgReadStatus(readFlag);
					if(extra != null){
						try{
							Iterator<String> it = extra.keys();
							while(it.hasNext()){
								String name = it.next();
								extraInfoMap.put(name, extra.getString(name));
							}
						}catch(Exception e){
							WxLog.e(TAG, e.getMessage());
						}
					}
					if(extraInfoMap.size() > 0) {
						msg.setMsgExInfo(extraInfoMap);
					}
					TemplateMsgPacker packer = new TemplateMsgPacker(msg, new ImageMsgPacker(IMChannel.getApplication()));
					if (packer.unpackData(jval) == 0){
						msg.setBlob(null);
						result = msg;
					}
					addMsgToList(messages, result);
					result = null;
				}else if(sub_type == 66){
					continue;
				}else if(sub_type == 115) {
				    MessageItem item = new MessageItem(uuid++);
				    item.setTime(time);
					item.setAuthorId(direction);
					item.setContent(msgBody.toString());
					item.setAtFlag(atFlag);
					item.setDirection(messageBox);
					item.setSubType(115);
					item.setMsgReadStatus(readFlag);
					addMsgToList(messages, item);
					result = null;
				}else if(TextUtils.equals(behavior, "DEGRADE_DISP")){//DEGRADE_DISP则转成文本显示
					MessageItem textMsg = new MessageItem(uuid++);
					textMsg.setTime(time);
					textMsg.setAuthorId(direction);
					if(!TextUtils.isEmpty(conversationContent)){
					    textMsg.setContent(conversationContent);
					} else {
						textMsg.setContent(SysUtil.getApplication().getString(R.string.wxsdk_send_message_degradeMessage));
					}
					textMsg.setAtFlag(atFlag);
					textMsg.setDirection(messageBox);
					textMsg.setSubType(0);
					textMsg.setMsgReadStatus(readFlag);
					addMsgToList(messages, textMsg);
					result = null;
				}
			}
			return messages;
		}
		
		JSONObject msgBody = null;
		JSONArray msgArr = null;
		
		// Main type 4 keeps "msg" as an object. Its subType becomes 66 when the message has
		// "from", and 17 otherwise.
		if(mainType == 4){
			msgBody = messageContent.getJSONObject("msg");
			if(messageContent.has("from")){
				mainType = 66;
			} else {
				mainType = 17;
			}
		} else{
			// All other types need "msg" to be a non-empty array. A missing or empty array returns
			// an empty list.
			try {
				msgArr = messageContent.getJSONArray("msg");
				int size = msgArr.length();
				if (size <= 0) {
					return messages;
				}
			} catch (Throwable e) {
				WxLog.e(TAG, e.getMessage(), e);
				return messages;
			}
		}
		
		// A recalled message becomes a single item with subType 65360, even when the body is a
		// type-4 object. The list is still empty here, so its id equals uuid.
		if (messageContent.has("withdraw") && messageContent.getInt("withdraw") == 1){
			//撤回消息
			MessageItem item = new MessageItem();
			item.setSubType(65360);
			item.setMsgId(messages.size() + uuid);
			item.setRealMsgId(uuid);
			item.setTime(time);
			item.setAtFlag(atFlag);
			item.setDirection(messageBox);
			item.setAuthorId(direction);
			item.setMsgReadStatus(readFlag);
			if(extraInfoMap.size() > 0) {
				item.setMsgExInfo(extraInfoMap);
			}
			addMsgToList(messages, item);
			
			return messages;
		}
		
		// Type-4 bodies give exactly one item with the object's JSON as content.
		if (msgBody != null) {
			MessageItem item = new MessageItem();
			item.setSubType(mainType);
			item.setMsgId(messages.size() + uuid);
			item.setRealMsgId(uuid);
			item.setTime(time);
			item.setContent(msgBody.toString());
			item.setAtFlag(atFlag);
			item.setDirection(messageBox);
			item.setAuthorId(direction);
			item.setMsgReadStatus(readFlag);
			if(extraInfoMap.size() > 0) {
				item.setMsgExInfo(extraInfoMap);
			}
			addMsgToList(messages, item);
			return messages;
		}

		MessageItem item = null;

			int safeLinkNumber = 0;
			int offset = 0;
			// Each element is a [key, value] pair. T, P, G and M carry content (text, image,
			// location, video). A and Z change how the current item is handled. Pairs of any other
			// size are ignored.
			for(int i = 0; i < msgArr.length(); ++i) {
			JSONArray obj = msgArr.getJSONArray(i);
			int size = obj.length();
			if (size == 2) {
				String eventkey = obj.getString(0);
				if("T".equals(eventkey) || 
						"P".equals(eventkey) ||
						"G".equals(eventkey) ||
						"M".equals(eventkey)){
					
					String vk = obj.getString(1);
					if (!StringUtils.isBlank(vk)) {
						// Maps the key to the initial subType: T→0, P→1, G→8, M→3.
						int msgType = 0;
						if ("P".equals(eventkey)) {
							msgType = 1;
						} else if ("G".equals(eventkey)) {
							msgType = 8;
						} else if ("M".equals(eventkey)) {
							msgType = 3;
						}
						//文本和系统消息都用文本类型，再区分
						if (msgType == 0 && item != null && item.getSubType() == msgType) {
							item.setContent(item.getContent() + vk);
							item.setAtFlag(atFlag);
							item.setDirection(messageBox);
							item.setMsgReadStatus(readFlag);
							if(extraInfoMap.size() > 0) {
								item.setMsgExInfo(extraInfoMap);
							}
							setTextMessage(item);
						} else {
							item = new MessageItem();
							item.setMsgReadStatus(readFlag);
							item.setSubType(msgType);
							// Ids count up from uuid by list size. offset takes back each extra
							// safe-link item, so uuid=1000 gives 1000, 1001, … for content items.
							item.setMsgId(messages.size() + uuid - offset);
							item.setRealMsgId(uuid);
							item.setTime(time);
							item.setDirection(messageBox);
							item.setContent(vk);
							item.setAuthorId(direction);
							if(extraInfoMap.size() > 0) {
								item.setMsgExInfo(extraInfoMap);
							}
							// A location segment ends parsing. It discards any items already built
							// and, unless the app id is 3, keeps only the location item with id
							// uuid.
							if(msgType == 8) {
								//appId为3时不显示地理位置消息
								if(IMChannel.getAppId() == 3){
									messages.clear();
									break;
								} else {
									messages.clear();
									item.setMsgId(uuid);
									WXUtil.convertGeoMsg(vk, item);
									addMsgToList(messages, item);
									break;//地理位置消息之后不再解析
								}
							} else if(msgType == 0) {
								item.setAtFlag(atFlag);
								setTextMessage(item);
							} else if(msgType == 1) {
								setImageMessage(item);
							}else if(msgType == 3) {
								ShortVideoProtocalProcesser.reworkCloudVideoMessage(item, messages);
							}
							addMsgToList(messages, item);
						}
						
						//此段代码处理安全链接消息
						if(safeLinkNumber != 0 && item.getSecurity() == 0 && msgType == 0) {  
							String seMsg = SysUtil.getApplication().getString(R.string.wxsdk_safe_link);
							// The hint id starts above the segment ids. Example: 3 segments, uuid
							// 1000, offset 0 gives 1003.
							MessageItem safeItem = new MessageItem(msgArr.length() + uuid + offset);
							safeItem.setTime(time);
							safeItem.setAuthorId(direction);
							safeItem.setSubType(-3);
							safeItem.setContent(seMsg);
							safeItem.setMsgReadStatus(readFlag);
							if(extraInfoMap.size() > 0) {
								item.setMsgExInfo(extraInfoMap);
							}
							addMsgToList(messages, safeItem);
							item.setSecurity(1);
							++offset;
							safeLinkNumber = 0;
						}
					}
				} else if ("A".equals(eventkey) && !TextUtils.equals(conversationId, direction)) {
					String value = obj.getString(1).trim();
					if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("0")) {
						safeLinkNumber = 1;
					}
				} 
				else if ("Z".equals(eventkey)) {
					String json = obj.getString(1).trim();
					if (!TextUtils.isEmpty(json)){
						try {
	                        byte[] decode = Base64.decode(json.getBytes("UTF-8"), Base64.DEFAULT);
	                        WxLog.d(TAG, "decode = " + Arrays.toString(decode));
	                        String json2 = StringUtils.newStringByBytes(decode, "UTF-8");
	                        WxLog.d(TAG, "json = " + json2);
	                        
	                        if(TextUtils.isEmpty(json2)){
	                            WxLog.e(TAG, "StringUtils.newStringByBytes(decode, \"UTF-8\"); return \"\", source is:" +  Arrays.toString(decode) );
	                        }
	                        JSONObject jsonobj = !TextUtils.isEmpty(json2) ? new JSONObject(json2) : null;
	                        
	                        if(null != jsonobj) {//CloutImg
	                            OriginalImageRelatedBasicProcesser.useExtDataToProcessCloudSyncPicMessage(item , jsonobj);
	                            //显示内容
							    MessageShowTypeProtocolProcesser.useExtDataToProcessShowTypeOfCloudSyncMessage(item, jsonobj);
	                            
	                            if(item.getAtFlag() == 1)
	                                parseAtMembers(jsonobj, item);
	                        }
                        }catch(Exception e) {
                            WxLog.d(TAG, "JSON_CONTENT = " + json, e );
                        }
					}
				}
			}
		}

		// If no Z segment supplied @-members, they are read from the outer message object. Only
		// the last item built gets them.
		if(item != null && item.getAtFlag() == 1 && item.getAtMemberList() == null)
			parseAtMembers(messageContent, item);//atmembers也可能在外层消息对象中
		
		return messages;
	}

	/**
	 * Every append in this class goes through here, so MsgUtil.shouldDropTheMessage can veto any
	 * item, including a null result.
	 */
	private static void addMsgToList(List<IMsg> msgList, IMsg msg){
		if(!MsgUtil.shouldDropTheMessage(msg)){
			msgList.add(msg);
		}
	}

	/**
	 * Reclassifies a text item from its content. Recognised image URLs become subType 1 or 4,
	 * type=2 URLs become subType 2 with size and duration, and anything else stays text with
	 * unchanged content.
	 */
	private static void setTextMessage(MessageItem item) {
		String imgBlob = item.getContent();
		Map<String, String> urlKvMap = parseQueryString(item.getContent());
		String param = urlKvMap.get("type");
		// type=1 marks an image. A "gif" suffix changes it to subType 4.
		if (param != null && param.equals("1")) {
			item.setSubType(1);
			String mediaSize = urlKvMap.get("mediaSize");
			String stateType = urlKvMap.get("suffix");
			String inW = urlKvMap.get("width");
			String inH = urlKvMap .get("height");
			// Whitespace is removed from the URL before it is stored, so wrapped or padded links
			// still load.
			imgBlob = imgBlob.replaceAll("\\s", "");
			item.setContent(imgBlob);
					
			ImageMsgPacker p = new ImageMsgPacker(IMChannel.getApplication());
			Rect r = p.getOriImageSize();
			int imgW = r.width();
			int imgH = r.height();
			int thumbImgW = imgW;
			int thumbImgH = imgH;
			// Numeric width and height replace the packer's original size and also give the
			// preview size. Otherwise both use the packer defaults.
			if (inW != null && TextUtils.isDigitsOnly(inW) && inH != null && TextUtils.isDigitsOnly(inH)) {
				imgW = Integer.parseInt(inW);
				imgH = Integer.parseInt(inH);
				r.set(0, 0, imgW, imgH);
				Rect _prRect = p.getPreImageSize(r);
				thumbImgW = _prRect.width();
				thumbImgH = _prRect.height();
			}
			
			item.setHeight(imgH);
			item.setWidth(imgW);
			if (mediaSize != null && TextUtils.isDigitsOnly(mediaSize)) {
				item.setFileSize(Integer.parseInt(mediaSize));
			}
			
			if (stateType != null && stateType.equals("gif")) { 
				item.setSubType(4);
			} 
			// The preview is made from the full-image URL by swapping downloadPriFile for
			// getThumbnail. A sized thumbnail URL is generated only when the URL has no
			// thumb_width.
			String previewUrl = imgBlob.replace(IMAGE_DOWNLOAD_PRI_FILE, IMAGE_THUMB); //大图则替换 downloadPriFile
			if(urlKvMap.get("thumb_width") == null) { //老格式
                 previewUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl( previewUrl, thumbImgW, thumbImgH);
            }
			MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(item);
			
			item.setPreviewUrl(previewUrl);
		} else if (param != null && param.equals("4") && !TextUtils.isEmpty(imgBlob) && imgBlob.matches(sMobileIMDomainCache)) {	
			item.setSubType(4);
			String mediaSize = urlKvMap.get("mediaSize");
			String inW = urlKvMap.get("width");
			String inH = urlKvMap.get("height");
			imgBlob = imgBlob.replaceAll("\\s", "");
			item.setContent(imgBlob);
			ImageMsgPacker p = new ImageMsgPacker(IMChannel.getApplication());
			Rect r = p.getOriImageSize();
			int imgW = r.width();
			int imgH = r.height();
			if (inW != null && TextUtils.isDigitsOnly(inW) && inH != null && TextUtils.isDigitsOnly(inH)) {
				imgW = Integer.parseInt(inW);
				imgH = Integer.parseInt(inH);
			}
			item.setHeight(imgH);
			item.setWidth(imgW);
			if (mediaSize != null && TextUtils.isDigitsOnly(mediaSize)) {
				item.setFileSize(Integer.parseInt(mediaSize));
			}
			
			r.set(0, 0, imgW, imgH);
			Rect _prRect = p.getPreImageSize(r);
			String previewUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(imgBlob, _prRect.width(), _prRect.height());
			MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(item);
			
			item.setPreviewUrl(previewUrl);
		} else if (param != null && param.equals("2")) {
			item.setSubType(2);
			String mediaSize = urlKvMap.get("mediaSize");
			if (!TextUtils.isEmpty(mediaSize)) {
				try {
					item.setFileSize(Integer.parseInt(mediaSize));
				} catch (NumberFormatException e) {
					// ignore intended
				}
			}
			imgBlob = imgBlob.replaceAll("\\s", "");
			item.setContent(imgBlob);
			
			String playTime = urlKvMap.get("duration");
			if (!TextUtils.isEmpty(playTime)) {
				try {
					item.setPlayTime(Integer.parseInt(playTime));
				} catch (NumberFormatException ex) {
					// ignore intended
				}
			}
		} else if (!TextUtils.isEmpty(imgBlob) && CDNUtil.isCDNUrl(imgBlob)) {
			item.setSubType(1);
			
			imgBlob = imgBlob.replaceAll("\\s", "");
			item.setContent(imgBlob);
			
			ImageMsgPacker p = new ImageMsgPacker(IMChannel.getApplication());
			Rect r = p.getOriImageSize();
			int imgW = r.width();
			int imgH = r.height();
			item.setHeight(imgH);
			item.setWidth(imgW);
			
			String previewUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(imgBlob, imgW, imgH);
			MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(item);
			item.setPreviewUrl(previewUrl);
		} else if(!TextUtils.isEmpty(imgBlob) && imgBlob.matches(sTribeDomainCache)){
			String inW = urlKvMap.get("width");
			String inH = urlKvMap.get("height");
			if(inW == null || inH == null){//判断是否是缩略图key
				inW = urlKvMap.get("thumb_width");
				inH = urlKvMap.get("thumb_height");
			}
			ImageMsgPacker p = new ImageMsgPacker(IMChannel.getApplication());
			Rect r = p.getOriImageSize();
			int imgW = r.width();
			int imgH = r.height();
			// A non-numeric width stops parsing before height, so the height then stays at its
			// default as well.
			try{
				if(inW != null)
					imgW = Integer.valueOf(inW);
				if(inH != null)
					imgH = Integer.valueOf(inH);
			}catch(NumberFormatException e){
				WxLog.e(TAG, e.getMessage(), e);
			}
			String stateType = urlKvMap.get("suffix");
			if (!TextUtils.isEmpty(stateType) && stateType.equalsIgnoreCase("gif")) {
				item.setSubType(4);
			} else {
				item.setSubType(1);
			}
			
			imgBlob = imgBlob.replaceAll("\\s", "");
			item.setContent(imgBlob);
			item.setHeight(imgH);
			item.setWidth(imgW);
			
			String previewUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(imgBlob, imgW, imgH);
			
			MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(item);
			
			item.setPreviewUrl(previewUrl);
		} else {
			item.setSubType(0);
			item.setContent(imgBlob);
		}
	}

	/**
	 * Finishes a "P" segment. Gif URLs keep their own URL as preview and get the default gif size.
	 * Other images get a reworked thumbnail URL and the default image size.
	 */
	private static void setImageMessage(MessageItem item) {
		String previewUrl = item.getContent();
		if (previewUrl != null && WXUtil.isGif(previewUrl)) {
			item.setSubType(4);
		}
		
		if (item.getSubType() == 4) { 
			item.setPreviewUrl(previewUrl);
			
			ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
			int width = packer.getDefaultGifWidth();
			int height = packer.getDefaultGifHeight();
			
			item.setWidth(width);
			item.setHeight(height);
		} else {
			previewUrl = OriginalImageRelatedBasicProcesser.reworkImageThumnailUrl(previewUrl);
			item.setPreviewUrl(previewUrl);

			ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
			int width = packer.getDefaultWidth();
			int height = packer.getDefaultHeight();

			item.setWidth(width);
			item.setHeight(height);
		}
	}
	
	/**
	 * Like parseCloudMsgContent, but the author comes only from the outer object and the list is
	 * "data", or "msgs" if there is no "data". A single try covers the whole loop, so one failing
	 * entry ends parsing but keeps the items already added.
	 */
	static List<IMsg> parseCloudRecentMsgContent(JSONObject cloudMsgContent, String tbid, String fromId) {
		List<IMsg> messages = new ArrayList<IMsg>();
		if(cloudMsgContent == null) return messages;
		
		try {
			
			if (cloudMsgContent.has("fromid")) {
				fromId = Base64Util.fetchDecodeLongUserId(cloudMsgContent.getString("fromid"));
			}
			
			if(cloudMsgContent.has("uid")){
				fromId = Base64Util.fetchDecodeLongUserId(cloudMsgContent.getString("uid"));
			}
			
			JSONArray jsonArray = new JSONArray();
			// With neither key present, the empty array yields an empty result.
			if(cloudMsgContent.has("data")) {
				jsonArray = cloudMsgContent.getJSONArray("data");
			}else if(cloudMsgContent.has("msgs")) { 
				jsonArray = cloudMsgContent.getJSONArray("msgs");
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject messageContent = jsonArray.getJSONObject(i);
				
				if(!TextUtils.isEmpty(fromId)){
					String authorId = fromId;
					if (AccountUtils.isCnTaobaoUserId(fromId))
		                authorId = AccountUtils.tbIdToHupanId(fromId);

				    if (AccountUtils.isCnTaobaoUserId(tbid))
	                    tbid = AccountUtils.tbIdToHupanId(tbid);
				    
					messages.addAll(parseOneCloudMsgContent(messageContent, tbid, authorId));
				}
			}
		} catch (Exception e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		return messages;
	}
	
	/**初始化域名正则缓存
	 * @param cnDomain
	 * @param tribeDomain 
	 * @param hupanDomain
	 */
	public static void initDomainCache(String cnDomain, String tribeDomain, String hupanDomain) {
		// Empty arguments keep the current pattern. Only tribeDomain and hupanDomain are stored,
		// and they are used as full-match regexes.
		if(!TextUtils.isEmpty(tribeDomain))
			sTribeDomainCache = tribeDomain;
		if(!TextUtils.isEmpty(hupanDomain))
			sMobileIMDomainCache = hupanDomain;
	}
	
	/**
	 * Builds the item's @-member list from "atmembers". Each entry keeps uid and displayName, and
	 * an entry with neither becomes an empty map. A JSON error in any entry drops the whole list.
	 */
	private static void parseAtMembers(JSONObject msg, MessageItem item){
	    if(msg.has("atmembers")){
	        try{
	            JSONArray atArray = msg.getJSONArray("atmembers");
	            List<HashMap<String, String>> atMemberList = new ArrayList<HashMap<String, String>>(atArray.length());
	            for(int i = 0; i < atArray.length(); ++i){
	                HashMap<String, String> atMemberMap = new HashMap<String, String>();
	                JSONObject atMember = atArray.getJSONObject(i);
	                if(atMember.has("uid")){
	                    atMemberMap.put("uid", atMember.getString("uid"));
	                }
	                if(atMember.has("displayName")){
	                    atMemberMap.put("displayName", atMember.getString("displayName"));
	                }else{
	                    // Without a displayName, the short form of the uid is used.
	                    if(atMemberMap.containsKey("uid")){
	                        atMemberMap.put("displayName", AccountUtils.getShortUserID(atMemberMap.get("uid")));
	                    }
	                }
	                atMemberList.add(atMemberMap);
	            }
	            item.setAtMemberList(atMemberList);
	        }catch(JSONException e){
	            WxLog.e(TAG, "parseAtMembers:" + e.getMessage());
	        }
	    }
	}
	
}
