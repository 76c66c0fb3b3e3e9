/*
 * Builds ShareData objects from plain arguments in one call. The first overload also sets the SMS
 * text, custom params and, on request, a 160 by 160 encode entity. The second sets only the page,
 * description, image and link fields.
 */
package com.ut.share.component;

import android.graphics.Bitmap;

import com.ut.share.data.ShareData;
import com.ut.share.data.ShareParamKey;
import com.ut.share.utils.ShareEncodeEntity;

import java.util.Map;

public final class ShareAPIHelper {

	/**
	 * 生成ShareData
	 */
	public static ShareData genShareData(String businessId, String title, String shareText, String shareSmsText, Bitmap shareImg, String shareUrl, boolean genQRCode, Bitmap center, Map<ShareParamKey, Object> params) {
		ShareData shareData = new ShareData();
		shareData.setShareInfo(businessId, title, null, shareText, shareUrl);
		shareData.setPic(shareImg);
		// A null SMS text leaves the message text as it was instead of setting it to null.
		if(shareSmsText!=null){
			shareData.setMessageText(shareSmsText);
		}
		shareData.setCustomParams(params);
		// With genQRCode false no encode entity is attached, and the center bitmap is ignored.
		if (genQRCode) {
			ShareEncodeEntity encodeEntity = new ShareEncodeEntity(shareData, 160, 160);
			if(center != null)
				encodeEntity.setCenterTwoDimensionCodeBitmap(center);
			shareData.setEncodeInfo(encodeEntity);
		}
		return shareData;
	}

	/**
	 * 生成ShareData，带描述和图片链接
	 */
	public static ShareData genShareData(String pageName, String title, String description, String link, Bitmap imgPic, String imgUrl) {
		ShareData shareData = new ShareData();
		shareData.setShareInfo(pageName, title, description, imgPic, imgUrl, link, null);
		return shareData;
	}
	
}
