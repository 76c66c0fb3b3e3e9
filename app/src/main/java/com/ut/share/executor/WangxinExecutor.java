/*
 * Sends a share through the Wangxin controller. It sends a text message when there is no picture
 * or no wrapped link, and otherwise a media message with title, text, picture, link and an
 * optional layout. Exceptions are logged and turned into false, and doShare(handler) always
 * returns false.
 */
package com.ut.share.executor;

import android.content.Context;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.sdk.ShareWangxinController;

public class WangxinExecutor extends Executor {

	private ShareWangxinController mWangxin;
	public WangxinExecutor(Context context, SharePlatform spt,
			ShareWangxinController wangxin) {
		super(context, spt);

		mWangxin = wangxin;
	}

	@Override
	public boolean isDirectly() {
		return false;
	}

	@Override
	protected boolean doShare() {
		if (mWangxin == null) {
			return false;
		}
		
		try {
			// getPic, not getPicUri, decides the branch; with no picture the wrapped link is
			// passed even if it is null.
			if (mShareData.getPic() == null) {
				mWangxin.shareTextMessage(
						mShareData.getText(), mShareData.getWrappedLink());
			} else {
				String wlink = mShareData.getWrappedLink();
				// A picture without a link still goes out as a text message, and the picture is
				// not sent.
				if (wlink == null || wlink.length() == 0)
				{
					mWangxin.shareTextMessage(
							mShareData.getText(), wlink);
				} else {
					Object title = mShareData.getCustomParam(SharePlatform.Wangxin, "k_title");
					Object layout = mShareData.getCustomParam(SharePlatform.Wangxin, "k_layout");
					// A missing k_title falls back to the share text and a missing k_layout to
					// null; both are read from the Wangxin parameters.
					mWangxin.shareMediaMessage(
							(title == null) ? mShareData.getText() : title.toString(),  mShareData.getText(), mShareData.getPic(),  wlink,
							(layout == null) ? null: layout.toString());
				}
			}
			
			return true;
			
		} catch (Exception e) {
			Log.e("WangxinExecutor", "share fail", e);
			return false;
		}
	}

	@Override
	protected boolean doShare(IShareHandler handler) {
		return false;
	}

}
