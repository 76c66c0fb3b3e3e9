/*
 * Weixin chat executor: doShare hands off to doWeixinShare, which leaves the friend-circle flag
 * off when mSpt is Weixin, as ExecutorFactory sets it. Handler-based sharing is not supported and
 * returns false.
 */
package com.ut.share.executor;

import android.content.Context;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.sdk.ShareWeixinController;

public class WeixinExecutor extends AbstractWeixinExecutor {

	public WeixinExecutor(Context context, SharePlatform spt,
			ShareWeixinController weixin) {
		super(context, spt, weixin);
	}

	@Override
	public boolean isDirectly() {
		return false;
	}

	@Override
	protected boolean doShare() {
		return doWeixinShare();
	}

	@Override
    protected boolean doShare(IShareHandler handler) {
        return false;
    }

}
