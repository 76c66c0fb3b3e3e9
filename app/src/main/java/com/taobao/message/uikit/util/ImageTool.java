/*
 * Sizes chat images and turns them into local files. getImageInfoFromUrl reads the original width
 * and height from one of three URL forms, falling back to caller sizes or a 100dp square. The View
 * overloads of decideImageSize clamp those sizes between dp bounds, write them into the view's
 * layout params and rewrite the URL for a thumbnail whose derived side is left unclamped. The
 * overload taking a View and an ImageInfo chains the two steps. preloadImageItem runs on a pool
 * thread; when media can't be decoded it swaps in a JPEG that convertImage caches on disk under an
 * MD5 name.
 */
package com.taobao.message.uikit.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.a_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

public final class ImageTool {

	/**
	 * Shared by every rewrite that passes it to a_2.b in decideImageSize; because it is a public
	 * mutable static, reassigning it changes all later thumbnail URLs.
	 */
	public static ImageStrategyConfig imageStrategyConfig = new ImageStrategyConfig.Builder("default",
			72).a();

	static final String TAG = "ImageTool";

	/**
	 * 将url对应的图片（url为空时使用默认图片）以JPEG缓存到磁盘，返回本地路径；失败时返回原url
	 */
	private static String convertImage(String url) {
		// Any throwable, including an interrupt during the wait below, is logged and the current
		// url is returned; that is the input unless a cache path was already assigned.
		try {
			if (TextUtils.isEmpty(url)) {
				int resId = com.alibaba.wireless.R.drawable.aliwx_default_image;
				// The key is the MD5 of the resource id as text, so the default image is encoded
				// once and then reused by every later call.
				File imageFile = new File(new File(FileUtil.getDiskCacheDir(Env.getApplication(), "image")),
						MD5Util.getInstance().getMD5String(String.valueOf(resId)));
				// A zero-length file counts as absent, so an earlier empty write gets redone.
				if (imageFile.exists() && imageFile.length() > 0) {
					url = imageFile.getAbsolutePath();
				} else {
					Bitmap bm = null;
					try {
						bm = BitmapFactory.decodeResource(Env.getApplication().getResources(), resId);
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
						if (bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
							bos.flush();
						}
						bos.close();
					} catch (IOException e) {
						MessageLog.e(TAG, Log.getStackTraceString(e));
					} catch (Throwable e) {
						MessageLog.e(TAG, Log.getStackTraceString(e));
					} finally {
						if (bm != null) {
							bm.recycle();
						}
					}
					// Re-checked after the write; if encoding failed, url keeps its empty or null
					// input value.
					if (imageFile.exists() && imageFile.length() > 0) {
						url = imageFile.getAbsolutePath();
					}
				}
			} else {
				File imageFile = new File(new File(FileUtil.getDiskCacheDir(Env.getApplication(), "image")),
						MD5Util.getInstance().getMD5String(url));
				if (imageFile.exists() && imageFile.length() > 0) {
					url = imageFile.getAbsolutePath();
				} else {
					final File file = imageFile;
					// One latch count turns the async load into a blocking call; whichever
					// listener fires, success or failure, releases it.
					final CountDownLatch downLatch = new CountDownLatch(1);
					ImageLoadRequest imageLoadRequest = ImageLoader2.instance().load(url);
					imageLoadRequest.options.flags = 34;
					imageLoadRequest.successListener = new IPhenixListener<BitmapLoadEvent>() {

						@Override
						public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
							Bitmap bm = null;
							try {
								// The file is written inside the callback, on whatever thread the
								// loader delivers on, not on the waiting thread.
								bm = bitmapLoadEvent.drawable.getBitmap();
								BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
								if (bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
									bos.flush();
								}
								bos.close();
							} catch (IOException e) {
								MessageLog.e(TAG, Log.getStackTraceString(e));
							} catch (Throwable e) {
								MessageLog.e(TAG, Log.getStackTraceString(e));
							} finally {
								if (bm != null) {
									bm.recycle();
								}
							}
							// Counted down only after the write attempt, so a waiter that wakes in
							// time sees the finished file.
							downLatch.countDown();
							return false;
						}
					};

					imageLoadRequest.failListener = new IPhenixListener<LocalLoadFailEvent>() {

						@Override
						public boolean onHappen(LocalLoadFailEvent localLoadFailEvent) {
							downLatch.countDown();
							return false;
						}
					};
					imageLoadRequest.fetch();
					// Waits at most one second; on timeout the check below usually fails and the
					// original url is returned, though a late callback can still fill the cache
					// for the next call.
					downLatch.await(1000, TimeUnit.MILLISECONDS);
					if (file.exists() && file.length() > 0) {
						url = file.getAbsolutePath();
					}
				}
			}
		} catch (Throwable e) {
			MessageLog.e(TAG, Log.getStackTraceString(e));
		}
		return url;
	}

	/**
	 * Returns {width, height} in pixels, clamped like the View overload with a fixed 189dp maximum
	 * and 106.5dp minimum; url is not read. At density 2 the bounds are 378 and 213, so w=100,
	 * h=400 gives ratio 4, height 378, width (int)(378*0.25)=94, raised to 213, result {213, 378}.
	 */
	public static int[] decideImageSize(int w, int h, @Nullable String url) {
		int maxW;
		int maxH;
		int minW;
		int minH;
		int pictureW;
		int pictureH;
		float ratio;
		Application currentApplication = Env.getApplication();
		// Non-positive input becomes a 100dp square, so the ratio is 1 and the width branch runs.
		if (w <= 0 || h <= 0) {
			w = h = dip2px(currentApplication, 100);
		}
		maxW = maxH = dip2px(currentApplication, 189);
		minW = minH = dip2px(currentApplication, 106.5f);
		// Float division keeps fractional ratios; integer division would make any portrait image
		// with h < 2w come out as 1.
		ratio = (float) (h) / (float) (w);
		if (ratio > 1) {
			// ratio>1: height is constrained first
			pictureH = constrain(h, minH, maxH);
			pictureW = constrain((int) (pictureH * (1.0f / ratio)), minW, maxW);
		} else {
			// ratio<=1: width is constrained first
			pictureW = constrain(w, minW, maxW);
			pictureH = constrain((int) (pictureW * ratio), minH, maxH);
		}
		return new int[]{pictureW, pictureH};
	}


	/**
	 * parse the new type of netImage url
	 * new type of netImage url is like :
	 * http://img.img/a/b/0/2/3/-100-200.jpg
	 */
	private static boolean isNewTypePicUrl(String url) {
		// find() matches anywhere in the string, e.g. "-100-200." in ".../3/-100-200.jpg".
		Pattern pattern = Pattern.compile("-(\\d+)-(\\d+)\\.");
		Matcher matcher = pattern.matcher(url);
		return matcher.find();
	}

	/**
	 * Uses the same 189dp and 106.5dp bounds as the int-only overload.
	 */
	public static ImageInfo decideImageSize(@androidx.annotation.NonNull View view, int w, int h, @Nullable String url, @Nullable String cacheId) {
		return decideImageSize(view, w, h, url, cacheId, 189, 106.5f);
	}

	/**
	 * decide image size according to given width and height and url
	 *
	 * @param view     view whose layout params get the constrained size
	 * @param w        original width
	 * @param h        original height
	 * @param url      image url
	 * @param cacheId  "1" appends thumb_width/thumb_height to the url instead of rebuilding it
	 * @param maxSideL the largest side W or H can reach, in dp
	 * @param minSideS the minmum side W or H can reach, in dp
	 * @return corresponding ImageInfo
	 */
	@androidx.annotation.NonNull
	public static ImageInfo decideImageSize(@androidx.annotation.NonNull View view, int w, int h,
											@Nullable String url,
											@Nullable String cacheId,
											float maxSideL, float minSideS) {
		int maxW;
		int maxH;
		int minW;
		int minH;
		int pictureW;
		int pictureH;
		// thumbnail size: the side derived from the ratio is not constrained
		int thumbW;
		int thumbH;

		float ratio;
		Application currentApplication = Env.getApplication();
		if (w <= 0 || h <= 0) {
			w = h = dip2px(currentApplication, 100);
		}
		maxW = maxH = dip2px(currentApplication, maxSideL);
		minW = minH = dip2px(currentApplication, minSideS);
		ratio = (float) (h) / (float) (w);
		if (ratio > 1) {
			// ratio>1: height is constrained first
			pictureH = constrain(h, minH, maxH);
			// The thumbnail width comes from the clamped height and the ratio, before the width
			// clamp, so the thumbnail keeps the aspect ratio while the view may not: at density 2,
			// w=100, h=400 gives a 213x378 view and a 94x378 thumbnail.
			thumbW = (int) ((1.0f / ratio) * pictureH);
			pictureW = constrain(thumbW, minW, maxW);
			thumbH = pictureH;
		} else {
			// ratio<=1: width is constrained first
			pictureW = constrain(w, minW, maxW);
			thumbH = (int) (pictureW * ratio);
			pictureH = constrain(thumbH, minH, maxH);
			thumbW = pictureW;
		}
		// Precondition: the view must already have layout params; they are changed in place and
		// reapplied so a layout pass runs.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = pictureH;
		layoutParams.width = pictureW;
		view.setLayoutParams(layoutParams);
		if (!TextUtils.isEmpty(url)) {
			if ("1".equals(cacheId)) {
				url += "&thumb_width=" + thumbW + "&thumb_height=" + thumbH;
			} else {
				// strip a trailing &WxH size suffix
				if (!TextUtils.isEmpty(url)) {
					// Removes a trailing "&WxH" suffix, e.g. "c.jpg&21x21" becomes "c.jpg", so the
					// old size does not stay in the rewritten URL.
					String strRegex = "(&\\d+x\\d+$)";
					Pattern pattern = Pattern.compile(strRegex);
					Matcher matcher = pattern.matcher(url);
					if (matcher.find()) {
						url = matcher.replaceFirst("");
					}
				}
				url = a_2.b(url, thumbW, thumbH, imageStrategyConfig);
			}
		}
		ImageInfo imageInfo = new ImageInfo();
		// Carries the thumbnail size, not the view size, so loaders request the unclamped derived
		// side.
		imageInfo.origPath = url;
		imageInfo.origWidth = thumbW;
		imageInfo.origHeight = thumbH;
		// other is built from cacheId; the overload taking an ImageInfo later passes other back in
		// as cacheId.
		imageInfo.other = android.taobao.windvane.extra.uc.h.a("", cacheId);
		return imageInfo;
	}

	private static int constrain(int amount, int low, int high) {
		// Clamps into [low, high]; for example, constrain(94, 213, 378) returns 213.
		return amount < low ? low : (amount > high ? high : amount);
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 106.5dp at density 3 is 319.5,
		// which becomes 320.
		return (int) ((dpValue * scale) + 0.5f);
	}
	@NonNull
	public static ImageInfo getImageInfoFromUrl(String origPath, int... size){
		// An empty path returns a blank ImageInfo at once, without using size.
		if (TextUtils.isEmpty(origPath)) {
			return new ImageInfo();
		}
		int origWidth = 0;
		int origHeight = 0;
		String tempOrigPath = origPath;
		String url = origPath;
		// Set to 1 only when the query parameters of an "interface.im" URL parse without an
		// exception; stored in other.
		int flag = 0;

		try {
			/**
			 * http://img.img/a/b/0/2/3/0-100-100.jpg
			 * http://interface.im.../c.jpg?a=b&width=XXX&height=YYY&c=d
			 * http://a/b/c.jpg&21x21
			 */
			if (isNewTypePicUrl(url)) {
				String regex = "-(\\d+)-(\\d+)\\.";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					origWidth = Integer.parseInt(matcher.group(1));
					origHeight = Integer.parseInt(matcher.group(2));
				}
			} else {
				//http://a/b/c.jpg&21x21
				String[] path = url.split("&");
				// Without "&" no size is present, so both stay 0 and the fallback below applies.
				if (path.length > 1) {
					if (url.toLowerCase().startsWith("http://interface.im")||url.toLowerCase().startsWith("https://interface.im")) {//http://interface.im
						//http://a/b/c.jpg?a=b&width=XXX&height=YYY&c=d
						String[] urls = url.split("\\?");
						//a=b&width=XXX&height=YYY&c=d
						String paramsPart = urls[1];
						try {
							String[] paramsArray = paramsPart.split("&");
							for (int i = 0; i < paramsArray.length; i++) {
								// Prefix match, so keys such as "widthx" also count, and the last
								// matching parameter wins.
								if (paramsArray[i].startsWith("width")) {
									origWidth = Integer.parseInt(paramsArray[i].split("=")[1]);
								}
								if (paramsArray[i].startsWith("height")) {
									origHeight = Integer.parseInt(paramsArray[i].split("=")[1]);
								}
							}
							// Skipped if any value fails to parse; dimensions parsed before the
							// failure still stand.
							flag = 1;
						} catch (Exception e) {
							tempOrigPath = origPath;
							MessageLog.e(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
						}
					} else {
						// The last "&" segment is read as WxH, height first: "c.jpg&21x21" gives
						// 21 by 21 and path "c.jpg". If the width parse fails, the height is kept
						// but the path is not stripped.
						origHeight = Integer.parseInt(path[path.length - 1].split("x")[1]);
						origWidth = Integer.parseInt(path[path.length - 1].split("x")[0]);
						tempOrigPath = path[0];
					}
				}

			}
		} catch (Exception e) {
			MessageLog.e(TAG, "Parse Error Img Load DefaultSize " + e.getMessage());
		}
		// If either side is non-positive, both are replaced: by size only when exactly two
		// positive values were passed, otherwise by a 100dp square.
		if(origWidth<=0||origHeight<=0){
			if(size.length==2&&size[0]>0 && size[1]>0){
				origWidth = size[0];
			    origHeight = size[1];
			} else {
				origWidth = dip2px(Env.getApplication(), 100);
				origHeight = dip2px(Env.getApplication(), 100);
			}
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.origPath = tempOrigPath;
		imageInfo.origWidth = origWidth;
		imageInfo.origHeight = origHeight;

		imageInfo.other = NtfStatusMapper.buildIndexedName("", flag);
		return imageInfo;
	}
	@Nullable
	public static void decideImageSize(@androidx.annotation.NonNull View view, @androidx.annotation.NonNull ImageInfo imageInfo) {
		if(imageInfo.origWidth <= 0 || imageInfo.origHeight <=0) {
			// Only URL parsing fills missing sizes here; size fallbacks are not passed, so the
			// 100dp default applies.
			imageInfo.copy(getImageInfoFromUrl(imageInfo.origPath));
		}
		// Sizes the view and overwrites imageInfo with the thumbnail URL and dimensions; the
		// current other goes in as cacheId.
		imageInfo.copy(decideImageSize(view, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other));
	}
	public static final String IMAGE_MODULE_NAME = "wangxin-chat";
	public static final int CHAT_BIZ_ID = 10062;
	public static final String CHAT_BIZ_NAME = "chat";

	public static void preloadImageItem(ImageItem imageItem, boolean isOriginal) {
		if (imageItem == null) {
			return;
		}
		// 同步进程操作，不要在主线程做
		ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
			@Override
			public void execute() {
				if (!(imageItem instanceof VideoItem)) {
					File imageFile = new File(imageItem.getImagePath());
					// A missing or unreadable file is copied into app storage; the path changes
					// only if the copy returns a non-empty path.
					if (!imageFile.exists() || !imageFile.canRead()) {
						// image文件不存在，或者无法读取的情况下，copy该image到项目自己的path
						String s = ThumbnailUtils.copyImage(imageItem.getImagePath());
						if (!TextUtils.isEmpty(s)) {
							imageItem.setImagePath(s);
						}
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					// An empty result from decodePath means undecodable; convertImage may then
					// block for up to one second, which is acceptable on this thread.
					if (TextUtils.isEmpty(ThumbnailUtils.decodePath(imageItem.getImagePath(), options, isOriginal,
							RequestBuilder.MAX_IMAGE_SIZE))) {
						String s = convertImage(imageItem.getImagePath());
						if (!TextUtils.isEmpty(s)) {
							imageItem.setImagePath(s);
							// convertImage的结果需要再过一次decodePath，更新options的宽高
							ThumbnailUtils.decodePath(s, options, isOriginal, RequestBuilder.MAX_IMAGE_SIZE);
						}
					}
				} else {
					VideoItem videoItem = (VideoItem) imageItem;
					File videoFile = new File(videoItem.getVideoPath());
					// Same copy step as for images, applied to the video file.
					if (!videoFile.exists() || !videoFile.canRead()) {
						String s = ThumbnailUtils.copyVideo(videoItem.getVideoPath());
						if (!TextUtils.isEmpty(s)) {
							videoItem.setVideoPath(s);
						}
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					// 视频缩略图无法解析时使用默认图片
					String s = ThumbnailUtils.decodePath(
							ThumbnailUtils.getThumbailByVideoPath(videoItem.getImagePath()), options, true,
							RequestBuilder.MAX_IMAGE_SIZE);
					// Falls back to the default image when the thumbnail can't be decoded or
					// reports non-positive size; convertImage(null) goes down the empty-url branch
					// and returns null if that write failed, leaving the path unchanged.
					if (TextUtils.isEmpty(s) || options.outWidth <= 0 || options.outHeight <= 0) {
						String s1 = convertImage(null);
						if (!TextUtils.isEmpty(s1)) {
							videoItem.setImagePath(s1);
						}
					}
				}
			}
		});
	}
}
