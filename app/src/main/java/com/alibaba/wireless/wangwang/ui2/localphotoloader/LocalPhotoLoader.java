/*
 * Loads local images into ImageViews through one shared instance. A cached bitmap is shown at
 * once; otherwise a placeholder is shown while a pooled background task decodes the file. Each
 * view's tag holds its latest Request, and a finished decode is cached in a runnable posted
 * through Handler_ and bound only if the tag still points to that request. A synchronized set of
 * in-flight paths stops a second decode of the same path and stops new tasks while 30 paths are in
 * flight; a path leaves the set on success or failure. Thumbnail requests query the media store
 * first and fall back to a subsampled decode of the file.
 */
package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LocalPhotoLoader {

	/**
	 * Divisor applied to available system memory to size the cache, so the cache gets a quarter of
	 * the reported free memory.
	 */
	private static int PRESENT = 4;
	private final int MAX_TASK = 30;
	/**
	 * Holds the paths currently being decoded; it is synchronized because failing background tasks
	 * remove entries from other threads.
	 */
	private Set mConcurrentset;
	private BitmapCache mBitmapCache;
	/**
	 * When this is false, a cache miss shows only the placeholder and starts no decode.
	 */
	private boolean mIsLoading = true;
	
	private static LocalPhotoLoader mInstance;
	private LocalPhotoLoader(){
		mConcurrentset = Collections.synchronizedSet(new HashSet());
		// Capacity is in bytes because sizeOf counts bitmap bytes, and it is fixed from free
		// memory when the instance is first created.
		mBitmapCache = new BitmapLruCache((int)getAvailMemory());
	}
	
	public void setStartLoading(boolean isLoading) {
		mIsLoading = isLoading;
	}
	
	public static LocalPhotoLoader getInstance(){
		if(mInstance==null){
			mInstance=new LocalPhotoLoader();
		}
		return mInstance;
	}
	
	/**
	 * Background tasks call this and hand the result to Handler_, so freeing the path, caching and
	 * binding all happen inside the posted runnable.
	 */
	private void setImageViewBitmapByLoad(final ImageView view,final Request requset,final Bitmap bitmap){
		if(view==null||bitmap==null){
			return;
		}
		Handler_.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				// The path is freed before binding, so if the view's newer request has the same
				// path but a different type, intoView below can start its own decode.
				onSucess(requset.mPath);
				mBitmapCache.put(requset.mStableKey, bitmap);
				// This is an identity check: if the view was given another request meanwhile, this
				// bitmap must not replace it.
				if(view.getTag()==requset){
					view.setImageBitmap(bitmap);
				} else if (view.getTag() instanceof Request) {
					// The newer request was not started while this path was in flight, so bind
					// it again now that the path is free.
					intoView(view, (Request) view.getTag());
				}
				
				
			}
		});
	}

	/**
	 * Looks up the request's stable key and binds the cached bitmap on a hit. Otherwise it shows
	 * mDefaultId and, when loading is enabled, the path is not already in flight and fewer than 30
	 * paths are, it records the path and queues a thumbnail or full decode task.
	 */
	public void intoView(ImageView view,Request request) {
		if(view==null||request==null){
			return;
		}
		// A cache hit sets the bitmap directly and updates the view's tag.
		if (mBitmapCache.containsKey(request.mStableKey)) {
			view.setImageBitmap(mBitmapCache.get(request.mStableKey));
			view.setTag(request);
		} else {
			view.setImageDrawable(view.getContext().getResources()
					.getDrawable(request.mDefaultId));
			// The tag is set before queuing so that the finished task can tell whether this
			// request is still current.
			view.setTag(request);
				if (mConcurrentset.size() != MAX_TASK) {
					// A path already in flight starts no second task, so this view keeps the
					// placeholder.
					if (mConcurrentset.contains(request.mPath)) {
						Log.i("mConcurrentset", "contain "+mConcurrentset.size());
					} else if(mIsLoading){
						mConcurrentset.add(request.mPath);
						Log.i("mConcurrentset", "start "+mConcurrentset.size());
						Runnable runnable=null;
						// Any type other than THUMB decodes the file directly.
						if (request.mBitmapType == Request.THUMB) {
							runnable = new ThumbLoadRunnable(view, request);
						} else {
							runnable = new OriginalLoadRunnable(view, request);
						}
						AliThreadPool.runInBackground(runnable);
					}
				}
			}
		}
	
	/**
	 * Decodes the file subsampled toward the request's target size; a null result frees the path
	 * without touching the view.
	 */
	class OriginalLoadRunnable extends BaseLoad implements Runnable {

		public OriginalLoadRunnable(ImageView view, Request request) {
			super(view, request);
		}

		@Override
		public void run() {
			Bitmap bitmap = getImage(mRequest.mPath,
					mRequest.mTargetWidth, mRequest.mTargetHeight);
			if (bitmap != null) {
				setImageViewBitmapByLoad(mView,mRequest,bitmap);
				Log.i("LocalPhotoLoader", "OriginalLoadRunnable");
			}else{
				onFail(mRequest.mPath);
			}

		}

	}

	/**
	 * Asks the media store for a thumbnail; if none comes back, it queues a full-file decode for
	 * the same request, and the path stays in flight until that task finishes.
	 */
	class ThumbLoadRunnable extends BaseLoad implements Runnable {

		public ThumbLoadRunnable(ImageView view, Request request) {
			super(view, request);
		}

		@Override
		public void run() {
			Bitmap bitmap = getImageThumbnail(AppUtil.getApplication(),AppUtil.getApplication().getContentResolver(),
					mRequest.mPath);
			if (bitmap != null) {
				setImageViewBitmapByLoad(mView,mRequest,bitmap);
				Log.i("LocalPhotoLoader", "ThumbLoadRunnable");
			} else {
				 Runnable runnable = new OriginalLoadRunnable(mView, mRequest);
				 AliThreadPool.runInBackground(runnable);

			}

		}

	}

	class BaseLoad {
		ImageView mView;
		Request mRequest;

		public BaseLoad(ImageView view, Request request) {
			mView = view;
			mRequest = request;
		}
	}
	
	/**
	 * Reads the file twice: once for its bounds, then for the real decode with the options derived
	 * from them.
	 */
	private Bitmap getImage(String imagePath, int width, int height) {
		Options option=getBitmapOption(imagePath, width, height);
		return BitmapFactory.decodeFile(imagePath, option);
	}
	
	/**
	 * The bounds-only decode fills outWidth and outHeight without allocating pixels.
	 */
	private Options getBitmapOption(String file,int w,int h){
		 Options opts = new Options();
		 opts.inJustDecodeBounds=true;
		 opts.inScaled = false;
		 BitmapFactory.decodeFile(file, opts);
		 return calculateOptions(opts,w,h);
	}
	private Options calculateOptions(Options opts,int dstWidth, int dstHeight){
		 if(opts==null){
			 return null;
		 }else{
			 int orgWidth = opts.outWidth;
			 int orgHeight = opts.outHeight;
			
			 
			 // If the bounds could not be read, inJustDecodeBounds stays true, so the second
			 // decode returns null and the task calls onFail.
			 if(orgWidth>0&&orgHeight>0){
				 opts.inSampleSize = calculateInSampleSize(opts, dstWidth, dstHeight);
				 opts.inJustDecodeBounds = false;
				 opts.inInputShareable = true;
				 opts.inPurgeable = true;
				 // RGB_565 uses 2 bytes per pixel, which halves cache entries compared with
				 // ARGB_8888.
				 opts.inPreferredConfig = Config.RGB_565;
			 }
		
			 return opts;
		 }
	}
	
	/**
	 * 计算inSampleSize，用于压缩图片
	 */
	private int calculateInSampleSize(Options opts,
			int reqWidth, int reqHeight) {
		
		final int height = opts.outHeight;
		final int width = opts.outWidth;
		int inSampleSize = 1;

		// Example: a 4000x3000 image with a 400x400 target gives ratios 8 (3000/400=7.5, rounded)
		// and 10, and the smaller one, 8, is used. A zero target on one side divides to infinity,
		// which Math.round clamps to Integer.MAX_VALUE, so the other side decides.
		if ((reqWidth > 0 || reqHeight > 0) && (height > reqHeight || width > reqWidth)) {
			
			final int heightRatio = 
					Math.round((float) height / (float) reqHeight);
			
			final int widthRatio = 
					Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		
		return inSampleSize;
	}
	/**
	 * Finds the MediaStore row whose DATA column equals the path and returns its mini thumbnail; a
	 * null cursor or no matching row yields null. The query goes through the context's resolver,
	 * and cr is used only to fetch the thumbnail.
	 */
	public  static Bitmap getImageThumbnail(Context context,
			ContentResolver cr, String imagepath) {
		ContentResolver testcr = context.getContentResolver();
		String[] projection = { Media.DATA, Media._ID };
		String whereClause = Media.DATA + " = ?";
		Cursor cursor = testcr.query(Media.EXTERNAL_CONTENT_URI, projection,
				whereClause, new String[] { String.valueOf(imagepath) }, null);
		int _id = 0;
		Bitmap bitmapnull=null;
		if (cursor == null||cursor.getCount()==0) {
			if (cursor != null) {
				cursor.close();
			}
			return  bitmapnull;
		}

		if (cursor.moveToFirst()) {
			int idcolum = cursor.getColumnIndex(Media._ID);
			int datacolumn = cursor.getColumnIndex(Media.DATA);
			// If several rows match, the loop leaves _id at the last row's id.
			do {
				_id = cursor.getInt(idcolum);
				cursor.getString(datacolumn);

			} while (cursor.moveToNext());
		}
		cursor.close();
		Options options = new Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		// A null result here makes ThumbLoadRunnable fall back to decoding the file.
		bitmap = Thumbnails.getThumbnail(cr, _id, Thumbnails.MINI_KIND, options);
		return bitmap;
	}
	
	/**
	 * Returns a quarter of the free system memory that ActivityManager reports, in bytes; a
	 * non-positive report is replaced by 1024, which gives 256.
	 */
	public static long getAvailMemory() {
		ActivityManager am = (ActivityManager) AppUtil.getApplication().getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);

		 
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		long alluseful = mi.availMem;
		if (alluseful <= 0) {
			alluseful = 1024;
		}
		return alluseful / PRESENT;
	}
	
	/**
	 * Works like getAvailMemory() but divides by the caller's value; a zero divisor throws
	 * ArithmeticException, because this is long division.
	 */
	public static long getAvailMemory(int present) {
		ActivityManager am = (ActivityManager) AppUtil.getApplication().getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		 
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		long alluseful = mi.availMem;
		if (alluseful <= 0) {
			alluseful = 1024;
		}
		return alluseful / present;
	}
	/**
	 * Also forgets the in-flight paths, so the same path can be queued again while an older task
	 * for it is still running.
	 */
	public void clearCache(){
		mBitmapCache.clear();
		mConcurrentset.clear();
	}
	private void onSucess(String requestKey){
		onfinish(requestKey);
	}
	private void onFail(String requestKey){
		onfinish(requestKey);
	}
	/**
	 * Success and failure both end by removing the path from the in-flight set.
	 */
	private void onfinish(String requestKey){
		mConcurrentset.remove(requestKey);
	}
}
