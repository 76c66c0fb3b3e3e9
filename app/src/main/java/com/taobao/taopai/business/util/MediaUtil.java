/*
 * Reads metadata and frames through MediaMetadataRetriever: each method makes its own retriever,
 * sets a path or content Uri, extracts values or bitmaps, and releases the retriever in finally.
 * Metadata strings pass through getMetadataI/L/F, which fall back to a default on any failure, and
 * frames are shrunk by scaleBitmap so the longer edge fits a requested size. Apart from
 * getMediaFileInfo, which lets setDataSource errors escape, failures are logged or swallowed and
 * turned into null, false or no callbacks.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaUtil {

	public static final String TAG = "taopai_MediaUtils";

	public static MediaFormat getMediaFileInfo(String path) {
		MediaMetadataRetriever src = new MediaMetadataRetriever();
		MediaFormat mediaFormat = new MediaFormat();
		try {
			// Set before setDataSource; File.length yields 0 for a missing file, and this key is
			// custom rather than a MediaFormat constant.
			mediaFormat.setLong("tp-file-length", new File(path).length());
			src.setDataSource(path);
			long durationInMills = getMetadataL(src, MediaMetadataRetriever.METADATA_KEY_DURATION , 0);
			// The retriever reports milliseconds while KEY_DURATION holds microseconds, so 1500 ms
			// becomes 1,500,000.
			mediaFormat.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(durationInMills));
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, getMetadataI(src, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0));
			mediaFormat.setInteger(MediaFormat.KEY_WIDTH, getMetadataI(src,MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0));
			mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, getMetadataI(src,MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0));
			// Capture frame rate is often absent, in which case 0 is stored.
			mediaFormat.setFloat("frame-rate", getMetadataF(src, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0));
		} finally {
			try {
			    src.release();
			} catch (java.io.IOException ignored) {
			}
		}
		return  mediaFormat;
	}

	public static int getMetadataI(MediaMetadataRetriever src, int key, int def) {
		try {
			// Catching Throwable means a missing key (extractMetadata returning null) and
			// non-numeric text both give def.
			return Integer.parseInt(src.extractMetadata(key));
		} catch (Throwable ex) {
			return def;
		}
	}

	public static long getMetadataL(MediaMetadataRetriever src, int key, long def) {
		try {
			return Long.parseLong(src.extractMetadata(key));
		} catch (Throwable ex) {
			return def;
		}
	}

	public static float getMetadataF(MediaMetadataRetriever src, int key, float def) {
		try {
			return Float.parseFloat(src.extractMetadata(key));
		} catch (Throwable ex) {
			return def;
		}
	}

	public static void getKeyFrames(String url, int frameNumbers, int desire, OnGetFramesListener listener) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url);
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A null duration makes valueOf throw; the catch below then logs it and no frame is
			// delivered.
			int duration = Integer.valueOf(time);
			// The gap splits the duration evenly: 10000 ms with 4 frames gives 2500, so frames are
			// taken at 0, 2500, 5000 and 7500 ms; a count of 0 or less steps every 1000 ms.
			int gap = (frameNumbers > 0 ? (int) Math.floor(1.0 * duration / frameNumbers) : 1000);
			for (int i = 0; i < duration; i += gap) {
				Log.e(TAG, "time miles:" + i);
				// i is in milliseconds and getFrameAtTime wants microseconds; OPTION_NEXT_SYNC
				// picks the sync frame at or after that time.
				Bitmap bm = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_NEXT_SYNC);
				bm = scaleBitmap(bm, desire);
				// The listener runs on the calling thread, once per step, before the next frame is
				// extracted.
				listener.onKeyFrame(bm, i);
			}
		} catch (Exception ex) {
			Log.w(TAG, ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
	}

	public static Bitmap getKeyFrame(String url, long timeMiles, int desire) {
		return getKeyFrame(url, timeMiles, desire, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
	}

	public static Bitmap getKeyFrame(String url, long timeMiles, int desire, int option) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url);
			// timeMiles is in milliseconds and is multiplied to microseconds as a long.
			Bitmap bm = retriever.getFrameAtTime(timeMiles * 1000, option);
			bm = scaleBitmap(bm, desire);
			return bm;
		} catch (Exception ex) {
			Log.w(TAG, "failed to generate thumbnail", ex);
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return null;
	}

	public static Bitmap getKeyFrame(Context context, Uri uri, long timeMiles, int desire, int option) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context,uri);
			Bitmap bm = retriever.getFrameAtTime(timeMiles * 1000, option);
			bm = scaleBitmap(bm, desire);
			return bm;
		} catch (Exception ex) {
			Log.w(TAG, "failed to generate thumbnail", ex);
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return null;
	}

	public static Bitmap scaleBitmap(Bitmap bm , int desire) {
		// A size of zero or less disables scaling and returns the input as given.
		if (desire <= 0) {
			return bm;
		}
		int height = bm.getHeight();
		int width = bm.getWidth();
		int scaleW;
		int scaleH;
		int long_edge = Math.max(height, width);
		if (long_edge > desire) {
			// Only shrinks: for 1920x1080 with desire 480, rate is 0.25, giving 480x270; a bitmap
			// already within desire is returned untouched.
			float rate = desire * 1.0f / long_edge;
			scaleW = Math.round(width * rate);
			scaleH = Math.round(height * rate);
			bm = Bitmap.createScaledBitmap(bm, scaleW, scaleH, true);
		}
		return bm;
	}

	/**
	 * @deprecated use {@link MediaMetadataSupport#getDurationMillis(String, long)} instead.
	 */
	@Deprecated
	public static int getVideoDuration(String url) {
		// The -1 fallback survives the int cast, so callers see -1 when the duration can't be
		// read.
		return (int)MediaMetadataSupport.getDurationMillis(url, -1L);
	}

	public static Pair<Integer,Integer> getVideoAspect(String url) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url);
			String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			// A missing width or height makes parseInt throw; the catch then yields null instead
			// of a pair.
			int width = Integer.parseInt(widthString);
			int height = Integer.parseInt(heightString);
			return new Pair<Integer, Integer>(width, height);
		} catch (Exception ex) {
			Log.w(TAG, ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return null;
	}

	public static boolean saveToFile(File file, Bitmap bitmap) {
		File dir = file.getParentFile();
		FileOutputStream fos = null;
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			fos = new FileOutputStream(file);
			// Always JPEG at quality 100 whatever the file's extension; compress's result isn't
			// checked, so true only means no exception was thrown.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					Log.w(TAG, "failed to close", e1);
				}
			}
		}
	}

	/**
	 * Receives each scaled frame together with its time in milliseconds.
	 */
	interface OnGetFramesListener {
		void onKeyFrame(Bitmap bitmap,int time);
	}
}
