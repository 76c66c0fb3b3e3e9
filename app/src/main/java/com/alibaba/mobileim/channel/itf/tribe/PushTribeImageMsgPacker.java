/*
 * Builds an image MessageItem from a pushed tribe image. It composes two fetch URLs on the tribe
 * media domain: a full-image URL with thumbnail=0, stored as content, and a preview URL with
 * thumbnail=2 plus a thumbnail size, stored as previewUrl. The uid and tid given to the
 * constructor appear in both query strings. Default format and sizes come from ImageMsgPacker.
 * getMsgItem returns the result, which is null after a JSON error.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeImageMsgPacker implements JsonPacker {
	private MessageItem msgItem;
	private String uid;
	private long tid;
	private IImageMsgPacker service;
	private static final String TAG = "PushTribeImageMsgPacker";

	static {
		ReportUtil.addClassCallTime(-364834185);
		ReportUtil.addClassCallTime(1248776662);
	}

	/**
	 * uid is URL-encoded when used, and tid is appended as a number.
	 */
	public PushTribeImageMsgPacker(IImageMsgPacker service, String uid,
			long tid) {
		this.service = new ImageMsgPacker(IMChannel.getApplication());
		this.uid = uid;
		this.tid = tid;
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String data) {
		String fromId = null;
		int msgTime = 0;
		long msgSendTms = 0L;
		int tribeType;
		long uuid;
		String fileName;
		int fileLen;
		String ser;
		String ssession;
		String fileUrl;
		int ftsPort;
		String pbBase;
		String format;
		String previewUrl;
		int imgWidth;
		int imgHeight;
		try {
			JSONObject jo = new JSONObject(data);
			fromId = jo.getString("fromId");
			msgTime = jo.getInt("msgSendTime");
			msgSendTms = jo.getLong("msgSendTms");
			uuid = jo.getLong("uuid");
			if (uuid == 0L) {
				uuid = WXUtil.getUUID();
			}
			tribeType = jo.optInt("tribeType");
			JSONObject jsMsg = jo.getJSONObject("msgContent");
			String fileExt = jsMsg.getString("fileextend");
			// The file name is filehash followed by the extension, such as a hash plus ".png". It
			// is also stored as the item's md5.
			fileName = jsMsg.getString("filehash") + fileExt;
			fileLen = jsMsg.getInt("filelen");

			ser = jsMsg.getString("ftsip");
			ftsPort = jsMsg.getInt("ftsport");
			ssession = jsMsg.getString("ssession");

			// This is the base fetch address, and both query strings are appended to it below.
			fileUrl = HttpChannel.getTribeMediaDomain() + "fetch?";

			ImageMsgPacker preImgService = new ImageMsgPacker(
					IMChannel.getApplication());
			pbBase = preImgService.getDefaultImageFormat();
			// The original-size rect supplies the width and height used when the push omits them.
			// It is later overwritten and reused.
			Rect pbRect = preImgService.getOriImageSize();

			int pbWidth = pbRect.width();
			int pbHeight = pbRect.height();

			imgWidth = jsMsg.has("width") ? jsMsg.getInt("width") : pbWidth;
			imgHeight = jsMsg.has("height") ? jsMsg.getInt("height")
					: pbHeight;

			// Example: ".png" gives format png and preview png. ".gif" gives format gif, but the
			// preview uses the default format. An empty extension gives the default for both.
			// substring(1) assumes a leading dot.
			if (TextUtils.isEmpty(fileExt)) {
				format = pbBase;
				previewUrl = pbBase;
			} else {
				if (".gif".equals(fileExt)) {
					format = fileExt.substring(1, fileExt.length());
					// the GIF preview keeps the default image format
					previewUrl = pbBase;
				} else {
					format = fileExt.substring(1, fileExt.length());
					previewUrl = format;
				}
			}

			// The rect now holds the actual image size, so getPreImageSize derives the thumbnail
			// dimensions from it.
			pbRect.left = 0;
			pbRect.right = imgWidth;
			pbRect.top = 0;
			pbRect.bottom = imgHeight;
			Rect preRect = preImgService.getPreImageSize(pbRect);

			// Only uid is URL-encoded. ftsip, ssession and filename are appended exactly as
			// received.
			StringBuilder sb = new StringBuilder(128)
					.append(fileUrl)
					.append("uid=")
					.append(URLEncoder.encode(this.uid, "UTF-8"))
					.append("&tid=")
					.append(this.tid)
					.append("&ftsip=")
					.append(ser)
					.append("&ftsport=")
					.append(ftsPort)
					.append("&ssession=")
					.append(ssession)
					.append("&filesize=")
					.append(fileLen)
					.append("&filename=")
					.append(fileName)
					.append("&thumbnail=0&width=")
					.append(imgWidth)
					.append("&height=")
					.append(imgHeight)
					.append("&format=")
					.append(format);

			String encodeUid = URLEncoder.encode(this.uid, "UTF-8");
			long tid = this.tid;
			String thumbWidth = String.valueOf(preRect.width());
			String thumbHeight = String.valueOf(preRect.height());
			// The preview URL differs from the content URL in its thumbnail=2, its preview format
			// and the extra thumb_width and thumb_height taken from preRect.
			fileUrl = fileUrl + "uid=" + encodeUid + "&tid=" + tid + "&ftsip="
					+ ser + "&ftsport=" + ftsPort + "&ssession=" + ssession
					+ "&filesize=" + fileLen + "&filename=" + fileName
					+ "&thumbnail=2&width=" + imgWidth + "&height=" + imgHeight
					+ "&format=" + previewUrl + "&thumb_width=" + thumbWidth
					+ "&thumb_height=" + thumbHeight;

			this.msgItem = new MessageItem();
			this.msgItem.setAuthorId(fromId);
			this.msgItem.setTime(msgTime);
			this.msgItem.setMsgSendTimeMillis(msgSendTms);
			this.msgItem.setMsgId(uuid);
			// realMsgId is always uuid plus one.
			this.msgItem.setRealMsgId(uuid + 1L);
			this.msgItem.setFileSize(fileLen);
			this.msgItem.setMd5(fileName);
			this.msgItem.setSubType(7);
			this.msgItem.setWidth(imgWidth);
			this.msgItem.setHeight(imgHeight);
			this.msgItem.setContent(sb.toString());
			this.msgItem.setPreviewUrl(fileUrl);
			this.msgItem.setTribeType(tribeType);
		} catch (JSONException e) {
			// A JSON error resets the result to null so callers can detect the failure.
			this.msgItem = null;
			WxLog.e(TAG, e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this branch is not reached in practice.
			WxLog.e("PushTribeImageMsgPacker", e.getMessage(), e);
		}
		// Returns 0 on every path; check getMsgItem for null.
		return 0;
	}

	public MessageItem getMsgItem() {
		return this.msgItem;
	}
}
