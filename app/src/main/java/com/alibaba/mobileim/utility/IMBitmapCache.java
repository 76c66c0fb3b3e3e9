/*
 * Keeps process-wide LRU caches of decoded bitmaps, bounded in bytes, with one lazily created
 * instance per cache type, plus lazily built default avatars shared by all instances. getInstance
 * picks or creates the instance, and callers then use save and get on it. Each instance registers
 * with MemoryManager, so a low-memory signal empties it. The default avatars are static volatile
 * fields built under one shared lock, shaped as rounded rectangles or circles, with a grayscale
 * variant for the offline state.
 */
package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectHeadImage;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMBitmapCache extends AspectHeadImage implements MemoryManager.MemoryManagerListener{
	public final static int HEAD_CACHE = 1;
	public final static int IMAGE_CACHE = 2;
	public final static int ROUND_HEAD_CACHE = 3;
	public final static int CIRCLE_HEAD_CACHE = 4;
	public final static int EXPRESSION_CACHE = 5;

	private BaseAdvice advice;

	private BaseAdvice uiAdvice;

	private static IMBitmapCache headCache;
	private static IMBitmapCache imageCache;
	private static IMBitmapCache anonymousCache;
	private static IMBitmapCache roundHeadCache;		//圆角头像
	private static IMBitmapCache expressionCache;		//表情图片
	private static IMBitmapCache circleHeadCache;		//圆形头像
	private static volatile Bitmap defaultHead;
	private static volatile Bitmap defaultTribeHead;
	private static volatile Bitmap defaultRoomHead;
	private static volatile Bitmap offlineDefaultHead;
	private static volatile Bitmap offlineDefaultTribeHead;
	/**
	 * Sized in bytes through sizeOf, so the limit passed to the constructor is a byte budget, not
	 * an entry count.
	 */
	private LruCache<String, Bitmap> mBitmaps;
	private int mCacheType;
	private static final Object myLock = new Object();
	private int defaultHeadImageResId;

	static {
		ReportUtil.addClassCallTime(-1434648124);
		ReportUtil.addClassCallTime(-957128451);
	}

	{
		// Instance initializers run before the constructor body, so both advice fields are set
		// before the constructor registers the listener.
		advice = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
		uiAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
	}


	/**
	 * 构造函数
	 * @param maxMemory
	 * @param bitmapCacheType
	 * @param objectName
	 */
	private IMBitmapCache(int maxMemory, int bitmapCacheType, String objectName) {
		mBitmaps = new LruCache<String, Bitmap>(
				maxMemory) {

			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// getByteCount is not available before API 12, so the size is computed as bytes
				// per row times rows; a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000 bytes
				// either way.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				} else {
					return bitmap.getByteCount();
				}
			}
		};
		// The listener key includes the type number, so each type registers under its own name;
		// IMAGE_CACHE and CIRCLE_HEAD_CACHE share one instance, so only one of them registers.
		MemoryManager.getInstance().addListener("BitmapCache"+bitmapCacheType, this);
		
		mCacheType = bitmapCacheType;
		// Overrides the "" initializer at the field declaration, which runs before this body.
		mObjectName = objectName;
	}

	public int getCacheType(){
		return mCacheType;
	}

	public void setCacheType(int cacheType){
		mCacheType = cacheType;
	}


	/**
	 * 获取指定类型的图片缓存
	 * @param cacheType IMBitmapCache.HEAD_CACHE 头像   IMBitmapCache.IMAGE_CACHE 与圆形头像共用缓存   IMBitmapCache.ROUND_HEAD_CACHE 圆角半径头像   IMBitmapCache.CIRCLE_HEAD_CACHE 圆形头像
	 */
	public static synchronized IMBitmapCache getInstance(int cacheType) {
		switch (cacheType) {
		case HEAD_CACHE:
			if (headCache == null) {
				// The int cast applies before the division, so the budget is a fraction of the
				// heap limit in bytes: a 256 MB heap gives 268435456 / 32 = 8388608 bytes, about 8
				// MB.
				final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 32;
				headCache = new IMBitmapCache(maxMemory, cacheType, "headCache");
			}
			return headCache;
		case ROUND_HEAD_CACHE:
			if (roundHeadCache == null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 16;
				roundHeadCache = new IMBitmapCache(maxMemory, cacheType, "roundHeadCache");
			}
			return roundHeadCache;
		case IMAGE_CACHE:
		// Both types fall through to one shared instance, whose cache type is whichever of the two
		// was asked for first.
		case CIRCLE_HEAD_CACHE:
			if (circleHeadCache == null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 16;
				circleHeadCache = new IMBitmapCache(maxMemory, cacheType, "circleHeadCache");
			}
			return circleHeadCache;
		case EXPRESSION_CACHE:
			if (expressionCache == null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 32;
				expressionCache = new IMBitmapCache(maxMemory, cacheType, "expressionCache");
			}
			return expressionCache;
		// Any other type number, including zero or negative values, gets one shared fallback
		// instance.
		default:
			if (anonymousCache == null) {
				final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 32;
				anonymousCache = new IMBitmapCache(maxMemory, cacheType, "anonymousCache");
			}
			return anonymousCache;
		}
	}

	/**
	 * Only instances already created are emptied; they stay in place and keep working afterwards.
	 */
	public static synchronized void clearCache() {
		if (headCache != null) {
			headCache.clear();
		}
		if (imageCache != null) {
			imageCache.clear();
		}
		if (anonymousCache != null) {
			anonymousCache.clear();
		}
		if (circleHeadCache != null) {
			circleHeadCache.clear();
		}
	}

	/**
	 * 缓存bitmap
	 * @param key
	 * @param bitmap
	 */
	public synchronized void save(String key, Bitmap bitmap) {
		// Empty or null keys and null bitmaps are dropped silently instead of being stored.
		if (!TextUtils.isEmpty(key) && bitmap != null) {
			mBitmaps.put(key, bitmap);
		}
	}

	/**
	 * 获取指定key在缓存中的bitmap对象
	 * @param key
	 */
	public synchronized Bitmap get(String key) {
		// An empty or null key returns null without touching the cache, the same result as a miss.
		if(!TextUtils.isEmpty(key)){
			return mBitmaps.get(key);
		}
		return null;
	}

	/**
	 * 清除缓存
	 */
	private synchronized void clear() {
		mBitmaps.evictAll();
	}
	
	/**
	 * @param  online 是否为online头像
	 */
	public Bitmap getDefaultHead(boolean online){
		// Lock-free fast path: once both variants exist, callers never take myLock, and the
		// volatile fields make a finished bitmap visible to other threads.
		if((defaultHead == null) || (offlineDefaultHead == null)){
			synchronized (myLock) {
				// Checked again under the lock because another thread may have built it while this
				// one waited.
				if(defaultHead == null){
					Bitmap origin;
					// A resource id of zero means no custom default avatar was set, so the bundled
					// drawable is used.
					if(getDefaultHeadImageResId()==0){
						origin = BitmapFactory.decodeResource(YWChannel.getApplication().getResources(), R.drawable.aliwx_head_default);
					}else{
						origin = BitmapFactory.decodeResource(YWChannel.getApplication().getResources(), getDefaultHeadImageResId());
					}

					if(origin != null) {
						if(isNeedRoundRectHead()){
							// The second argument is half the decoded width, e.g. 60 for a
							// 120-pixel image; origin is recycled right after, so only the shaped
							// result is kept.
							defaultHead =  IMImageUtils.getRoundBitmap(origin, origin.getWidth()/2, getRoundRectRadius());
						}else{
							defaultHead =  IMImageUtils.getCircleBitmap(origin, origin.getWidth()/2);
						}
						origin.recycle();
					}
				}
				// Built only once the online avatar exists; if decoding failed, both stay null,
				// the method returns null and the next call retries.
				if(offlineDefaultHead == null && defaultHead != null){
					offlineDefaultHead =  IMImageUtils.toGrayscale(defaultHead);
				}
			}
		}
		if(online)
			return defaultHead;
		else
			return offlineDefaultHead;
	}
	
	/**
	 * @param online 是否为online头像
	 */
	public Bitmap getDefaultTribeHead(boolean online){
		// Same double-checked scheme as getDefaultHead, but always from the bundled tribe
		// drawable.
		if((defaultTribeHead == null) || (offlineDefaultTribeHead == null)){
			synchronized (myLock) {
				if(defaultTribeHead == null){
					Bitmap origin = BitmapFactory.decodeResource(YWChannel.getApplication().getResources(), R.drawable.aliwx_tribe_head_default);
					if(origin != null) {
						if(isNeedRoundRectHead()){
							defaultTribeHead =  IMImageUtils.getRoundBitmap(origin, origin.getWidth()/2, getRoundRectRadius());
						}else{
							defaultTribeHead =  IMImageUtils.getCircleBitmap(origin, origin.getWidth()/2);
						}
						origin.recycle();
					}
				}
				if(offlineDefaultTribeHead == null && defaultTribeHead != null){
					offlineDefaultTribeHead =  IMImageUtils.toGrayscale(defaultTribeHead);
				}
			}
		}
		if(online)
			return defaultTribeHead;
		else
			return offlineDefaultTribeHead;
	}
	
	
	/**
	 * Has no offline variant; a failed decode leaves the field null and is retried on the next
	 * call.
	 */
	public Bitmap getDefaultRoomHead(){
		if((defaultRoomHead == null) ){
			synchronized (myLock) {
				if(defaultRoomHead == null){
					Bitmap origin = BitmapFactory.decodeResource(YWChannel.getApplication().getResources(), R.drawable.aliwx_room_head_default);
					if(origin != null) {
						if(isNeedRoundRectHead()){
							defaultRoomHead =  IMImageUtils.getRoundBitmap(origin, origin.getWidth()/2, getRoundRectRadius());
						}else{
							defaultRoomHead =  IMImageUtils.getCircleBitmap(origin, origin.getWidth()/2);
						}
						origin.recycle();
					}
				}
			}
		}
			return defaultRoomHead;
	}

	@Override
	public synchronized int onGetMemory() {
		if(mBitmaps != null){
			// Because sizeOf counts bytes, this is the total byte size of the cached bitmaps.
			return mBitmaps.size();
		}
		return 0;
	}

	@Override
	public synchronized void onLowMemory() {
		if(mBitmaps != null){
			// Drops every entry of this instance; later gets miss until callers save again.
			mBitmaps.evictAll();
			WxLog.d("@mem", getObjectName()+"mBitmaps.evictAll();");
		}
	}

	public String getObjectName() {
		return mObjectName;
	}
	private String mObjectName = "";

	/**
	 * 清除所有缓存
	 */
	public static synchronized void recycleCache(){
		// Empties the created caches first, then drops the references so the next getInstance call
		// for these types builds a fresh instance.
		IMBitmapCache.clearCache();
		headCache = null;
		imageCache = null;
		anonymousCache = null;
		circleHeadCache = null;
	}
	
	
	
	
}
