/*
 * Maps a SharePlatform to the Executor that handles it, giving each executor only the controller
 * it uses. Platforms without a case get null, so callers must check the result before calling
 * setData and share.
 */
package com.ut.share.executor;

import android.content.Context;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareSelrovelController;
import com.ut.share.sdk.ShareWangxinController;
import com.ut.share.sdk.ShareWeixinController;

public class ExecutorFactory {

	public static Executor makeExecutor(Context context, SharePlatform spt,
	        ShareWeixinController weixin, ShareWangxinController wangxin,
	        ShareSelrovelController selrovel) {
		Executor exe = null;
		switch (spt) {
		case SelrovelChat:
		    // Only SelrovelChat is built with isChat true. SelrovelActivity is built the same way as
		    // SelrovelShare.
		    exe =  new SelrovelExecutor(context, spt, selrovel,true);
		    break;
		case SelrovelShare:
		    exe =  new SelrovelExecutor(context, spt, selrovel,false);
			break;
        case SelrovelActivity:
            exe =  new SelrovelExecutor(context, spt, selrovel,false);
            break;
		// Copy and SMS need only the context; the two Weixin platforms share one controller and
		// differ only in the class built.
		case Copy:
		    exe =  new CopyExecutor(context, spt);
			break;
		case SMS:
		    exe =  new MessageExecutor(context, spt);
			break;
		case Weixin:
		    exe =  new WeixinExecutor(context, spt, weixin);
			break;
		case WeixinPengyouquan:
		    exe =  new WeixinPengyouExecutor(context, spt, weixin);
			break;
		case Wangxin:
		    exe =  new WangxinExecutor(context, spt, wangxin);
			break;
        // QZone, SinaWeibo and TencentWeibo all use the generic send intent; the caller still has
        // to call setThirdPartsInfo on the result, because the factory does not set it.
        case QZone:
        case SinaWeibo:
        case TencentWeibo:
            exe = new ThirdpartsExecutor(context, spt);
            break;
        default:
            break;
		}
		
		return exe;
	}
}
