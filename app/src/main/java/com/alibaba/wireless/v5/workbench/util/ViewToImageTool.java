/*
 * Captures a View's drawing cache as a bitmap padded onto a taller solid background, and saves
 * bitmaps as JPEG files under external storage. Both saveToImage overloads follow the same path:
 * create the folder, replace any file with the same name, compress, insert the file into the
 * MediaStore, and post a media-scan broadcast through Handler_ when the insert returns a URL. They
 * return the file's absolute path, or null if opening or writing the file throws. Bitmaps are
 * recycled in finally blocks, so callers must not reuse them afterwards.
 */
package com.alibaba.wireless.v5.workbench.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewToImageTool {
	/* 
	 * 截取View中视图截屏--位图 
	 */  
	public static Bitmap getViewBitmap(View mView){  
	    mView.setDrawingCacheEnabled(true);
	    // The drawing cache is read only while enabled, so the copy is made between the two
	    // setDrawingCacheEnabled calls.
	    Bitmap foreground = Bitmap.createBitmap(mView.getDrawingCache());
	    mView.setDrawingCacheEnabled(false);
	    return toConformBitmap(Color.WHITE, foreground);
	}  
	
	
	
	/* 
	 * 保存 image 
	 */  
	public static String saveToImage(Bitmap bm, String filePath, String fName) {  
	        String fPath = null;  
	        try {  
	            File dcimDir = new File(Environment.getExternalStorageDirectory(),  
	            		filePath);  
	            if (!dcimDir.exists()) {  
	                dcimDir.mkdirs();  
	            }  
	            
	              
	            // The ".jpg" suffix is always appended, so fName should not carry an extension; an
	            // existing file is deleted first so the new image replaces it.
	            final File file = new File(dcimDir, fName + ".jpg");  
	            if (file.exists()) {  
	                file.delete();  
	            }  
	            FileOutputStream out = new FileOutputStream(file);  
	            try {
	                // Quality 100 is the highest JPEG setting; JPEG keeps no alpha, which the
	                // solid background added by toConformBitmap covers.
	                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);  
	                out.flush();  
	            } finally {
	                out.close();  
	            }
	              
	            //通知系统相册刷新  
	            fPath = file.getAbsolutePath();  
	            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), fName+".jpg", null);  
	            // A null or empty URL means the insert failed, and then no scan broadcast is sent.
	            if (!TextUtils.isEmpty(url)) {  
	                Handler_.getInstance().post(new Runnable(){
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));  
		                    AppUtil.getApplication().sendBroadcast(intent);
						}
	                	
	                });
	            }  
	        } catch (FileNotFoundException e) {  
	              
	            e.printStackTrace();  
	        } catch (IOException e) {  
	              
	            e.printStackTrace();  
	        } finally{  
	            // Runs on success and failure alike, so the caller's bitmap is always unusable
	            // after this call.
	            bm.recycle();  
	        }  
	        return fPath;  
	} 
	
	/* 
	 * 保存 image 
	 */  
	public static String saveToImage(View mView, String filePath, String fName) {  
			mView.setDrawingCacheEnabled(true);
		    Bitmap foreground = Bitmap.createBitmap(mView.getDrawingCache());
		    mView.setDrawingCacheEnabled(false);
		    Bitmap bm = toConformBitmap(Color.WHITE, foreground);
	        String fPath = null;  
	        try {  
	            File dcimDir = new File(Environment.getExternalStorageDirectory(),  
	            		filePath);  
	            if (!dcimDir.exists()) {  
	                dcimDir.mkdirs();  
	            }  
	            
	              
	            final File file = new File(dcimDir, fName + ".jpg");  
	            if (file.exists()) {  
	                file.delete();  
	            }  
	            FileOutputStream out = new FileOutputStream(file);  
	            try {
	                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);  
	                out.flush();  
	            } finally {
	                out.close();  
	            }
	              
	            //通知系统相册刷新  
	            fPath = file.getAbsolutePath();  
	            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), fName+".jpg", null);  
	            if (!TextUtils.isEmpty(url)) {  
	                Handler_.getInstance().post(new Runnable(){
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));  
		                    AppUtil.getApplication().sendBroadcast(intent);
						}
	                	
	                });
	            }  
	        } catch (FileNotFoundException e) {  
	              
	            e.printStackTrace();  
	        } catch (IOException e) {  
	              
	            e.printStackTrace();  
	        } finally{  
	        	foreground.recycle();
	        	bm.recycle();
	        }  
	        return fPath;  
	}  
	
		
	 /*
	  * 生成高度为原图1.2倍的背景色位图，并把原图垂直居中画入
	  */
	public static Bitmap toConformBitmap(int color, Bitmap foreground) {
		Paint p = new Paint();
		p.setColor(color);
		int w = foreground.getWidth();
		// For example, a foreground 500 px high gives h = 600 and a top offset of (600 - 500) / 2
		// = 50, leaving 50 px of background above and below.
		int h = (int) (foreground.getHeight()*1.2);
		Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		cv.drawRect(0, 0, newbmp.getWidth(), newbmp.getHeight(), p);// 填充整个Bitmap
		cv.drawBitmap(foreground, 0, (h - foreground.getHeight())/2, null);// 垂直居中画入原bitmap
		cv.save(cv.ALL_SAVE_FLAG);
		cv.restore();
		return newbmp;
	}
	
}
