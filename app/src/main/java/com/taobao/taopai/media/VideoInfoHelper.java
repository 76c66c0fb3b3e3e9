/*
 * Counts the audio tracks in a media file. Arguments are checked on the calling thread. The count
 * is then done on AsyncTask's thread pool with a MediaExtractor, counting tracks whose MIME type
 * starts with "audio". The result or error goes to AudioTrackListener, on the pool thread.
 */
package com.taobao.taopai.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 跟视频信息有关的接口
 */
public class VideoInfoHelper {


	/**
	 * 获取视频的音轨数
	 *
	 * @param videoPath 视频所在的路径
	 * @param listener  回调接口
	 */
	public static void getVideoAudioTracks(String videoPath, AudioTrackListener listener) {
		// 如果回调接口为空，那么直接抛出这个异常
		if (null == listener) {
			// A null listener throws at once; an empty path fails at once on the caller's thread.
			throw new IllegalArgumentException("listener is null");
		}
		// 视频所在的路径为空，那么直接回调出错信息
		if (TextUtils.isEmpty(videoPath)) {
			listener.onFail("videoPath is empty");
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				MediaExtractor mediaExtractor = new MediaExtractor();
				try {
					//设置视频源
					mediaExtractor.setDataSource(videoPath);
					//轨道数
					int trackCount = mediaExtractor.getTrackCount();
					//视频中包含的音轨数
					int audioTrackCount = 0;
					for (int i = 0; i < trackCount; i++) {
						//获取每个轨道的格式
						MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
						//获取对应轨道类型
						String type = mediaFormat.getString(MediaFormat.KEY_MIME);
						if (null != type) {
							// For example "audio/mp4a-latm" counts and "video/avc" does not;
							// tracks with no MIME type are skipped.
							if (type.startsWith("audio")) {
								//过滤出 视频中的音频，得到音频轨道
								audioTrackCount++;
							}
						}
					}

					listener.onSuccess(audioTrackCount);

				} catch (IOException e) {
					e.printStackTrace();
					// Only IOException is caught; the listener receives its message.
					listener.onFail(e.getMessage());
				} finally {
					// The extractor is released on every path, success or failure.
					mediaExtractor.release();
				}
			}
		});
	}

	/**
	 * 获取音轨数
	 */
	public static interface AudioTrackListener {
		/**
		 * 获取成功
		 *
		 * @param audioTrackCount 当前的音轨数
		 */
		void onSuccess(int audioTrackCount);

		/**
		 * 获取失败
		 *
		 * @param errorMsg 错误信息
		 */
		void onFail(String errorMsg);
	}
}
