/*
 * Base for all share executors: a caller obtains one, usually from ExecutorFactory, calls setData,
 * and then calls share or share(handler), each of which runs the matching subclass doShare. Both
 * entry points log any exception and return false instead of throwing. Both also clear mContext
 * once doShare returns or throws.
 */
package com.ut.share.executor;

import android.content.Context;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;
import com.ut.share.data.ShareData;

public abstract class Executor {

	protected Context mContext;
	protected SharePlatform mSpt;
	protected ShareData mShareData;
	
	public Executor(Context context, SharePlatform spt)
	{
		mContext = context;
		mSpt = spt;
	}
	
	/**
	 * 直接分享使用，如短信分享
	 */
	public abstract boolean isDirectly();
	
    public SharePlatform getSharePlatform()
    {
        return mSpt;
    }
     
	/**
	 * Must be called before share; the subclasses read mShareData without checking it for null.
	 */
	public void setData(ShareData data)
    {
        mShareData = data;
    }
	
	public boolean share()
	{
		beforeShare();
        boolean result = false;
        try {
        	if (doShare())
        	{
        		result = true;
        	}
        	// Clearing the context here means a later share on the same instance reaches doShare
        	// with a null mContext.
        	mContext = null;
        } catch (Exception e) {
           Log.e("Executor", "doShare fail", e);
           result = false;
           mContext = null;
        }
        
        return result;
	}
	
	public boolean share(IShareHandler handler)
    {
        boolean result = false;
        beforeShare(); 
        // A null handler falls back to the plain share() path instead of failing.
        if (handler != null) {
            try {
                if (doShare(handler))
                {
                    result = true;
                }
                mContext = null;
            } catch (Exception e) {
               Log.e("Executor", "doShare fail", e);
               result = false;
               mContext = null;
            }
        } else {
            //handler为null,普通分享
            result = share();
        }
        return result;
    }
	
	protected abstract boolean doShare();
	
	protected abstract boolean doShare(IShareHandler handler);
	/**
	 * 分享前需要做的处理
	 */
	private void beforeShare()
	{
		
	}
	
}
