/*
 * Sends a batch of chosen media paths from a background thread, routing each path to an image
 * branch or a video branch depending on whether the photo-choose helper knows it as a video.
 * Images are decoded, rotated and optionally compressed into a copy under the storage file path. A
 * scaled thumbnail is written next to that copy with a "_comp" suffix and cached for the chat
 * bubble, and both files then go to the base class's send overload. Videos are described in an
 * Intent, with frame dimensions read by a bounds-only decode, and that Intent is handed to the
 * short-video processor through mHandler. Both branches rely on state declared in PicSendThread:
 * picPaths, context, mNeedCompress, the pixel limits and mHandler.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class PicAndVideoSendThread extends PicSendThread {
	
	/**
	 * Passed to the short-video processor when a video is sent; the image branch never uses it.
	 */
	NormalChattingDetailPresenter mPresenter;

	static {
		ReportUtil.addClassCallTime(1245261035);
	}
	
	/**
	 * A null or empty picPath list makes run return without sending anything.
	 */
	public PicAndVideoSendThread(List<String> picPath,Context context,MessageSender sender, NormalChattingDetailPresenter presenter) {
		super(picPath, context, sender);
		mPresenter = presenter;
	}

	/**
	 * The storage directory is created first because both the copy and the thumbnail are written
	 * there, and the helper is initialized before isVideoItem is queried. Paths are sent one at a
	 * time, in list order.
	 */
	public void run() {
		if(picPaths == null || picPaths.isEmpty())
			return;
		File file = new File(StorageConstant.getFilePath());
		file.mkdirs();
		PhotoChooseHelper.getHelper().init(context.getApplicationContext());
		for(String pic : picPaths){
			// A null VideoItem means the helper does not know this path as a video, so it is
			// treated as an image.
			if(PhotoChooseHelper.getHelper().isVideoItem(pic) == null){
				sendImageMessage(pic);
			}else{
				sendVideoMessage(pic);
			}
		}
	}
	
	
	private void sendImageMessage(String pic){
		WxLog.i("imagecky", "PicAndVideoSendThread sendImageMessage originPicPath="+pic);
		if(TextUtils.isEmpty(pic)) {
    		return;
    	}
    	// picSize stays 0 when the original is missing, which matters in the uncompressed branch
    	// below.
    	int picSize = 0;
    	final File oroginalPicFile = new File(pic);
        if (oroginalPicFile.exists() && oroginalPicFile.isFile()) {
             picSize = (int) oroginalPicFile.length();
        } else {
        	WxLog.w("PicSendThread", "pic:"+pic+" is empty, pls check!");
        }
    	// Returns here when the base class reports that it handled the path as a GIF, skipping
    	// decoding and compression.
    	if(handleGifPic(pic, picSize)) {
    		return;
    	}
    	Bitmap bitmap = null;
    	
        //压缩后的原图path
        String path = StorageConstant.getFilePath() + File.separator +  WXUtil.getMD5FileName(UUID.randomUUID().toString());
    	// The orientation is read from the original so that the decoded bitmap, and every file
    	// built from it, comes out upright.
    	int angle = IMImageUtils.getOrientation(pic,context,null);
    	// When compressing, the file written at path is the one sent, so its length replaces the
    	// original's size.
    	if(mNeedCompress){
    		bitmap = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(pic, widthpixels, heightpixels, angle,path, true, false);
    		
    		if(bitmap == null) {
                return;
            }
    		
    		File file = new File(path);
            if (file.exists() && file.isFile()) {
                picSize = (int) file.length();
            } else {
            	WxLog.w("PicSendThread", "pic:"+pic+" is empty, pls check!");
            }
    	}else{
    	    //小米机型在读不到文件大小时仍继续发送
            if(!"xiaomi".equalsIgnoreCase(Build.BRAND) && picSize==0){
                return;
            }
    		// Without compression, a zero-size original is dropped except on the brand checked
    		// above. The decoded bitmap only feeds the thumbnail, and picSize reports the original
    		// file's length.
    		bitmap = IMThumbnailUtils.compressFileAndRotateToBitmapThumb(pic, widthpixels, heightpixels, angle,path, false, false);
    		
    		if(bitmap == null) {
    			WxLog.d("PicSendThread", " IMFileTools.decodeBitmap(pic) fail !TOO BIG ");
    			return;
    		}
    		
    		File file = new File(pic);
            if (file.exists() && file.isFile()) {
                picSize = (int) file.length();
                WxLog.d("PicSendThread@OriginalPic", "文件大小: "+ WXFileTools.bytes2KOrM(picSize)+"("+picSize+")");
            }
    	}
    	FileOutputStream fos = null;
    	//从文件中获取图片类型
    	String type = "jpg";
    	// The thumbnail sits beside the copy: for example, ".../abc" gives ".../abc_comp".
    	final String thumbPath = path+"_comp";
    	
    	//生成的缩小图
        ImageMsgPacker imageMsgPacker = new ImageMsgPacker(YWChannel.getApplication());
		int maxHeight = imageMsgPacker.getMaxNeedServerToGiveThumnailHeight();
		int maxWidth = imageMsgPacker.getMinWidth();
		int[] thumbnailDimen = IMThumbnailUtils.getResizedDimensionOfThumbnail(bitmap.getWidth(),
				bitmap.getHeight(), maxWidth, maxHeight);
		// The four values from getResizedDimensionOfThumbnail are passed through in order.
		final Bitmap thumnailBmp = IMThumbnailUtils.getCropAndScaledBitmap(bitmap,thumbnailDimen[0],thumbnailDimen[1],thumbnailDimen[2],thumbnailDimen[3],false);
		if(thumnailBmp == null) {
			return;
		}
        //生成缩小图使用原图的类型
        final String originalPicSuffix = getImageType(pic, oroginalPicFile, type);
        try {
        	fos = new FileOutputStream(thumbPath);
        	// The thumbnail is written in the original's format at quality 90; a suffix other than
        	// "jpg" or "png" writes nothing into the file.
        	if(originalPicSuffix.equals("jpg")){
        		thumnailBmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        	}else if(originalPicSuffix.equals("png")){
        		thumnailBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
        	}
		} catch (FileNotFoundException e1) {
			WxLog.w("PicSendThread", "run", e1);
			return;
		}finally{
			try {
				if(fos != null)
					fos.close();
			} catch (IOException e) {}
		}
        final IMImageCache imageCache = IMImageCache.findOrCreateCache(context, StorageConstant.getFilePath());
        // Only the size of this cached chat bitmap is used here, to fill thumbRect.
        Bitmap chattingBitmap = IMImageUtils.getAndCacheChattingBitmap(thumbPath, thumnailBmp, mNeedRound, mRoundPixels, baseAdviceUI, imageCache, true);
        android.graphics.Rect oriRect = new android.graphics.Rect();
		// oriRect carries the decoded bitmap's dimensions and is sent as the image size.
		oriRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect thumbRect = new Rect();
		thumbRect.set(0, 0, chattingBitmap.getWidth(), chattingBitmap.getHeight());
        
		savePicToSavePath(pic,path,bitmap);
		// savePicToSavePath must have produced the file at path; otherwise nothing is sent.
		if (!new File(path).exists()) {
			return;
		}
		String j = originalPicSuffix.toLowerCase();
		if (!TextUtils.isEmpty(originalPicSuffix) && (TextUtils.equals(j, "jpg") ||
				TextUtils.equals(j, "jpeg"))) {
			// For JPEG originals, EXIF data is written into the copy; on success the size is
			// re-read because the file changed.
			if(writeExifForFZ(pic, path)) {
				picSize = (int)new File(path).length();
			}
		}
        // Hands the copy, its size, the thumbnail and the format to the base class's send
        // overload.
        sendImageMessage(path,picSize,thumbPath,oriRect, originalPicSuffix);
	}
	
	private void sendVideoMessage(String pic){
			WxLog.i("imagecky", "PicAndVideoSendThread sendImageMessage pic="+pic);
			// Only the path is passed in, so the helper is initialized again and the VideoItem is
			// looked up again.
			PhotoChooseHelper.getHelper().init(context.getApplicationContext());
			VideoItem videoItem = PhotoChooseHelper.getHelper().isVideoItem(pic);
			if(videoItem == null)
				return;
			UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Button_发送短视频");
    		BitmapFactory.Options options = new BitmapFactory.Options();  
    		// A bounds-only decode fills options.outWidth and outHeight for the frame image
    		// without allocating pixels.
    		options.inJustDecodeBounds = true;
    	    BitmapFactory.decodeFile(videoItem.getImagePath(),options);
    	    final Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
			intent.putExtra("videoPath", videoItem.getVideoPath());
			intent.putExtra("framePicPath", videoItem.getImagePath());
			// Integer division drops the remainder, so a duration of 15300 becomes 15.
			intent.putExtra("videoDuration", videoItem.getDuration()/1000);
			intent.putExtra("videoSize", (int)videoItem.getSize());
			intent.putExtra("framePicWidth", options.outWidth);
			intent.putExtra("framePicHeight", options.outHeight);
			// Posting to mHandler runs the processor on the handler's thread rather than this
			// worker thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ShortVideoKitProcesser.dealWithShortVideoRecordResult(intent,null,mPresenter,true);
				}
			});
	}
	
}
