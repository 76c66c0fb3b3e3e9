/*
 * Holds one video clip's metadata (path, duration, size, rotation, trim points, optional crop) so
 * clips can be sorted, compared and opened. Clips sort by sequence and are equal by path. Display
 * size swaps width and height for quarter turns. getUri builds from the MediaStore id when
 * NormalUtil.isAndroidQ is true, and from the file path otherwise.
 */
package com.taobao.taopai.business.record.model;

import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.Nullable;

import com.taobao.taopai.utils.NormalUtil;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable, Comparable<VideoInfo> {

	// 视频路径
	private String path;
	// 添加前端顺序号
	private int sequence;
	// 持续时间
	private long duration;
	public long videoId;
	private long time;

	private int width, height;
	private int rotation;
	private int ratioType;

	public long inPoint = 0;
	public static final long OUT_POINT_AUTO = Long.MAX_VALUE;
	/**
	 * With inPoint at 0, a new clip spans from zero to the OUT_POINT_AUTO marker until a caller
	 * sets real points.
	 */
	public long outPoint = OUT_POINT_AUTO;
	public String type;

	@Nullable
	public int[] cropRect;

	public int defaultindex;
	public boolean checked = false;

	public VideoInfo(String path) {
		this.path = path;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Deprecated
	public String getPath() {
		return path;
	}


	public void setPath(String path) {
		this.path = path;
	}


	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}


	public int getDisplayWidth() {
		// Example: a clip stored as 1920x1080 with rotation 90 displays 1080 wide. Any other
		// value, including 180, keeps the stored width.
		switch (rotation) {
			case 90:
			case 270:
				return height;
			default:
				return width;
		}
	}

	public int getDisplayHeight() {
		switch (rotation) {
			case 90:
			case 270:
				return width;
			default:
				return height;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		} else if (this == o) {
			return true;
		} else if (o instanceof VideoInfo) {
			VideoInfo other = (VideoInfo) o;
			// Equality rests only on path, matching hashCode, so path must be non-null before
			// either is called.
			return this.path.equals(other.path);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		return this.path.hashCode();
	}

	@Override
	public String toString() {
		return "VideoInfo [path=" + path + ", sequence=" + sequence + "]";
	}


	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public int compareTo(VideoInfo another) {
		// Ascending by sequence: a clip with sequence 2 against one with 5 gives -3, so it sorts
		// first.
		return this.sequence - another.sequence;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}


	public int getRatioType() {
		return ratioType;
	}

	public void setRatioType(int ratioType) {
		this.ratioType = ratioType;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * The MediaStore uri of the video, as MediaImage.getContentUri gives for images; null when it
	 * has no MediaStore id (videoId 0), as when built from a path alone.
	 */
	@Nullable
	public Uri getContentUri() {
		if (videoId != 0) {
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
		}
		return null;
	}

	public Uri getUri() {
		Uri uri;
		// This branch builds the Uri from videoId even when it is 0, unlike getContentUri. The
		// other branch needs a non-null path.
		if (NormalUtil.isAndroidQ()) {
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
		} else {
			File file = new File(path);
			uri = Uri.fromFile(file);
		}
		return uri;
	}
}
