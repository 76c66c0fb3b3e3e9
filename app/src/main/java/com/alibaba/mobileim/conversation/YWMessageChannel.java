/*
 * Builds outgoing chat messages through static factory methods. Each creates a Message (or a
 * ProfileCardMessage or ShareMessage subclass), sets a numeric sub type that selects the kind of
 * message, and fills only the fields that kind uses. Most factories also assign a fresh id from
 * WXUtil.getUUID(); createAutoReplyRsp and createTemplateMessage do not. The image overloads all
 * reach the private createMessage, and the tribe @ factories start from createTextMessage before
 * adding the at flag and mentioned users. cloneMessage rebuilds a supported message by calling the
 * matching factory again, and nothing is kept between calls.
 */
package com.alibaba.mobileim.conversation;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.model.message.IImageMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.ProfileCardMessage;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMMergedForwardMsgUtil;
import com.alibaba.mobileim.utility.ShortVideoCoreProcesser;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWMessageChannel {
	/**
	 * createTBGifMessage uses this as both width and height, so those GIFs are recorded as 80 by
	 * 80.
	 */
	public static final int GIF_WIDTH = 80;

	static {
		ReportUtil.addClassCallTime(-137329890);
	}

	/**
	 * Every member is static, and the protected constructor allows instances only from subclasses
	 * or this package.
	 */
	protected YWMessageChannel() {

	}

	/**
	 * 创建文本消息
	 */
	public static YWMessage createTextMessage(String content) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type 0 is the text kind; cloneMessage and every tribe @ factory build on this
		// method, so a change here reaches them too.
		message.setSubType(0);
		message.setContent(content);
		return message;
	}
	
	/**
	 * 创建本地系统消息
	 */
	public static YWMessage createLocalSystemMessage(String content) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type -1 with the sender "local" sets this apart from a plain text message;
		// createTradeFocusMessage uses the same "local" sender.
		message.setSubType(-1);
		message.setContent(content);
		message.setFrom("local");
		return message;
	}

	/**
	 * 创建gif消息
	 * 
	 * @param imageUrl
	 *            图片url
	 * @param imageName
	 *            预览图url
	 * @param width
	 *            图片宽
	 * @param height
	 *            图片高
	 * @param fileSize
	 *            图片大小
	 */
	public static YWMessage createGifImageMessage(String imageUrl,
			String imageName, int width, int height, int fileSize) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setWidth(width);
		message.setHeight(height);
		// Sub type 4 is shared with createTBGifMessage, and cloneMessage maps sub type 4 back to
		// this method.
		message.setSubType(4);
		message.setMimeType("gif");
		message.setFileSize(fileSize);
		message.setContent(imageUrl);
		message.setPreviewUrl(imageName);
		// The resolution type is fixed to BIG_IMAGE here, whereas createImageMessage takes it as
		// an argument, so a cloned GIF always gets BIG_IMAGE.
		message.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
		return message;
	}

	public static YWMessage createImageMessage(String imageUrl,
			String imageName, int width, int height, int fileSize,
			String mimeType, YWEnum.SendImageResolutionType type) {
		// Builds the base image message, then sets the resolution type; cloneMessage uses this
		// overload so the source's resolution type carries over.
		Message message = createMessage(imageUrl, imageName, width, height,
				fileSize, mimeType);
		message.setSendImageResolutionType(type);
		return message;
	}

	/**
	 * 创建图片消息
	 * 
	 * @param imageUrl
	 *            图片url
	 * @param imageName
	 *            预览图url
	 * @param width
	 *            图片宽
	 * @param height
	 *            图片高
	 * @param fileSize
	 *            图片大小
	 * @param mimeType
	 *            图片类型
	 */
	public static YWMessage createImageMessage(String imageUrl,
			String imageName, int width, int height, int fileSize,
			String mimeType) {
		// Goes through createImageMessag and then createMessage, so no resolution type is set on
		// this path.
		return createImageMessag(imageUrl, imageName, width, height, fileSize, mimeType);
	}

	/** 用法同createImageMessage接口 **/
	public static YWMessage createImageMessag(String imageUrl,
			String imageName, int width, int height, int fileSize,
			String mimeType) {
		return createMessage(imageUrl, imageName, width, height, fileSize,
				mimeType);
	}

	/**
	 * Shared builder for the image overloads: sub type 1, content holds the image URL and the
	 * preview URL is the second argument. The original size is a Rect from the origin, so 640 by
	 * 480 gives Rect(0, 0, 640, 480).
	 */
	private static Message createMessage(String imageUrl, String imageName,
			int width, int height, int fileSize, String mimeType) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setWidth(width);
		message.setHeight(height);
		message.setOriImageSize(new Rect(0, 0, width, height));
		message.setFileSize(fileSize);
		message.setMimeType(mimeType);
		message.setSubType(1);
		message.setContent(imageUrl);
		message.setPreviewUrl(imageName);
		return message;
	}

	/**
	 * 创建语音消息
	 * 
	 * @param audioUrl
	 *            语音路径
	 * @param duration
	 *            语音时长
	 * @param fileSize
	 *            文件大小
	 * @param mimeType
	 *            文件类型
	 */
	public static YWMessage createAudioMessage(String audioUrl, int duration,
			int fileSize, String mimeType) {

		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type 2; content holds the audio path and the duration is stored as the play time.
		message.setSubType(2);
		message.setContent(audioUrl);
		message.setFileSize(fileSize);
		message.setMimeType(mimeType);
		message.setPlayTime(duration);
		return message;
	}
	
	/**
	 * 创建短视频消息
	 * @param resource 短视频地址
	 * @param pic 预览图地址
	 * @param duration 视频时长
	 * @param size 视频文件大小
	 * @param picW 预览图宽度
	 * @param picH 预览图高度
	 * @param isLocal 是否为本地发送
	 * @return 返回短视频消息
	 */
	public static YWMessage createShortVideoMessage(String resource, String pic, int duration, int size, int picW, int picH, boolean isLocal){
		// Building is handed to ShortVideoCoreProcesser; cloneMessage calls this with isLocal set
		// to false.
		return ShortVideoCoreProcesser.buildShortVideoMessage(resource, pic, duration, size, picW, picH, isLocal);
	}
	
	public static YWMessage createTBGifMessage(String resource) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(4);
		message.setContent(resource);
		// The one resource string serves as both the content and the preview.
		message.setPreviewUrl(resource);
		message.setMimeType("gif");
		// The caller passes no size, so GIF_WIDTH fills both dimensions.
		message.setHeight(GIF_WIDTH);
		message.setWidth(GIF_WIDTH);
		// No file size or resolution type is set, unlike createGifImageMessage; only this origin
		// marker sets the two apart.
		message.setLocalMessageFromType("TaoGif");
		return message;
	}

	public static YWMessage createGeoMessage(double latitude, double longitude,
			String geoContent) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type 8; the coordinates go in their own fields and content carries the caller's
		// description text.
		message.setSubType(8);
		message.setLatitude(latitude);
		message.setLongitude(longitude);
		message.setContent(geoContent);
		return message;
	}

	/**
	 * 创建自定义消息
	 */
	public static YWMessage createCustomMessage(YWMessageBody body) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(66);
		// A merged forward body goes only into the internal body slot, and any other body goes
		// into the regular message body.
		if (body.isMergedForwardMsg()) {
			message.setInternalMessageBody(body);
		} else {
			message.setMessageBody(body);
		}
		return message;
	}

	/**
	 * 创建自定义消息，消息体只作为InternalMessageBody设置
	 */
	public static YWMessage createInternalCustomMessage(YWMessageBody body) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Uses the same sub type 66 as createCustomMessage, but the body always goes into the
		// internal slot, whatever isMergedForwardMsg returns.
		message.setSubType(66);
		message.setInternalMessageBody(body);
		return message;
	}
	
	/**
	 * 创建群内透传的自定义消息
	 */
	public static YWMessage createTribeCustomMessage(YWMessageBody body) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(17);
		// Runs before the branch, so a merged forward body ends up in both the message body and
		// the internal slot.
		message.setMessageBody(body);
		if (body.isMergedForwardMsg()) {
			message.setInternalMessageBody(body);
		} else {
			message.setMessageBody(body);
		}
		return message;
	}

	/**
	 * 创建群卡片消息，消息体的摘要作为卡片标题
	 */
	public static YWMessage createTribeCustomMessage2(YWMessageBody body) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type 0xd7 (215) marks a packed card; the content is replaced below by the JSON from
		// pack0xd7Msg.
		message.setSubType(0xd7);
		message.setMessageBody(body);

		JSONObject targetJson = new JSONObject();
		try {
			// If this put throws, the exception is printed and targetJson stays empty, so the
			// packed jval becomes "{}".
			targetJson.put("title", body.getSummary());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getContent() is read before any setContent call on this new message, and a null there is
		// packed as an empty string. 115 is the sub type written into the single packed unit.
		String c = pack0xd7Msg(115, message.getContent(), "", targetJson.toString());
		message.setContent(c);
		return message;
	}

	/**
	 * Wraps one unit as {"message_list":[{"sub_type","value","degrade_text","jval"}]}, with a null
	 * value, degradeText or jval written as an empty string. For example, subType 115 with jval
	 * {"title":"Hi"} stores jval as an escaped string, not a nested object. Returns null if the
	 * JSON cannot be built.
	 */
	private static String pack0xd7Msg(long subType, String value, String degradeText, String jval) {
		JSONObject pack = new JSONObject();
		JSONArray msgs = new JSONArray();
		JSONObject msgUnit = new JSONObject();
		if (degradeText == null)
			degradeText = "";
		try {
			if (jval == null)
				jval = "";
			if (value == null)
				value = "";
			msgUnit.put("sub_type", subType);
			msgUnit.put("value", value);
			msgUnit.put("degrade_text", degradeText);
			msgUnit.put("jval", jval);
			msgs.put(msgUnit);
			pack.put("message_list", msgs);
			return pack.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建商品详情消息
	 * 
	 * @param itemsId
	 *            商品id或宝贝id
	 */
	public static YWMessage createGoodsFocusMessage(String itemsId) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Goods focus and order focus share sub type 9 and differ only in the content prefix. For
		// id 123 this gives "itemsId=123", while createOrderFocusMessage gives
		// "$bizOrder.itemID:123".
		message.setSubType(9);
		message.setContent("itemsId=" + itemsId);
		return message;
	}

	/**
	 * 创建订单消息
	 */
	public static YWMessage createOrderFocusMessage(String itemId) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(9);
		message.setContent("$bizOrder.itemID:" + itemId);
		return message;
	}

	/**
	 * 
	 * 自动回复消息，内容为json格式.
	 * 
	 * @param serviceType
	 *            业务标示
	 * @param data
	 *            消息体,json类型
	 * @param fromId
	 *            消息发送者id
	 * @param toId
	 *            消息接收者id
	 */
	public static YWMessage createAutoReplyRsp(String serviceType,
			JSONObject data, String fromId, String toId) {
		// No message id is set here, unlike most factories in this class.
		Message message = new Message();
		JSONObject jsonObject = new JSONObject();
		try {
			// key的值为固定
			jsonObject.put("serviceType", serviceType);
			jsonObject.put("data", data);
			jsonObject.put("fromId", fromId);
			jsonObject.put("toId", toId);
			// Sub type and content are set only after all four puts succeed; if one throws, the
			// error is logged and the message is returned without either.
			message.setSubType(67);
			message.setContent(jsonObject.toString());
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return message;
	}

	/**
	 * 创建名片消息，给其他用户发送名片
	 * 
	 * @param userId
	 *            该名片的id
	 * @param avatarUrl
	 *            用户头像url
	 * @param sign
	 *            用户签名
	 * @param showName
	 *            名字
	 * @param shopId
	 *            商铺id
	 * @param profileType
	 *            名片类型
	 */
	public static YWMessage createProfileCardMessage(String userId,
			String avatarUrl, String sign, String showName, String shopId, int profileType) {
		ProfileCardMessage message = new ProfileCardMessage();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(52);
		message.setProfileCardUserId(userId);
		message.setProfileCardAvatarUrl(avatarUrl);
		message.setProfileCardSignature(sign);
		message.setProfileCardShowName(showName);
		message.setShopId(shopId);
		message.setProfileType(profileType);
		return message;
	}

	/**
	 * 创建分享消息
	 */
	public static YWMessage createShareMessage(IShareMsg msg) {
		// Copies each share field from the source into a new ShareMessage with sub type 55; msg
		// must not be null, since its getters are called directly.
		ShareMessage sm = new ShareMessage();
		sm.setMsgId(WXUtil.getUUID());
		sm.setSubType(55);
		sm.setText(msg.getText());
		sm.setTitle(msg.getTitle());
		sm.setShareMsgSubtype(msg.getShareMsgSubtype());
		sm.setImage(msg.getImage());
		sm.setLink(msg.getLink());
		sm.setShareMsgItems(msg.getShareMsgItems());
		sm.setImgHeight(msg.getImgHeight());
		sm.setImgWidth(msg.getImgWidth());
		sm.setFeedId(msg.getFeedId());
		sm.setSnsId(msg.getSnsId());
		sm.setOriginalType(msg.getOriginalType());
		return sm;
	}

	/**
	 * 创建交易关注消息
	 * 
	 * @param msgId
	 *            消息时间
	 */
	public static Message createTradeFocusMessage(String messageConten,
			String from, String conversationId, int messageLabel, long msgId) {
		// The sub type comes from messageLabel, and the author and conversation are set directly.
		// The msgId argument becomes the message time, while the id itself is a fresh UUID.
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setSubType(messageLabel);
		message.setContent(messageConten);
		message.setAuthorId(from);
		message.setConversationId(conversationId);
		message.setFrom("local");
		message.setTime(msgId);
		return message;
	}

	/**
	 * 创建群@消息：atFlag为2时只设置@标记；为1且有被@用户时同时记录被@的用户
	 */
	public static YWMessage createTribeAtMessage(String content, List<String> userIdList, int atFlag) {
		// result holds each id with the current app key's prefix; below, it is only checked for
		// being non-empty.
		List<String> result = null;
		if (userIdList != null) {
			result = new ArrayList<String>(userIdList.size());
			String prefix = AccountInfoTools.getPrefix(YWAPI.getAppKey());
			for (int i = 0; i < userIdList.size(); i++) {
				result.add(prefix + userIdList.get(i));
			}
		}
		YWMessage message = createTextMessage(content);
		if (message != null) {
			// With atFlag 2 only the flag is set, with no users or counts. With atFlag 1 and at
			// least one user, read count is 0 and unread count equals the user count, so three ids
			// give 3. Any other flag, or flag 1 with no users, leaves a plain text message.
			if (atFlag == 2) {
				if (message instanceof Message) {
					((Message) message).setAtFlag(atFlag);
				}
			} else {
				if (result != null && result.size() > 0) {
					if (atFlag == 1) {
						if (message instanceof Message) {
							((Message) message).setAtFlag(atFlag);
							((Message) message).setReadCount(0);
							((Message) message).setUnreadCount(userIdList.size());
							((Message) message).setAtUserList(userIdList);
						}
					}
				}
			}
		}
		return message;
	}
	
	/**
	 * 创建带昵称的群@消息，列表中的uid会加上当前appKey的前缀
	 */
	public static YWMessage createTribeAtMessageWithNick(String content, List<HashMap<String, String>> list, int atFlag) {
		// The shared fallback to plain text comes from createTextMessage, used after the uid
		// rewrite.
		YWMessage message = null;
		if (list != null) {
			String prefix = AccountInfoTools.getPrefix(YWAPI.getAppKey());
			// Rewrites each map's "uid" in place, so the caller's maps change; a map without "uid"
			// becomes the prefix followed by "null".
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = list.get(i);
				map.put("uid", prefix + map.get("uid"));
			}
		}
		message = createTextMessage(content);
		if (message != null) {
			if (atFlag == 2) {
				if (message instanceof Message) {
					((Message) message).setAtFlag(atFlag);
				}
			} else {
				// Same flag rules as createTribeAtMessage; the stored list holds the maps with the
				// prefixed uids.
				if (list != null && list.size() > 0) {
					if (atFlag == 1 ) {
						if (message instanceof Message) {
							((Message) message).setAtFlag(atFlag);
							((Message) message).setReadCount(0);
							((Message) message).setUnreadCount(list.size());
							((Message) message).setAtMemberList(list);
						}
					}
				}
			}
		}
		return message;
	}
	
	/**
	 * 根据群成员创建带昵称的群@消息
	 */
	public static YWMessage createTribeAtMessageWithNick(List<YWTribeMember> atMembers, String content, int atFlag) {
		// A null list returns null rather than a text message, and null members are skipped in the
		// loop.
		if (atMembers == null) {
			return null;
		}
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (YWTribeMember member : atMembers) {
			if (member != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("displayName", member.getTribeNick());
				String prefix = AccountInfoTools.getPrefix(member.getAppKey());
				// The prefix comes from the member's own app key, falling back to the current app
				// key when that prefix is empty.
				if (TextUtils.isEmpty(prefix)) {
					prefix = AccountInfoTools.getPrefix(YWAPI.getAppKey());
				}
				map.put("uid", prefix + member.getUserId());
				list.add(map);
			}
		}
		YWMessage message = null;
		message = createTextMessage(content);
		if (message != null) {
			if (atFlag == 2) {
				if (message instanceof Message) {
					((Message) message).setAtFlag(atFlag);
				}
			} else {
				// Same flag rules as createTribeAtMessage, with the maps built above stored as the
				// at member list.
				if (atMembers != null && atMembers.size() > 0) {
					if (atFlag == 1 ) {
						if (message instanceof Message) {
							((Message) message).setAtFlag(atFlag);
							((Message) message).setReadCount(0);
							((Message) message).setUnreadCount(atMembers.size());
							((Message) message).setAtMemberList(list);
						}
					}
				}
			}
		}
		return message;
	}

	/**
	 * 创建群@消息，用户id不加前缀
	 */
	public static YWMessage createTribeAtMessageForWangXin(String content, List<String> userIdList, int atFlag) {
		// Same flag rules as createTribeAtMessage, but the ids are stored as given, with no app
		// key prefix.
		YWMessage message = createTextMessage(content);
		if (message != null) {
			if (atFlag == 2) {
				if (message instanceof Message) {
					((Message) message).setAtFlag(atFlag);
				}
			} else {
				if (userIdList != null && userIdList.size() > 0) {
					if (atFlag == 1) {
						if (message instanceof Message) {
							((Message) message).setAtFlag(atFlag);
							((Message) message).setReadCount(0);
							((Message) message).setUnreadCount(userIdList.size());
							((Message) message).setAtUserList(userIdList);
						}
					}
				}
			}
		}
		return message;
	}

	/**
	 * 创建带昵称的群@消息，uid不加前缀
	 */
	public static YWMessage createTribeAtMessageWithNickForWangXin(String content, List<HashMap<String, String>> list, int atFlag) {
		// Same flag rules as createTribeAtMessageWithNick, but the maps are stored as given, with
		// no uid rewriting.
		YWMessage message = createTextMessage(content);
		if (message != null) {
			if (atFlag == 2) {
				if (message instanceof Message) {
					((Message) message).setAtFlag(atFlag);
				}
			} else {
				if (list != null && list.size() > 0) {
					if (atFlag == 1) {
						if (message instanceof Message) {
							((Message) message).setAtFlag(atFlag);
							((Message) message).setReadCount(0);
							((Message) message).setUnreadCount(list.size());
							((Message) message).setAtMemberList(list);
						}
					}
				}
			}
		}
		return message;
	}

	/**
	 * 创建模板消息
	 * 
	 * @param content
	 *            模板内容
	 * @param mimeType
	 *            内容类型
	 */
	public static YWMessage createTemplateMessage(String content, String mimeType) {
		// No message id is set; sub type 65 marks a template, and mimeType describes the content's
		// format.
		Message message = new Message();
		message.setSubType(65);
		message.setContent(content);
		message.setMimeType(mimeType);
		return message;
	}
	
	/**
	 * clone一条新消息，新消息的id与被clone的消息不同；不支持的类型返回null（debug下抛出异常）
	 * 
	 * @param fromMsg 被clone的消息
	 */
	public static YWMessage cloneMessage(YWMessage fromMsg){
		// Dispatches on sub type to the matching factory, so the clone gets a new UUID and only
		// the fields that factory takes, plus the copied show type. fromMsg must not be null and
		// must implement IMsg and the interface cast for its type.
		if(fromMsg.getSubType() ==  0){
			YWMessage msg = createTextMessage(fromMsg.getContent());
			((IMsg) msg).setShowType(((IMsg) fromMsg).getShowType());
			return msg;
		}else if(fromMsg.getSubType() ==  1){
			IImageMessage _msg = (IImageMessage) fromMsg;
			YWMessage msg = createImageMessage(_msg.getContent(), _msg.getImagePreUrl(), _msg.getWidth(), _msg.getHeight(), _msg.getFileSize(), _msg.getMimeType(), _msg.getSendImageResolutionType());
			((IMsg) msg).setShowType(((IMsg) fromMsg).getShowType());
			return msg;
		}else if(fromMsg.getSubType() ==  4){
			IImageMessage _msg = (IImageMessage) fromMsg;
			YWMessage msg = createGifImageMessage(_msg.getContent(), _msg.getImagePreUrl(), _msg.getWidth(), _msg.getHeight(), _msg.getFileSize());
			((IMsg) msg).setShowType(((IMsg) fromMsg).getShowType());
			return msg;
		}else if(fromMsg.getSubType() == 3){
			IVideoMsg _msg = (IVideoMsg)fromMsg;
			// isLocal is passed as false for every cloned video.
			YWMessage msg = createShortVideoMessage(_msg.getResource(), _msg.getPic(), _msg.getDuration(), _msg.getSize(), _msg.getPicW(), _msg.getPicH(), false);
			((IMsg) msg).setShowType(((IMsg) fromMsg).getShowType());
			return msg;
		}else if(fromMsg.getSubType() ==  8){
			IGeoMsg _msg = (IGeoMsg) fromMsg;
			YWMessage msg = createGeoMessage(_msg.getLatitude(), _msg.getLongitude(), _msg.getContent());
			((IMsg) msg).setShowType(((IMsg) fromMsg).getShowType());
			return msg;
		}
		// Any other sub type throws in debug builds and returns null otherwise, so callers must
		// handle a null clone.
		if(SysUtil.isDebug()){
			throw new RuntimeException("currently don't support clone msg of type:"+fromMsg.getSubType());
		}else{
			return null;
		}
	}

    /**
     * 创建合并转发到群的消息
     *
     * @param list 被转发的消息
     * @param title 消息标题
     * @see com.alibaba.mobileim.conversation.YWConversation#sendMessage(YWMessage, long, MessageSendListener)
     */
	public static YWMessage createMergedForwardMsgToTribe(List<YWMessage> list, String title) {
		// The last argument true selects the tribe form; createMergedForwardMsgToP2p passes false.
		return IMMergedForwardMsgUtil.createMergedForwardMsg(list, title, true);
	}

    /**
     *  创建合并转发到单聊的消息
     * @param list 被转发的消息
     * @param title 消息标题
     */
    public static YWMessage createMergedForwardMsgToP2p(List<YWMessage> list, String title){
        return IMMergedForwardMsgUtil.createMergedForwardMsg(list, title, false);
    }

	/**
	 * @param msg 待撤回消息
	 * @return 撤回消息
	 */
	public static YWMessage createWithdrawMessage(YWMessage msg){
		// If any put throws, the remaining fields are skipped and the content keeps only what was
		// added so far.
		JSONObject params = new JSONObject();
		try {
			params.put("fromid", AccountUtils.hupanIdToTbId(msg.getAuthorId()));
			String conversationId = msg.getConversationId();
			String toId = conversationId;
			// A tribe conversation id loses its "tribe" prefix, so "tribe12345" becomes "12345"
			// before conversion; the conversation id must not be null.
			if(toId.startsWith("tribe")){
				toId = toId.substring("tribe".length());
			}
			params.put("toid", AccountUtils.hupanIdToTbId(toId));
			// msg must be a Message; the real server id is preferred, and the local id is used
			// only when the real id is 0.
			long msgId = ((Message)msg).getRealMsgId();
			params.put("msgid",msgId !=  0 ? msgId :msg.getMsgId());
			params.put("second", msg.getTime());
			// "second" always carries getTime(), and milliseconds are added only when nonzero.
			if(((Message)msg).getMillisecondTime() != 0){
				params.put("millisecond", ((Message)msg).getMillisecondTime());
			}
		} catch (JSONException e) {
		}
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		// Sub type 65360 marks a withdraw notice, and the withdrawn message's sub type is kept as
		// the original type.
		message.setSubType(65360);
		message.setContent(params.toString());
		message.setOriginalMsgType(msg.getSubType());
		//setMemTempString携带待撤回消息的内容
		message.setMemTempString(msg.getContent());
		return message;
	}
	
}
