/*
 * Sends a share through the Selrovel controller, taking the title, thumbnail path and source label
 * from ShareData custom parameters. The constructor fixes selrovelShareType to "SMS" for chat and
 * to "DYNAMIC2" otherwise, and each doShare call passes it to the controller. Only the plain
 * doShare path sends; doShare(handler) returns false.
 */
package com.ut.share.executor;

import android.content.Context;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.sdk.ShareSelrovelController;

public class SelrovelExecutor extends Executor {

	private ShareSelrovelController mSelrovel;
	private String selrovelShareType;
	public SelrovelExecutor(Context context, SharePlatform spt,
	        ShareSelrovelController selrovel,boolean isChat) {
		super(context, spt);

		mSelrovel = selrovel;
		if (isChat) {
		    selrovelShareType = "SMS";
		} else {
		    selrovelShareType = "DYNAMIC2";
		}
	}

	@Override
	public boolean isDirectly() {
		return false;
	}

	@Override
	protected boolean doShare() {
		if (mSelrovel == null) {
			return false;
		}
		
		try {
			
			// The title is read from the SelrovelChat parameters whatever mSpt is, while the source
			// label below is read from mSpt's parameters.
			Object title = mShareData.getCustomParam(SharePlatform.SelrovelChat, "k_title");
			Object activity = mShareData.getCustomParam(SharePlatform.SelrovelShare, "k_share_activity");
			Object isdoll = mShareData.getCustomParam(SharePlatform.SelrovelShare, "k_1212");
			String activityStr = "";
			if (activity != null) {
			    activityStr = activity.toString();
			}
			
			// With no k_title, the share text doubles as the message title.
			String msgTitle = ((title == null) ? mShareData.getText() : title.toString()); 
			String thumbpicPath = null;
			// The picture takes priority over the QR code, and getPath keeps only the URI's path;
			// with neither, thumbpicPath stays null and the controller gets only the thumbnail
			// URL.
			if (mShareData.getPicUri() != null) {
				thumbpicPath = mShareData.getPicUri().getPath();
			} else  if (mShareData.getQRCodeUri() != null) {
				thumbpicPath = mShareData.getQRCodeUri().getPath();
			}
			
			Object lwfrom = mShareData.getCustomParam(mSpt, "k_from");
			// A missing k_from for mSpt falls back to a fixed source label.
			String from = lwfrom == null ? "手机淘宝" : lwfrom.toString();
			
			// The fixed title replaces any other title only when mSpt.getValue() equals the
			// SelrovelActivity name.
			if (SharePlatform.SelrovelActivity.toString().equals(mSpt.getValue())) {
			    msgTitle = "分享宝贝赢来往免单";
			}

			mSelrovel.share(msgTitle, mShareData.getText(),
					mShareData.getWrappedLink(), thumbpicPath,mShareData.getThumbPicUrl(),
					from,selrovelShareType);
			
			return true;
			
		} catch (Exception e) {
			// Any exception from the data or the controller is logged and reported as false.
			Log.e("SelrovelExecutor", "share fail", e);
			return false;
		}
	}

	@Override
	protected boolean doShare(IShareHandler handler) {
		return false;
	}

}
