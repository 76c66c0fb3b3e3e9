/*
 * Reads a single local video's metadata on a background thread and builds a VideoInfo from it. The
 * parameters are passed in order: path, Context, then MediaStore id string. The retriever first
 * tries the file path and falls back to the MediaStore content URI for the id. Width, height,
 * duration and rotation come from the metadata, and the aspect ratio and rotation are turned into
 * a ratio type. Any throwable is logged, and the result is then null.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.io.File;

public class GetLocalVideoInfo extends AsyncTask<Object, Void, VideoInfo> {

	private static final String TAG = "TrackMetadata1";

	public GetLocalVideoInfo() {
	}

	@Override
	protected VideoInfo doInBackground(Object... params) {
		// Casts assume exactly this order and types; a mismatch throws ClassCastException outside
		// the try.
		String path = (String)params[0];
		Context context = (Context)params[1];
		String videoId = (String)params[2];
		try {
			// A missing metadata key makes parseInt throw, which lands here and yields null.
			return doCreateVideoInfo(path, context, videoId);
		} catch (Throwable e) {
			Log.e(TAG, "", e);
		}
		return null;

	}

	private VideoInfo doCreateVideoInfo(String videoPath, Context context, String videoId) throws Throwable {
		// Unreadable files return null before any retriever is created.
		if (!TPVideoUtil.videoIsReadable(videoPath)) {
			return null;
		}

		final long fileSize = new File(videoPath).length();

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int width, height;
		long duration;

		int rotation;

		int ratioType;

		try {
			if (!TextUtils.isEmpty(videoPath))  {
				try {
					retriever.setDataSource(videoPath);
				} catch (Exception e) {
					// The path failed, so the content URI built from the id is tried; with no id,
					// no source is set and the metadata reads below fail.
					if (!TextUtils.isEmpty(videoId)) {
						Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(videoId).build();
						retriever.setDataSource(context, uri);
					}
				}
			} else if (!TextUtils.isEmpty(videoId)) {
				if (!TextUtils.isEmpty(videoId)) {
					Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(videoId).build();
					retriever.setDataSource(context, uri);
				}
			}

			width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

			rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} finally {
			retriever.release();
		}

		if (width <= 0 || height <= 0) {
			Log.fw(TAG, "Local video with size=%dx%d not support", width, height);
			return null;
		}

		// ratio type: 2 for square, 1 or 4 depending on orientation, -1 otherwise
		final double ratio = width * 1.0 / height;
		// Tolerance is 0.023 around each target ratio. For example, 1080x1920 with rotation 0
		// gives 0.5625, so type 1; with rotation 90 the same frame gives type 4.
		if (Math.abs(ratio - 1) < 0.023) {
			ratioType = 2;
		} else if (Math.abs(ratio - 0.5625) < 0.023) {
			if (90 != rotation && 270 != rotation) {
				ratioType = 1;
			} else {
				ratioType = 4;
			}
		} else if (Math.abs(ratio - 1.7777777777777777) < 0.023) {
			// For the wide ratio the rotation test is reversed: 1920x1080 rotated 90 gives type 1,
			// and unrotated gives type 4.
			if (90 == rotation || 270 == rotation) {
				ratioType = 1;
			} else {
				ratioType = 4;
			}
		} else {
			ratioType = -1;
		}

		// Zero-length files are rejected only after metadata has been read.
		if (new File(videoPath).length() == 0) {
			return null;
		}

		VideoInfo video = new VideoInfo(videoPath);
		video.setTime(0);
		video.setDuration(duration);
		// Width and height are stored as 0 even though they were read above; only the ratio type
		// carries the shape.
		video.setWidth(0);
		video.setHeight(0);
		video.setRatioType(ratioType);
		video.setRotation(rotation);
		if (!TextUtils.isEmpty(videoId)) {
			// A non-numeric id throws NumberFormatException here, making the task result null.
			video.videoId = Long.parseLong(videoId);
		}

		return video;
	}
}
