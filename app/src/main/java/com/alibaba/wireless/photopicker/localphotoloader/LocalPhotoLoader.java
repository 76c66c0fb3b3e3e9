/*
 * Loads local image files into ImageViews on background threads and keeps the decoded bitmaps in a
 * byte-sized LRU cache held by one lazily created instance. intoView answers from the cache when
 * it can. Otherwise it shows a placeholder, tags the view with its Request and starts a thumbnail
 * or full decode, recording each in-flight path in a synchronized set. A missing thumbnail falls
 * back to a downsampled decode of the file. Results are posted through Handler_, where the path is
 * freed, the bitmap is cached, and the bitmap is bound only if the view still carries that
 * request.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LocalPhotoLoader {
	/**
	 * Upper bound on paths loading at once; a request that finds the set full keeps its
	 * placeholder and is not queued.
	 */
	private final int MAX_TASK = 30;
	private Set mConcurrentset;
	/**
	 * When false, intoView still sets the placeholder and tag but starts no load; setStartLoading
	 * itself restarts nothing.
	 */
	private boolean mIsLoading = true;
	private BitmapCache mBitmapCache;
	/**
	 * Divisor for the cache size, so the cache gets a quarter of available memory.
	 */
	private static int PRESENT = 4;
	private static LocalPhotoLoader mInstance;

	private LocalPhotoLoader() {
		mConcurrentset = Collections.synchronizedSet(new HashSet());
		mBitmapCache = new BitmapLruCache(getAvailMemory());
	}

	public void setStartLoading(boolean mIsLoading) {
		this.mIsLoading = mIsLoading;
	}

	public static LocalPhotoLoader getInstance() {
		if (mInstance == null) {
			mInstance = new LocalPhotoLoader();
		}
		return mInstance;
	}

	class BaseLoad {
		ImageView mView;
		Request mRequest;

		public BaseLoad(ImageView mView, Request mRequest) {
			this.mView = mView;
			this.mRequest = mRequest;
		}

	}

	public class ThumbLoadRunnable extends BaseLoad implements Runnable {

		public ThumbLoadRunnable(ImageView mView, Request mRequest) {
			super(mView, mRequest);
		}

		@Override
		public void run() {
			Bitmap bitmap = getImageThumbnail(AppUtil.getApplication(),
					AppUtil.getApplication().getContentResolver(), mRequest.mPath);
			// The path stays in the in-flight set across the fallback, so it is freed only when
			// the original decode ends.
			if (bitmap != null) {
				setImageViewBitmapByLoad(mView, mRequest, bitmap);
				if (Global.isDebug()) {
					Log.i("LocalPhotoLoader", "ThumbLoadRunnable");
				}
			} else {
				// 没有系统缩略图时退回到解码原图
				AliThreadPool.runInBackground(new OriginalLoadRunnable(mView, mRequest));
			}
		}

	}

	public class OriginalLoadRunnable extends BaseLoad implements Runnable {

		public OriginalLoadRunnable(ImageView mView, Request mRequest) {
			super(mView, mRequest);
		}

		@Override
		public void run() {
			Bitmap bitmap = getImage(mRequest.mPath, mRequest.mTargetWidth, mRequest.mTargetHeight);
			if (bitmap != null) {
				setImageViewBitmapByLoad(mView, mRequest, bitmap);
				if (Global.isDebug()) {
					Log.i("LocalPhotoLoader", "OriginalLoadRunnable");
				}
			} else {
				// On failure only the path is freed; the view keeps its placeholder and is not
				// bound again.
				onFail(mRequest.mPath);
			}
		}

	}

	private void setImageViewBitmapByLoad(final ImageView view, final Request requset, final Bitmap bitmap) {
		if (view == null) {
			return;
		}
		if (bitmap == null) {
			return;
		}
		// The callback frees the path and fills the cache before it checks the tag, so the rebind
		// below finds the path free or, for the same key, a cache hit.
		Handler_.getInstance().post(new Runnable() {

			public void run() {
				onSucess(requset.mPath);
				// The entry is keyed by stable key, so a thumbnail and a full decode of the same
				// file are cached separately.
				mBitmapCache.put(requset.mStableKey, bitmap);
				// 视图可能已被复用到其他请求
				if (view.getTag() == requset) {
					view.setImageBitmap(bitmap);
				} else if (view.getTag() instanceof Request) {
					// The newer request was not started while this path was in flight, so bind
					// it again now that the path is free.
					intoView(view, (Request) view.getTag());
				}
			}
		});
	}

	public void intoView(ImageView imageView, Request request) {
		if (imageView == null) {
			return;
		}
		if (request == null) {
			return;
		}
		// A cache hit sets the bitmap and the tag and returns at once, before the placeholder is set.
		if (mBitmapCache.containsKey(request.mStableKey)) {
			imageView.setImageBitmap(mBitmapCache.get(request.mStableKey));
			imageView.setTag(request);
			return;
		}
		imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(request.mDefaultId));
		imageView.setTag(request);
		// Requests over the cap are dropped; the view keeps the placeholder until intoView is
		// called for it again.
		if (mConcurrentset.size() == MAX_TASK) {
			return;
		}
		// A path that is already loading is not queued again; when that load finishes for an
		// earlier request of this view, the view is bound again.
		if (mConcurrentset.contains(request.mPath)) {
			if (Global.isDebug()) {
				Log.i("mConcurrentset", "contain " + mConcurrentset.size());
			}
			return;
		}
		if (!mIsLoading) {
			return;
		}
		// The path is marked before the task starts, and only onfinish removes it, after a success
		// or a failed original decode.
		mConcurrentset.add(request.mPath);
		if (Global.isDebug()) {
			Log.i("mConcurrentset", "start " + mConcurrentset.size());
		}
		if (request.mBitmapType == Request.THUMB) {
			AliThreadPool.runInBackground(new ThumbLoadRunnable(imageView, request));
		} else {
			AliThreadPool.runInBackground(new OriginalLoadRunnable(imageView, request));
		}
	}

	private Bitmap getImage(String path, int reqWidth, int reqHeight) {
		// If the bounds pass could not read the file, the options still have inJustDecodeBounds
		// set, so this returns null and the caller reports failure.
		return BitmapFactory.decodeFile(path, getBitmapOption(path, reqWidth, reqHeight));
	}

	private BitmapFactory.Options getBitmapOption(String targetPicturePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeFile(targetPicturePath, options);
		return calculateOptions(options, reqWidth, reqHeight);
	}

	private BitmapFactory.Options calculateOptions(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		if (options == null) {
			return null;
		}

		int picWidth = options.outWidth;
		int picHeight = options.outHeight;

		if (picWidth > 0 && picHeight > 0) {
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			// RGB_565 uses two bytes per pixel and has no alpha, which is half the memory of
			// ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return options;
	}

	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Example: a 4000x2000 image for 400x400 gives a height ratio of 5 and a width ratio of
		// 10, and the smaller ratio of 5 is kept, giving about 800x400. With both targets 0 the
		// sample size stays 1. A single zero target divides to infinity, which rounds to
		// Integer.MAX_VALUE, so the other side's ratio wins.
		if ((reqWidth > 0 || reqHeight > 0) && (height > reqHeight || width > reqWidth)) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap getImageThumbnail(Context context, ContentResolver cr, String imagepath) {
		ContentResolver testcr = context.getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, };
		String whereClause = MediaStore.Images.Media.DATA + " = ?";
		// Finds the media id of the row whose DATA column equals the path; when no row matches,
		// there is no thumbnail and null is returned.
		Cursor cursor = QContentResolver.query(testcr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				whereClause, new String[] { imagepath }, null);
		int _id = 0;
		String imgpath = "";
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		if (cursor.moveToFirst()) {
			int _idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int _dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// If several rows match, the loop leaves the last row's id.
			do {
				_id = cursor.getInt(_idColumn);
				imgpath = cursor.getString(_dataColumn);
			} while (cursor.moveToNext());
		}
		cursor.close();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A null result sends ThumbLoadRunnable on to the full decode of the file.
		return MediaStore.Images.Thumbnails.getThumbnail(cr, _id, MediaStore.Images.Thumbnails.MINI_KIND, options);
	}

	/**
	 * 缓存大小取可用内存的 1/PRESENT
	 */
	private static int getAvailMemory() {
		ActivityManager am = (ActivityManager) AppUtil.getApplication().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is floored at 1024 bytes. Example: 2 GiB available gives 536870912, which fits
		// an int. 16 GiB gives 4294967296, which does not fit, so the cap Integer.MAX_VALUE / 4
		// (536870911) is used instead.
		long size = Math.max(1 * 1024, mi.availMem);
		if ((int) (size / PRESENT) != size / PRESENT) {
			return Integer.MAX_VALUE / PRESENT;
		} else {
			return (int) (size / PRESENT);
		}
	}

	public void clearCache() {
		mBitmapCache.clear();
		// Loads already in flight still complete afterwards; they remove their paths again and
		// refill the cache.
		mConcurrentset.clear();
	}

	private void onSucess(String path) {
		onfinish(path);
	}

	private void onFail(String path) {
		onfinish(path);
	}

	/**
	 * Freeing the path lets intoView start a new load for it.
	 */
	private void onfinish(String path) {
		mConcurrentset.remove(path);
	}

}
