/*
 * Scans the device's MediaStore videos on a background thread, newest first, and collects those
 * that pass size, existence and duration checks. It queries sorted by date added, then walks the
 * cursor backward from the last row. Each accepted video is published through publishProgress as
 * it is found and also appended to the returned list. The limit and the min and max duration must
 * be set before execute, since doInBackground reads them. A static helper separately fills in
 * rotation and ratio type for a chosen VideoInfo.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.android.content.ContentSupport;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {

	private static final String TAG = "LocalVideoScanner";

	private Context context;

	/**
	 * Defaults accept every duration: min is 0 and max is Long.MAX_VALUE.
	 */
	private long maxDurationMillis = Long.MAX_VALUE;

	ContentResolver mContentResolver;

	private long minDurationMillis;

	private int limit = Integer.MAX_VALUE;

	private int mTotalVideoCount;

	int ixId, ixTitle, ixMime, ixData, ixSize;

	// default false, import all
	boolean readTPVideoOnly;

	public LocalVideoScanner(Context context) {
		this.context = context;
	}

	public void setLimit(int limit) {
		// Negative limits become 0, and a limit of 0 makes the scan add nothing.
		this.limit = limit < 0 ? 0 : limit;
	}

	@Override
	protected List<VideoInfo> doInBackground(Void... params) {
		ArrayList<VideoInfo> video_list = new ArrayList<>();
		mContentResolver = context.getContentResolver();
		readTPVideoOnly = OrangeUtil.importTaopaiVideoOnly();

		String[] videoCols = new String[]{
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.WIDTH,
				MediaStore.Video.Media.HEIGHT
		};

		// Sorted ascending by date added; walking backward from the end gives newest first.
		Cursor videosCursor = ContentSupport.query(
				mContentResolver,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				videoCols,
				null, null,
				MediaStore.Video.Media.DATE_ADDED
		);

		if (videosCursor == null) {
			// A null cursor yields an empty list rather than an error.
			return video_list;
		}

		ixData = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		ixMime = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);

		ixId = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
		ixSize = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
		ixTitle = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);

		mTotalVideoCount = 0;

		// On an empty cursor this fails, and the first addVideo then hits
		// CursorIndexOutOfBoundsException and returns 1; moveToPrevious then ends the loop.
		videosCursor.moveToLast();

		if (!isLimitReached()) {
			addVideo(video_list, videosCursor);
		}

		while (videosCursor.moveToPrevious() && !isLimitReached()) {
			int addVideoToNow = addVideo(video_list, videosCursor);

			// addVideo returns 0 to keep scanning, and 1 when the row is unreadable or the task
			// was cancelled.
			if (addVideoToNow == 0) {
				continue;
			} else if (addVideoToNow == 1) {
				break;
			}
		}

		videosCursor.close();
		return video_list;
	}

	private int addVideo(List<VideoInfo> video_list, Cursor videosCursor) {
		final String path;
		try {
			path = videosCursor.getString(ixData);
		} catch (CursorIndexOutOfBoundsException e) {
			return 1;
		}

		if (isCancelled()) {
			return 1;
		}

		long videoId = videosCursor.getLong(ixId);

		long size = videosCursor.getLong(ixSize);
		if (size <= 0) {
			// Skipped rows return 0 so the scan moves on to the next, older row.
			Log.fw(TAG, "Local video: %s with size=size not support", path, size);
			return 0;
		}
		if (!isFileExist(path, videoId)) {
			return 0;
		}

		// Bounds are inclusive. For example, with min 3000 and max 60000, a 2999 ms video is
		// skipped and a 3000 ms video is kept.
		final long duration = videosCursor.getInt(videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		if (duration < minDurationMillis || duration > maxDurationMillis) {
			Log.fw(TAG, "Local video %s with duration=%d not in [%d, %d]",
					path, duration, minDurationMillis, maxDurationMillis);
			return 0;
		}

		final long addedTime;
		final int addedTimeColumn = videosCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
		// The date column may be absent, in which case the added time is 0.
		if (addedTimeColumn >= 0) {
			addedTime = videosCursor.getLong(addedTimeColumn);
		} else {
			addedTime = 0;
		}

		VideoInfo video = new VideoInfo(path);
		video.videoId = videoId;
		video.setTime(addedTime);
		video.setDuration(duration);
		video.setWidth(0);
		video.setHeight(0);
		// Published before it is added to the list, so progress listeners see each video as soon
		// as it passes the checks.
		publishProgress(video);
		video_list.add(video);
		// This count drives isLimitReached, so only accepted videos count toward the limit.
		mTotalVideoCount++;
		return 0;
	}

	private boolean isFileExist(String videoPath, long videoId) {
		// A file is treated as present if the path exists or, for a positive id, the MediaStore
		// content URI resolves.
		if (TPVideoUtil.isFileExists(videoPath)) {
			return true;
		} else if (videoId > 0) {
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
			if (TPVideoUtil.isContentUriExists(context, uri)) {
				return true;
			}
		}

		return false;
	}

	private boolean isLimitReached() {
		return getTotalVideoCount() >= limit;
	}

	public int getTotalVideoCount() {
		return mTotalVideoCount;
	}

	public void setMinDuration(long minDurationMillis) {
		this.minDurationMillis = minDurationMillis;
	}

	public void setMaxDuration(long maxDurationMillis) {
		this.maxDurationMillis = maxDurationMillis;
	}

	/**
	 * If the retriever fails, rotation stays 0 but is still written to the info.
	 */
	public static void getVideoInfoExtend(VideoInfo info) {
		int rotation = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(info.getPath());
			rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever. METADATA_KEY_VIDEO_ROTATION));
		} catch (Exception e) {
			Log.e("LocalVideoScanner", "", e);
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}

		// ratio type: 2 for square, 1 or 4 depending on orientation, -1 otherwise
		final double ratio = info.getWidth() * 1.0 / info.getHeight();
		int ratioType = -1;
		if (Math.abs(ratio - 1) < 0.023) {
			ratioType = 2;
		} else if (Math.abs(ratio - 0.5625) < 0.023) {
			if (90 != rotation && 270 != rotation) {
				ratioType = 1;
			} else {
				ratioType = 4;
			}
		} else if (Math.abs(ratio - 1.7777777777777777) < 0.023) {
			if (90 == rotation || 270 == rotation) {
				ratioType = 1;
			} else {
				ratioType = 4;
			}
		}

		info.setRotation(rotation);
		info.setRatioType(ratioType);
	}
}
