/*
 * Default plugin built around a PluginContext. start lazily creates the file cache once, and the
 * cache methods forward to it. They answer null, false or 0 when no file cache exists, which
 * happens when the context has an empty fileCacheName. resetContext later rewrites the cache
 * lifetime in place. The enable flag starts true until setEnable changes it.
 */
package com.alibaba.wireless.mx.plugin;

import android.text.TextUtils;

import com.alibaba.wireless.mx.cache.ACacheSupport;
import com.alibaba.wireless.mx.cache.FileCacheImpl;
import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.cache.SafeCache;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.utils.ResLogger;

public abstract class DefPlugin extends AMPlugin {

	protected IMCache mFileCache;
	
	protected IMBuildInCache mBuildInCache;

	/**
	 * Read and set only inside the synchronized start, so repeated or concurrent start calls set
	 * up the caches once.
	 */
	private boolean mInited = false;
	
	private PluginContext mContext;
	
	private boolean enable = true;
	
	public DefPlugin(PluginContext context){
		this.mContext = context;
	}

	public synchronized void start() {
		if(!mInited){
			//初始化附带的缓存
			setupBuildInCache();
			
			//初始化File缓存
			setupFileCache();
			
			
			mInited = true;
			// The size is logged in KB and the time in milliseconds; for example, a config size of
			// 5 reaches here as 5242880 bytes and prints as 5120kb.
			ResLogger.d("初始化 plugin : " + mContext.toString() + " , cacheSize : " + (mContext.fileCacheSize/1024) + "kb , cacheTime : " + (mContext.fileCacheTime) + "ms");
		}
	}
	
	
	/**
	 * Empty hook for subclasses; while mBuildInCache stays null, getBuildInCache(String) returns
	 * null.
	 */
	protected void setupBuildInCache(){
		
	}
	
	protected void setupFileCache(){
		if(!TextUtils.isEmpty(mContext.fileCacheName)){
			//初始化缓存
			SafeCache cache = new SafeCache(new FileCacheImpl(mContext.context, mContext.fileCacheName, mContext.fileCacheSize , mContext.fileCacheTime));
			((FileCacheImpl)cache.getReal()).setPlugin(mContext.plugin);
			mFileCache = cache;
		}
	}
	
	
	public final String getName() {
		return mContext.plugin;
	}





	public IMCache getFileCache(){
		return mFileCache;
	}

	
	
	public boolean putCache(String key, Object cache) {
		if(getFileCache() != null){
			return getFileCache().putCache(key, cache);
		}
		return false;
	}

	
	/**
	 * Returns null for every request; only the URL overload consults mBuildInCache.
	 */
	public byte[] getBuildInCache(NetRequest request){
		
		return null;
	}

	
	public byte[] getBuildInCache(String url) {
		if(mBuildInCache != null){
			return mBuildInCache.getBuildInCache(url);
		}
		return null;
	}

	
	public Object getCache(String key){
		return getCache(key, false);
	}
	
	
	public Object getCache(String key, boolean force) {
		if(getFileCache() != null){
			Object cache = getFileCache().getCache(key, force);
			if(cache != null){
				return cache;
			}
		}

		return null;
	}
	
	/**
	 * The class argument is ignored, replacing AMPlugin's null default with a plain file-cache
	 * lookup.
	 */
	public Object getCache(String key, boolean force, Class cls){
		return getCache(key, force);
	}
	

	
	public boolean removeCache(String key) {
		if(getFileCache() != null){
			return getFileCache().removeCache(key);
		}
		return false;
	}

	
	public void lazyInit() {
		
	}

	public void resetContext(PluginContext context){
		if(context == null)return;
		// Only a SafeCache wrapping an ACacheSupport is retuned, and mContext itself is not
		// replaced; the new context only supplies the time.
		if(this.getFileCache() != null && this.getFileCache() instanceof SafeCache){
			SafeCache cache = (SafeCache)this.getFileCache();
			if(cache.getReal() != null && cache.getReal() instanceof ACacheSupport){
				//修改缓存有效期
				ACacheSupport support = ((ACacheSupport)cache.getReal());
				// A configured time of 0 becomes Integer.MAX_VALUE. Any other value, already in
				// milliseconds from PluginMgr, is set as is.
				if(context.fileCacheTime == 0){
					support.setTime(Integer.MAX_VALUE);
				}else{
					support.setTime(context.fileCacheTime);
				}
				ResLogger.v("plugin : + " + getName() + ", 修改缓存有效期 , cachetime : " + context.fileCacheTime);
			}
		}
	}

	public final PluginContext getContext(){
		return mContext;
	}


	public long size() {
		if(mFileCache != null)return mFileCache.size();
		return 0;
	}

	public void clear() {
		if(mFileCache != null)mFileCache.clear();
	}	

	public boolean isEnable(){
		return this.enable;
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
}
