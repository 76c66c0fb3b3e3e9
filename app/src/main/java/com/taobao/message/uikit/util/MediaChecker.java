/*
 * Checks a picked image or video before sending, in a fixed order: the file is accessible, then
 * the video size limit, then the image size limit. The first failing check shows a toast and makes
 * check return false. Type 0 marks images and type 1 marks videos.
 */
package com.taobao.message.uikit.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

public class MediaChecker {
	/**
	 * Limits in bytes, compared with both the item's reported size and File.length().
	 */
	private long maxImageSize = 0;
	private long maxVideoSize = 0;

	public MediaChecker(long maxImageSize, long maxVideoSize){
		this.maxImageSize = maxImageSize;
		this.maxVideoSize = maxVideoSize;
	}

	private boolean checkIfFileExist(ImageItem imageItem) {
		String path;
		// The type code, not instanceof, decides the cast, so a type-1 item must be a VideoItem.
		if(imageItem.getType() == 1){
			path = ((VideoItem)imageItem).getVideoPath();
		} else {
			path = imageItem.getImagePath();
		}

		//相册发送Q版优化
		if (android.os.Build.VERSION.SDK_INT == 29) {
			try {
				Uri uri = Uri.parse(path);
				if(!TextUtils.isEmpty(uri.getQueryParameter("id"))){
					return true;
				}
			} catch (Exception e) {
				MessageLog.w("MediaChecker", e);
			}
		}

		File file = new File(path);
		// True only when the file exists, is readable and is non-empty.
		return !(!file.exists() || !file.canRead() || file.length() <= 0);
	}

	private boolean checkMaxSizeIfImage(ImageItem imageItem){
		if(imageItem.getType() != 0){
			return false;
		}

		// The reported size is checked first; the file length is consulted only when the reported
		// size is within the limit.
		if(imageItem.getSize() > maxImageSize){
			return true;
		} else {
			File file = new File(imageItem.getImagePath());
			if(!file.exists() || !file.canRead()){
				return false;
			} else {
				return file.length() > maxImageSize;
			}
		}
	}

	private boolean checkMaxSizeIfVideo(ImageItem imageItem){
		if(imageItem.getType() != 1){
			return false;
		}
		VideoItem videoItem = (VideoItem) imageItem;

		if(videoItem.getSize() > maxVideoSize){
			return true;
		} else {
			File file = new File(videoItem.getVideoPath());
			if(!file.exists() || !file.canRead()){
				return false;
			} else {
				return file.length() > maxVideoSize;
			}
		}
	}

	/**
	 * Existence runs first, so the size checks that follow can rely on a reachable path.
	 */
	public boolean check(Context context, ImageItem imageItem){
		if (!checkIfFileExist(imageItem)) {
			TBToast.makeText(context, context.getString(R.string.file_not_exist)).show();
			return false;
		}

		if (checkMaxSizeIfVideo(imageItem)) {
			TBToast.makeText(context, context.getString(R.string.video_size_limit) + SizeFormatUtil.bytes2KOrM(maxVideoSize)).show();
			return false;
		}

		if(checkMaxSizeIfImage(imageItem)){
			TBToast.makeText(context, context.getString(R.string.alimp_face_size_limit) + SizeFormatUtil.bytes2KOrM(maxImageSize)).show();
			return false;
		}

		return true;
	}
}
