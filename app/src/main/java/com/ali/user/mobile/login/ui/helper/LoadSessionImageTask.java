/*
 * Loads an account's head picture off the UI thread and shows it in an ImageView. doInBackground
 * picks the session at the given index and looks in the in-memory bitmap cache first, using the
 * MD5 of the picture link as the key. On a miss it reads a file in the app cache folder named by
 * that same MD5, and downloads the file first over HttpURLConnection if it is not there. Each
 * decoded bitmap is stored under the MD5 key, and onPostExecute later sets it on the view.
 */
package com.ali.user.mobile.login.ui.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.MD5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class LoadSessionImageTask extends AsyncTask<Integer, Void, Bitmap> {
	public final static String TAG = "login.LoadImageTask";
	private ImageView mImageView;
	private String mImageUrl;
	private List<SessionModel> listAccounts;
	
	public LoadSessionImageTask(ImageView imageView, List<SessionModel> listAccounts){
		mImageView = imageView;
		this.listAccounts = listAccounts;
	}
	
	@Override
	protected Bitmap doInBackground(Integer... params) {
		Bitmap bmp = null;
		// params[0] is the account index. An index at or past the list size, or a null list, makes
		// the task return null, so the view keeps its current image.
		if(listAccounts != null && listAccounts.size() > params[0]){
			mImageUrl = listAccounts.get(params[0]).headPicLink;
			// The memory cache, the disk file name and every later cache write all use this same
			// MD5 key, so they must agree.
			bmp = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(mImageUrl));
			if(bmp == null){
				bmp = loadImage(mImageUrl);
			}
		}
		return bmp;
		
	}
	
	@Override
	protected void onPostExecute(Bitmap bmp) {
		// Runs on the UI thread; a null result or a null view leaves the view untouched.
		if (bmp != null && this.mImageView != null) {
			this.mImageView.setImageBitmap(bmp);
		}
	}
	
	private Bitmap loadImage(String imgUrl) {
		File imgFile = new File(getImagePath(imgUrl));
		// When the file is absent, downloadImage writes it and also decodes and caches it; the
		// decode below then runs again on the new file.
		if (!imgFile.exists()) {
			downloadImage(imgUrl);
		}
		if (imgUrl != null) {
			Bitmap bmp = ImageUtil.decodeSampledBitmapFromResource(
					imgFile.getPath(), 160);
			// A failed decode is returned as null and is not cached.
			if (bmp != null) {
				ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(imgUrl), bmp);
			}
			return bmp;
		}
		return null;
	}
	
	/**
	 * 根据url下载图片到文件中(使用httpConnection接口)
	 * 
	 * @param urlFull
	 *            图片url地址
	 */
	private void downloadImage(String urlFull) {
		// An empty or null URL skips the download entirely.
		if (!"".equals(urlFull) && null != urlFull) {
			// The storage state is only logged; the file goes to the internal cache folder from
			// getImagePath, not to external storage.
			String sdCardStatus = Environment.getExternalStorageState();
			if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
				Log.e(TAG, "monted sdcard");
			} else {
				Log.e(TAG, "has no sdcard");
			}
			URL url = null;
			HttpURLConnection conn = null;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			File imgFile = null;
			try {
				url = new URL(urlFull);
				conn = (HttpURLConnection) url.openConnection();
				// Connect timeout of 5 s and read timeout of 15 s.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(15000);
				conn.addRequestProperty("Accept", "*/*");
				bis = new BufferedInputStream(conn.getInputStream());
				// The file is created only after the response stream opens, so a failed connection
				// leaves imgFile null and writes nothing to disk.
				imgFile = new File(getImagePath(urlFull));
				FileOutputStream fos = new FileOutputStream(imgFile);
				bos = new BufferedOutputStream(fos);
				byte b[] = new byte[1024];
				int num = -1;
				while ((num = bis.read(b)) != -1) {
					bos.write(b, 0, num);
					bos.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (imgFile != null) {
					// Removes a partial file so that the exists check in loadImage does not treat
					// a truncated download as cached.
					imgFile.delete();
				}
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
					if (bos != null) {
						bos.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (imgFile != null) {
				Bitmap bmp = ImageUtil.decodeSampledBitmapFromResource(
						imgFile.getPath(), 160);
				if (bmp != null) {
					ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(urlFull),
							bmp);
				}
			}
		}
	}
	
	
	private void downloadImageViaNetworkSDK(String urlFull) {
		String sdCardStatus = Environment.getExternalStorageState();
		if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "monted sdcard");
		} else {
			Log.e(TAG, "has no sdcard");
		}
		Network networkProxy = null;
		networkProxy = new DegradableNetwork(DataProviderFactory.getApplicationContext());
		Request requestProxy = new RequestImpl(urlFull);
		Connection conn = networkProxy.getConnection(requestProxy, null);
		ParcelableInputStream bis = null;
		BufferedOutputStream bos = null;
		File imgFile = null;
		try {
			bis = conn.getInputStream();
			imgFile = new File(getImagePath(urlFull));
			FileOutputStream fos = new FileOutputStream(imgFile);
			bos = new BufferedOutputStream(fos);
			byte b[] = new byte[1024];
			int num = -1;
			while ((num = bis.read(b)) != -1) {
				bos.write(b, 0, num);
				bos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null){
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imgFile != null) {
			Bitmap bmp = ImageUtil.decodeSampledBitmapFromResource(
					imgFile.getPath(), 160);
			if (bmp != null) {
				ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(urlFull),
						bmp);
			}
		}
	}
	
	/**
	 * 根据图片路径获取本地存储的文件路径
	 * 
	 * @param path
	 *            图片路径
	 */
	private String getImagePath(String path) {
		// Creates the HeadImages folder as a side effect. The same URL always maps to the same
		// file name.
		String imgFolder = DataProviderFactory.getApplicationContext()
				.getCacheDir().getPath() + "/HeadImages/";
		File filePath = new File(imgFolder);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		return imgFolder + MD5Util.getMD5(path);
	}

}
