/*
 * Packs an outgoing IMsg into the serialized bytes of a MessageBody that holds one MsgItem,
 * filling the item's data, URL, size or play time according to the message sub-type. After the
 * sub-type branch, packMessage calls getClientData to build a JSON string and attaches it as the
 * item's client-extension data before serializing the body. For ordinary text content it also
 * checks whether the text is a JSON envelope carrying msgType and content; if so, it rewrites the
 * message and packs it again under the new sub-type. One shared instance is handed out through
 * getInstance.
 */
package com.alibaba.mobileim.channel;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IMsgSetter;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟的消息组包<br>
 * 
 */
public class MockSocketMsgPacker implements ISocketMsgPacker {

	static {
		// Runs once when the class loads, passing two fixed numbers to
		// ReportUtil.addClassCallTime.
		ReportUtil.addClassCallTime(499165814);
		ReportUtil.addClassCallTime(-669208353);
	}

	private String TAG;
	/**
	 * Private, so instances come only from getInstance.
	 */
	private MockSocketMsgPacker() {
	}
	private static MockSocketMsgPacker INSTANCE;
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static MockSocketMsgPacker getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MockSocketMsgPacker();
		return INSTANCE;
	}

	/**
	 * Same as SocketMsgPacker.packMessage except for the text branch, which may unwrap a JSON
	 * envelope and pack it again.
	 */
	@Override
	public byte[] packMessage(IMsg msg, String channel) {

		// The sub-type is narrowed to a byte, and most branches below test that byte; only the 66
		// branch reads msg.getSubType() directly.
		MsgItem item = new MsgItem();
		item.setSubType((byte) msg.getSubType());
		String content = msg.getContent();
		// Location data is "longitude,latitude,content", e.g. "120.1,30.2,home".
		if (item.getSubType() == 8) {
			IGeoMsg geoMsg = (IGeoMsg) msg;
			String content2 = "" + geoMsg.getLongitude();
			String content3 = "" + geoMsg.getLatitude();
			item.setData((content2 + "," + content3 + "," + geoMsg.getContent()).getBytes());
		} else if (item.getSubType() == 1 || item.getSubType() == 4) {
			// Sub-types 1 and 4 need a non-empty content URL and an IImageMsg; both the content
			// URL and the preview URL pass through WXUtil.checkHttpUrl before being stored.
			if (TextUtils.isEmpty(msg.getContent())) {
				throw new IllegalArgumentException(
						"图片消息应该包含图片的url: IMsg#getContent()");
			}
			IImageMsg imsg = (IImageMsg) msg;
			item.setUrl(WXUtil.checkHttpUrl(imsg.getImagePreUrl()));
			item.setFileSize(imsg.getFileSize());
			item.setData(WXUtil.checkHttpUrl(msg.getContent()).getBytes());
		} else if (item.getSubType() == 2) {
			if (TextUtils.isEmpty(msg.getContent())) {
				throw new IllegalArgumentException(
						"语音消息应该包含语音的url:IMsg#getContent()");
			}
			// Sub-type 2 needs a non-empty content URL and an IAudioMsg, and it carries play time
			// and file size alongside the URL bytes.
			IAudioMsg amsg = (IAudioMsg) msg;
			item.setPlayTime(amsg.getPlayTime());
			item.setFileSize(amsg.getFileSize());
			item.setData(WXUtil.checkHttpUrl(msg.getContent())
					.getBytes());
		}else if(item.getSubType() == 3){
			// Short-video fields are filled into the item by ShortVideoProtocalProcesser rather
			// than here.
			ShortVideoProtocalProcesser.packP2PShortVideoMessage(msg, item);
		}else if(item.getSubType() == 20){
			// 该类型不设置消息数据
		}else if(item.getSubType() == 55){
			// ShareMsgPacker builds the data only when the message implements ISharePackerMsg;
			// otherwise the raw content is used, and a null result from either leaves the item
			// without data.
			if(ISharePackerMsg.class.isAssignableFrom(msg.getClass())){
				ISharePackerMsg msg1 = (ISharePackerMsg)msg;
				ShareMsgPacker packer = new ShareMsgPacker(msg1);
				String shareData = packer.packData();
				if(shareData != null){
					item.setData(shareData.getBytes());
				}
			}else{
				String hintContent = msg.getContent();
				if(hintContent != null){
					item.setData(hintContent.getBytes());
				}
			}
		}else if(item.getSubType() == 52){
			// Same pattern as the share branch: ProfileCardMessagePacker is used when available,
			// otherwise the raw content.
			if(IProfileCardPackerMessage.class.isAssignableFrom(msg.getClass())){
				IProfileCardPackerMessage profileCardPackerMessage = (IProfileCardPackerMessage) msg;
				ProfileCardMessagePacker packer = new ProfileCardMessagePacker(profileCardPackerMessage);
				String profileCardData = packer.packData();
				if(profileCardData != null){
					item.setData(profileCardData.getBytes());
				}
			}else{
				String hintContent = msg.getContent();
				if(hintContent != null){
					item.setData(hintContent.getBytes());
				}
			}
		}else if(msg.getSubType()==66
				&& msg.getCustomMsgSubType() == 1){
			// Returns the content bytes as they are, skipping the MsgItem, client data and
			// MessageBody; content must be non-null here, or getBytes throws.
			return msg.getContent().getBytes();
		}else if(item.getSubType()==113){
			// File-transfer fields are filled into the item by FileTransferWxSdkProcesser.
			FileTransferWxSdkProcesser.packP2PFileTransferMsg(msg,item);
		}else if(!TextUtils.isEmpty(content)){
			try {
				JSONObject json=new JSONObject(content);
				// A JSON content with both "msgType" and "content" is unwrapped into the message,
				// which is then packed again under its new sub-type. Content that parses as JSON
				// without both keys is sent as plain text bytes.
				if(json.has("msgType")&&json.has("content")){
					// For example, content {"msgType":113,"content":"x"} sets the sub-type to 113,
					// the content to x and extra string 3 to x, and the second call takes the 113
					// branch; optInt gives 0 when msgType is not a number.
					int msgType=json.optInt("msgType");
					String content2=json.optString("content");
					if(msg instanceof IMsgSetter){
						IMsgSetter msg2=(IMsgSetter)msg;
						msg2.setSubType((byte) msgType);
						msg2.setContent(content2);
						if(msgType==113){
							msg2.setExtraStr3(content2);
						}
						// The recursion ends only if the new content does not carry the same
						// envelope again.
						return packMessage(msg,channel);
					}
				}
				// Reached when a key is missing or msg is not an IMsgSetter, so the whole JSON
				// text is sent unchanged.
				item.setData(content.getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
				// Content that is not valid JSON is sent as plain text bytes.
				item.setData(content.getBytes());
			}
		} else {
			// Null or empty content falls back to the message blob.
			item.setData(msg.getBlob());
		}
		// Every branch that does not return early gets here, including sub-type 20, which has no
		// data of its own; getClientData does not read the 0.
		String data = getClientData(msg, 0);
		if (!TextUtils.isEmpty(data)) {
			item.setCliExtData(data);
		}

		// The body always carries exactly one item.
		ArrayList<MsgItem> list = new ArrayList<MsgItem>();
		list.add(item);
		MessageBody body = new MessageBody();
		body.setMessageList(list);

		// Returns null when packData throws, so callers must handle a null buffer.
		byte[] buf = null;
		try {
			buf = body.packData();
		} catch (Throwable e) {
			WxLog.e(TAG, "packData error", e);
		}

		return buf;
	}

	/**
	 * Sends only "cstmMsgTrans" and a non-empty "xpush" from the extra info, not the whole map.
	 * Returns null only after a JSONException.
	 */
	@Override
	public String getClientData(IMsg msg, int type) {
		// A null map leaves only from and whatever the two processors add.
		Map<String, String> extraInfo = msg.getMsgExInfo();
		try {
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(msg.getFrom())) {
				json.put("from", msg.getFrom());
			}
			// Both processors write into the same JSON; a later put of an existing key replaces
			// the earlier value.
			OriginalImageRelatedBasicProcesser.generateExtDataToTagOriginalPicMessage(msg, json);
			MessageShowTypeProtocolProcesser.generateExtDataToTagShowTypeForMessage(msg, json);

			
			if (extraInfo != null) {
				if (extraInfo.containsKey("cstmMsgTrans")) {
					json.put("cstmMsgTrans",
							extraInfo.get("cstmMsgTrans"));
				}
				// Unlike cstmMsgTrans, which is copied whenever the key is present, xpush is
				// skipped when its value is null or empty.
				if (extraInfo.containsKey("xpush")) {
					String xpush = extraInfo.get("xpush");
					if (!TextUtils.isEmpty(xpush)) {
						json.put("xpush", xpush);
					}
				}
			}
			// An empty JSONObject prints as {}, so this check passes even when nothing was added,
			// and {} is returned rather than null.
			String jsonStr = json.toString();
			if (!TextUtils.isEmpty(jsonStr))
				return jsonStr;
		} catch (JSONException e) {
			WxLog.e(TAG, e.getMessage(), e);
		}
		return null;
	}

}
