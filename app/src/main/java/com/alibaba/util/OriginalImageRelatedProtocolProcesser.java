/*
 * Applies the original-image protocol to image messages. It tags upload parameters and message
 * extData with YWOriginalImage 0 or 1, and rewrites content URLs to carry YWOriginalImage and
 * YWShowOriginal. It also restores the resolution type, size and file size of synced messages from
 * extData, and builds preview URLs with size parameters. Several entry points first check
 * isOriginalPicRelatedType, so messages of other sub types pass through untouched. The send type
 * and the URL flag mirror each other, with BIG_IMAGE as 0 and ORIGINAL_IMAGE as 1 in both
 * directions.
 */
package com.alibaba.util;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.CDNUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于与原图相关的协议处理类 (旺旺协议上与原图相关的功能都放在此类中进行处理)
 * 
 */
public class OriginalImageRelatedProtocolProcesser {
	
	private static final String TAG = "OriginalImageRelatedProtocolProcesser";
	/**
	 * These query keys are appended by generateNewSizeThumnailImageUrl, and their presence
	 * anywhere in a URL blocks a second append.
	 */
	private static final String THUMBWIDTH = "thumb_width";
	private static final String THUMBHEIGHT = "thumb_height";

	static {
		ReportUtil.addClassCallTime(-1366402473);
	}
	
	/**
	 * 如果为原图，上传文件时根据原图参数来构造参数
	 * @param imageMsg
	 * @param paramMap
	 */
	public static void uploadFileAddParamIfIsOriginalImage(IImageMsg imageMsg, Map<String, String> paramMap)
	{
		// Only the two known send types add the parameter; any other type leaves paramMap
		// untouched.
		if(imageMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE)
		{
			paramMap.put("YWOriginalImage","0");
		}else if(imageMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE)
		{
			paramMap.put("YWOriginalImage","1");
		}
	}

	public static void generateExtDataToTagOriginalPicMessage(IMsg imessage, JSONObject extDataJsonObject)
			throws JSONException {
		// Only image messages of the related sub types are tagged. fileSize is written even when
		// the send type is neither BIG_IMAGE nor ORIGINAL_IMAGE. These keys are the ones
		// useExtDataToProcessCloudSyncPicMessage reads back from the nested extData.
		if(imessage instanceof IImageMsg && isOriginalPicRelatedType(imessage))
		{
			IImageMsg imageMsg = (IImageMsg)imessage;
			YWEnum.SendImageResolutionType sendImageResolutionType = imageMsg.getSendImageResolutionType();
			if(sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE)
			{
				extDataJsonObject.put("YWOriginalImage", 0);
			}else if(sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE)
			{
				extDataJsonObject.put("YWOriginalImage", 1);
			}
			extDataJsonObject.put("fileSize", imageMsg.getFileSize());
		}
	}

	public static void reworkMessageToSetSendImageResolutionByURL(WXMsgSendHandler.ISendImageMsg imageMsg)
	{
		// The type becomes ORIGINAL_IMAGE if either the URL flag or the message's current type
		// says original, and BIG_IMAGE otherwise. So a message of a related sub type always ends
		// up with one of the two.
		if(isOriginalPicRelatedType(imageMsg))
		{
			String url = imageMsg.getContent();
			if(hasOriginalImageAtServerJudgeByURL(url,imageMsg))
			{
				imageMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
				WxLog.d(TAG,"@MESSAGE@SEND","set image type to ORIGINAL_IMAGE");
			}else
			{
				imageMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
				WxLog.d(TAG,"@MESSAGE@SEND","set image type to BIG_IMAGE");
			}
		}
	}
	
	public static String generateNewSizeThumnailImageUrl(String originalUrl, int width, int height)
	{
		// Null or empty input returns an empty string rather than null.
		if(TextUtils.isEmpty(originalUrl))
		{
			return "";
		}
		
		if(originalUrl.indexOf('?') == -1)
		{
			StringBuilder sb = new StringBuilder(originalUrl);
			sb.append("?");
			originalUrl = sb.toString();
		}
		
		// The sizes are appended only when neither key is present yet, so repeated calls do not
		// stack them.
		if(!TextUtils.isEmpty(originalUrl) && !originalUrl.contains(THUMBWIDTH) && !originalUrl.contains(THUMBHEIGHT))
		{
			StringBuilder sb = new StringBuilder(originalUrl);
			sb.append("&").append(THUMBWIDTH).append("=").append(width).append("&").append(THUMBHEIGHT).append("=").append(height);
			originalUrl = sb.toString();
		}
		return originalUrl;
	}

	/**
	 * 按源消息的发送分辨率设置新消息的url与分辨率，再把新消息的url和预览url同步回源消息
	 * 
	 * @param imageSourceMsg
	 * @param newImageMsg
	 */
	public static void reworkImageMessageBySendImageResolutionType(WXMsgSendHandler.ISendImageMsg imageSourceMsg,WXMsgSendHandler.ISendImageMsg newImageMsg) {
		if(isOriginalPicRelatedType(newImageMsg))
		{
			// The new message's URL is rewritten only if it has no YWOriginalImage yet, so a URL
			// that already states its resolution keeps it. The send type is set at the same time
			// so that URL and type agree. getContent must not be null here.
			if(imageSourceMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.BIG_IMAGE && !newImageMsg.getContent().contains("YWOriginalImage"))
			{
				newImageMsg.setContent(reworkURLBasedOnSendImageResolution(newImageMsg,YWEnum.SendImageResolutionType.BIG_IMAGE));
				newImageMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
			}else if(imageSourceMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE && !newImageMsg.getContent().contains("YWOriginalImage"))
			{
				newImageMsg.setContent(reworkURLBasedOnSendImageResolution(newImageMsg,YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
				newImageMsg.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
			}
			
			// Whether or not a rewrite happened, the source message then takes the new message's
			// content and preview URL, so both messages hold the same URLs.
			imageSourceMsg.setContent(newImageMsg.getContent());
			imageSourceMsg.setPreviewUrl(newImageMsg.getImagePreUrl());
		}
	}

	public static String reworkURLBasedOnSendImageResolution(WXMsgSendHandler.ISendImageMsg imsg, YWEnum.SendImageResolutionType sendImageResolutionType) {
		// For related sub types with a known send type, the old flags are stripped and both flags
		// are appended again, always with YWShowOriginal=1. In every other case the content is
		// returned unchanged.
		if(isOriginalPicRelatedType(imsg))
		{
			if(sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE)
			{
				String url = clearOriginalImageParam(imsg);
				return WXUtil.appendParam(url, "YWOriginalImage=0&YWShowOriginal=1").toString();
			}else if(sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE)
			{
				String url = clearOriginalImageParam(imsg);
				return WXUtil.appendParam(url, "YWOriginalImage=1&YWShowOriginal=1").toString();
			}
		}
		return imsg.getContent();
	}
	
	private static String clearOriginalImageParam(WXMsgSendHandler.ISendImageMsg imsg)
	{
		String url = imsg.getContent();
		url = WXUtil.clearUrl(url);
		url = url.replaceAll("&YWOriginalImage=0","");
		url = url.replaceAll("&YWOriginalImage=1","");
		url = url.replaceAll("&YWShowOriginal=1","");
		url = url.replaceAll("&YWShowOriginal=0","");
		
		url = url.replaceAll("YWOriginalImage=0","");
		url = url.replaceAll("YWOriginalImage=1","");
		url = url.replaceAll("YWShowOriginal=1","");
		url = url.replaceAll("YWShowOriginal=0","");
		url = WXUtil.removeLastQuestionMark(url);
		return url;
	}

	/**
	 * 在进行云同步、同步时，通过message的extData信息用于处理原图逻辑
	 * 
	 * @param item
	 * @param extDataJsonObject
	 * @throws JSONException
	 */
	public static void useExtDataToProcessCloudSyncPicMessage(MessageItem item, JSONObject extDataJsonObject)
			throws JSONException {
		
		if(IMChannel.DEBUG && extDataJsonObject != null)
		{
			WxLog.d("OriginalImageRelatedProtocolProcesser@OriginalPic", "［漫游］ jsonObject： " + extDataJsonObject.toString());
		}
		
		try {
			// The w and h values inside imgSize are read with getInt. If either is missing, the
			// exception reaches the outer catch, and the extData and feedback_info steps are
			// skipped.
			if (extDataJsonObject.has("imgSize")) {
				JSONObject imgSize = extDataJsonObject.getJSONObject("imgSize");

				int imgWidth = imgSize.getInt("w");
				int imgHeight = imgSize.getInt("h");
				if(IMChannel.DEBUG)
				{
					WxLog.d("OriginalImageRelatedProtocolProcesser@OriginalPic", "漫游，带下来imgWidth = " + imgWidth + " , imgHeight = " + imgHeight);				
				}
				
				if(item != null)
				{
					item.setWidth(imgWidth);
					item.setHeight(imgHeight);
					
					if(IMChannel.DEBUG)
					{
						WxLog.d("OriginalImageRelatedProtocolProcesser@OriginalPic","设置给MessageItem@"+ item.hashCode());
					}
				}
			}
			
			if (extDataJsonObject.has("extData")) {
				JSONObject jsonObject = null;
				// extData may be a nested object or a JSON string, so the string form is parsed as
				// a fallback. If that fails too, the method returns before reaching the
				// feedback_info step.
				try {
					jsonObject = extDataJsonObject.getJSONObject("extData");
				} catch (JSONException e) {
					try {
						String jsonString = extDataJsonObject.getString("extData");
						jsonObject = new JSONObject(jsonString);
					} catch (Exception ee) {
						return;
					}
				}
				// The values 0 and 1 set the send type and, when content exists, rewrite the URL
				// to match; any other value is ignored.
				if (jsonObject.has("YWOriginalImage")) {
					int SendImageResolution = jsonObject.getInt("YWOriginalImage");
					if(item != null)
					{
						if(SendImageResolution == 0){
							item.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
							if(item.getContent() != null)
							{
								item.setContent(reworkURLBasedOnSendImageResolution(item,YWEnum.SendImageResolutionType.BIG_IMAGE));
							}
						}else if(SendImageResolution == 1){
							item.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
							if(item.getContent() != null)
							{
								item.setContent(reworkURLBasedOnSendImageResolution(item,YWEnum.SendImageResolutionType.ORIGINAL_IMAGE));
							}
						}
					}
				}
				
				if (jsonObject.has("fileSize")) {
					// A fileSize that cannot be read as an int throws, and the outer handler
					// catches it.
					int fileSize = jsonObject.getInt("fileSize");
					if(item != null)
					{
						item.setFileSize(fileSize);
					}
				}
			}
			
			if(extDataJsonObject.has("feedback_info"))
			{
				String feedback_info = extDataJsonObject.optString("feedback_info");
				
				Map<String,String> map = item.getMsgExInfo();
				if(map == null)
				{
					map = new HashMap<String,String>();
				}
				map.put("feedback_info",feedback_info);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, and values already applied to item before the
			// failure stay applied.
			WxLog.e("WxException", e.getMessage(), e);
		}
	}
	
	public static boolean isReworkedOriginalPicMessageByExtData(MessageItem item, boolean isReworkedOriginalPic,JSONObject jsonObject) {
		// Returns true as soon as the key exists, even for values other than 0 or 1, which leave
		// the type unchanged. Without the key, the caller's flag is passed back unchanged.
		if(jsonObject.has("YWOriginalImage"))
		{
			int origninalStatus = jsonObject.optInt("YWOriginalImage");
			
			if(origninalStatus == 0)
			{
				item.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
			}else if(origninalStatus == 1)
			{
				item.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
			}
			
			isReworkedOriginalPic = true;
		}
		return isReworkedOriginalPic;
	}
	
	public static void reworkImageMessageItem(MessageItem item,String oldServerMsgId,boolean needCropGifImagePreUrl) {
		// The type is derived from the content URL first, and then the size and preview URL are
		// rebuilt from oldServerMsgId.
		generateImageResolutionType(item);
		generateImagePreViewUrl(item, oldServerMsgId, needCropGifImagePreUrl);
	}

	public static void generateImageResolutionType(MessageItem item) {
		// YWOriginalImage=1 is checked before =0, and content with neither flag leaves the type as
		// it was.
		if(item != null && !TextUtils.isEmpty(item.getContent()) && item.getContent().contains("YWOriginalImage=1"))
		{
			item.setSendImageResolutionType(YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
		}else if(item != null && !TextUtils.isEmpty(item.getContent()) && item.getContent().contains("YWOriginalImage=0"))
		{
			item.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
		}
	}

	public static void generateImagePreViewUrl(MessageItem item,String oldServerMsgId,boolean needCropGifImagePreUrl) {
		ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
		WxLog.d(TAG,"generateImagePreViewUrl " + packer);
		// oldServerMsgId is handled as a URL here and must not be null. Its width and height query
		// values set the item size, and each defaults to -1 when absent.
		String serverMsgUrl = oldServerMsgId;
		Rect imgSize = generateImageSize(serverMsgUrl);
		Rect imgSizeAfterCrop = packer.getPreImageSize(imgSize);
		item.setWidth(imgSize.width());
		item.setHeight(imgSize.height());

		String imagePreUrl = WXUtil.checkHttpUrl(item.getImagePreUrl());
		if (serverMsgUrl.startsWith("http") && serverMsgUrl.contains("mobileimweb/fileupload/downloadPriFile.do")) {
			imagePreUrl = serverMsgUrl.replace("downloadPriFile.do", "getThumbnail.do").replace("&YWOriginalImage=0", "")
					.replace("&YWOriginalImage=1", "").replace("&YWShowOriginal=1", "").replace("&YWShowOriginal=0", "");
		}
		// Cropping is optional, but the size parameters are always added afterwards, and an empty
		// preview stays empty.
		if(needCropGifImagePreUrl && !TextUtils.isEmpty(imagePreUrl)){
			imagePreUrl = cropAndReworkImagePreUrl(imagePreUrl, imgSizeAfterCrop.width(), imgSizeAfterCrop.height());
		}
		imagePreUrl = generateNewSizeThumnailImageUrl(imagePreUrl,imgSizeAfterCrop.width(), imgSizeAfterCrop.height());
		item.setPreviewUrl(imagePreUrl);
	
	}
	
	/**
	 * Crops with the packer's default image dimensions, and reworkGifThumnailUrl does the same
	 * with the GIF defaults.
	 */
	public static String reworkImageThumnailUrl(String thumnailUrl)
	{
		ImageMsgPacker imagePacker = new ImageMsgPacker(IMChannel.getApplication());
		return cropAndReworkImagePreUrl(thumnailUrl, imagePacker.getDefaultWidth(), imagePacker.getDefaultHeight());
	}
	
	public static String reworkGifThumnailUrl(String thumnailUrl)
	{
		ImageMsgPacker imagePacker = new ImageMsgPacker(IMChannel.getApplication());
		return cropAndReworkImagePreUrl(thumnailUrl, imagePacker.getDefaultGifWidth(), imagePacker.getDefaultGifHeight());
	}

	public static String cropAndReworkImagePreUrl(String imagePreUrl, int defaultWidth, int defaultHeight) {
		// The URL always passes through WXUtil.clearUrl. Non-CDN URLs and CDN GIFs come back in
		// that cleared form, and only other CDN URLs get a thumbnail added for the given size.
		String purifiedURL	= WXUtil.clearUrl(imagePreUrl);
		if(!TextUtils.isEmpty(purifiedURL))	{
			 if((CDNUtil.isCDNUrl(purifiedURL))){
				 if(WXUtil.isGif(purifiedURL)){
					 return purifiedURL;
				 }
				 else{
					 purifiedURL=WXUtil.addThumbnailForCDN(purifiedURL, defaultWidth,defaultHeight);
				 }
			 }
		}
		return purifiedURL;
	}

	/**
	 * cdn downloadPriFile.do?width=10&height=1
	 * 
	 * @param url
	 * @return
	 */
	public static Rect generateImageSize(String url) {
		Rect rect = new Rect(0, 0, -1, -1);
		if (!TextUtils.isEmpty(url)) {
			String[] splits1 = url.split("\\?");
			if (splits1 != null && splits1.length == 2) {
				String targetUrl = splits1[1];
				if (targetUrl != null) {
					String[] splits2 = targetUrl.split("\\&");
					if (splits2 != null && splits2.length > 0) {
						for (String temp : splits2) {
							if (temp != null) {
								String[] splits3 = temp.split("\\=");
								if (splits3 != null && splits3.length == 2) {
									// Values with a sign or any non-digit are skipped, and a later
									// duplicate key overwrites an earlier one.
									if (splits3[0].equals("width") && TextUtils.isDigitsOnly(splits3[1])) {
										rect.right = Integer.parseInt(splits3[1]);
									} else if (splits3[0].equals("height") && TextUtils.isDigitsOnly(splits3[1])) {
										rect.bottom = Integer.parseInt(splits3[1]);
									}
								}
							}
						}
					}
				}
			}
		}
		return rect;
	}
	
	
	// 子类型 1、6、7 为与原图相关的图片消息
	public static boolean isOriginalPicRelatedType(IMsg imessage)
	{
		if(imessage.getSubType() == 1 || imessage.getSubType() == 6 || imessage.getSubType() == 7)
			return true;
		return false;
	}
	
	public static boolean hasOriginalImageAtServerJudgeByURL(String url, IImageMsg imageMsg)
	{
		// Either signal is enough, so a null url paired with an ORIGINAL_IMAGE message still
		// returns true.
		if (url != null && url.startsWith("http") && url.contains("YWOriginalImage=1"))
			return true;
		
		if(imageMsg != null && imageMsg.getSendImageResolutionType() == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE)
		{
			return true;
		}
		return false;
	}

}
