package com.ut.share.executor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.utils.ShareLinkWrapper;

import java.util.ArrayList;

public class ThirdpartsExecutor extends Executor {

	private ThirdPartsInfo mThirdPartsInfo;

	public ThirdpartsExecutor(Context context, SharePlatform spt) {
		super(context, spt);
	}
	
	public void setThirdPartsInfo(ThirdPartsInfo info)
	{
		mThirdPartsInfo = info;
	}

	@Override
	public boolean doShare() {

	    Intent intent = new Intent(Intent.ACTION_SEND);
		// A null mThirdPartsInfo throws here, outside the try below; Executor.share catches the
		// exception and returns false.
		intent.setComponent(new ComponentName(mThirdPartsInfo.packageName, mThirdPartsInfo.activityName));
		
		intent.putExtra(Intent.EXTRA_SUBJECT, mShareData.getSubject());
		
		String shareContent = genShareContent();
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		
		if (mShareData.getPicUri() != null || mShareData.getQRCodeUri() != null) {
			intent.setType("image/*");
			// When both a QR code and a picture exist, only the QR code is attached.
			if (mShareData.getQRCodeUri() != null) {
				intent.putExtra(Intent.EXTRA_STREAM, mShareData.getQRCodeUri());
			}else {
				intent.putExtra(Intent.EXTRA_STREAM, mShareData.getPicUri());
			}
		} else {
			intent.setType("text/plain");
		}

		try {
		    // FLAG_ACTIVITY_NEW_TASK allows a launch from a non-activity context; if the target
		    // activity cannot be started, the method returns false.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isDirectly() {
		return false;
	}
	
	private String genShareContent()
	{
		String content;
		
		if (mSpt == SharePlatform.SinaWeibo)
		{
			/*
			 * 正文加链接的微博长度达到280时，截短正文，保留链接
			 */
			String ctext = mShareData.getText();
			String clink = chooseLink();
			
			int textLen = ShareLinkWrapper.weiboStringLen(ctext);
			int linkLen = ShareLinkWrapper.weiboStringLen(clink);
			
			// Once text and link together reach 280 units as measured by weiboStringLen, the text
			// is cut with a limit of 240 minus the link length minus one for the space; for
			// example, a 30-unit link gives a limit of 209.
			if (textLen + linkLen >= WEIBO_MAX_LENGTH)
			{
				ctext = ShareLinkWrapper.cutWeiboString(ctext, WEIBO_BRIEF_MAX_LENGTH - (linkLen+1));
			}
			content = ctext + " " + clink;
		} 
		else
		{
			content = mShareData.getText() + " " + chooseLink();
		}
		return content;
	}
	
	private String chooseLink()
	{
		Object nowrapURL = mShareData.getCustomParam(mSpt, "weibo_k_nowrap_url");
		// Only a Boolean TRUE under weibo_k_nowrap_url for mSpt selects the raw link; any other
		// value or type gives the wrapped link.
		if (nowrapURL != null && nowrapURL instanceof Boolean) {
            Boolean islink = (Boolean) nowrapURL;
            if (Boolean.TRUE.equals(islink)) {
                return mShareData.getLink();
            }
        }
		
		return mShareData.getWrappedLink();
	}
	
	private ArrayList<Uri> getpics(){
		ArrayList<Uri> pics = new ArrayList<Uri>();
    	pics.add(mShareData.getPicUri());
    	pics.add(mShareData.getQRCodeUri());
    	return pics;
	}
	
	/**
	 * Target of the explicit intent; both fields go straight into the ComponentName.
	 */
	public static class ThirdPartsInfo
	{
		public String packageName;
		public String activityName;
	}

    @Override
    protected boolean doShare(IShareHandler handler) {
        return false;
    }
	
	private static final int WEIBO_BRIEF_MAX_LENGTH = 240;
	private static final int WEIBO_MAX_LENGTH = 280;

}
