/*
 * Friend-circle counterpart of WeixinExecutor: ExecutorFactory builds it with mSpt set to
 * WeixinPengyouquan, so doWeixinShare sets the friend-circle flag and uses the share text as the
 * title for link shares without k_title. The handler variant returns false.
 */
package com.ut.share.executor;

import android.content.Context;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.sdk.ShareWeixinController;

public class WeixinPengyouExecutor extends AbstractWeixinExecutor {

	
	public WeixinPengyouExecutor(Context context, SharePlatform spt,
			ShareWeixinController weixin) {
		super(context, spt, weixin);
	}
	
	@Override
	protected boolean doShare() {
		return doWeixinShare();
	}

	@Override
	public boolean isDirectly() {
		return false;
	}

	@Override
	protected boolean doShare(IShareHandler handler) {
		return false;
	}
}
