/*
 * Fetches still or animated thumbnails by upload id or video id at a millisecond offset; only the
 * still-by-video-id call returns a single string.
 */
package com.taobao.video.vcp;

import java.util.List;

public interface VideoSnapshotClient extends VideoAbstractManager {
	//通过uploadId获取视频缩略图
	List<String> getPicByUploadId(String uploadId, int timeMS);

	//通过VideoId获取视频缩略图
	String getPicByVideoId(long videoId, int timeMS);

	//通过uploadId获取动态缩略图
	List<String> getGifByUploadId(String uploadId, int timeMS, int intervalMS);

	//通过VideoId获取动态缩略图
	List<String> getGifByVideoId(long videoId, int timeMS, int intervalMS);

}
