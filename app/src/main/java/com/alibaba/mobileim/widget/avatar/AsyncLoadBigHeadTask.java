/*
 * Downloads an image on a background thread, saves its raw bytes to a file under the storage path,
 * decodes them into a Bitmap and passes the result to a listener on the UI thread. The URL must be
 * the first argument to execute, and the listener may receive null.
 */
package com.alibaba.mobileim.widget.avatar;

import android.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AsyncLoadBigHeadTask extends AsyncTask<String, R.integer, Bitmap> {
	
	/**
	 * May be null, in which case the loaded bitmap is simply dropped.
	 */
	private OnBigHeadLoadFinishedListener listener;

	static {
		ReportUtil.addClassCallTime(1021855030);
	}

	public AsyncLoadBigHeadTask(OnBigHeadLoadFinishedListener listener){
		this.listener = listener;
	}
	
	
	@Override
	protected Bitmap doInBackground(String... params) {
		// Only params[0] is used, as both the request URL and the source of the MD5-based file
		// name, so extra arguments are ignored.
		byte[] bytes = HttpChannel.getInstance().syncRequestResource(params[0]);
		Bitmap bm = null;
		// A failed download yields null bytes, so nothing is written and null is returned; the
		// file is written before decoding, so bytes that fail to decode are still saved.
		if(bytes != null){
			IMFileTools.writeFile(StorageConstant.getFilePath(), WXUtil.getMD5FileName(params[0]), bytes);
			bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bm;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if(listener != null){
			listener.onLoadFinished(result);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * 大图下载完成监听
	 *
	 */
	public interface OnBigHeadLoadFinishedListener{
		/**
		 * 全头像加载完成
		 * @param bitmap
		 */
		void onLoadFinished(Bitmap bitmap);
	}
}
