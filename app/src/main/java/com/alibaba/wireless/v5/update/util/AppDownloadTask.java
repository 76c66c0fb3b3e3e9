/*
 * Downloads one APK on an AsyncTask worker thread and reports progress, success or failure to a UI
 * callback. startDownload stores the UpdateModel and executes the task with its download URL.
 * doInBackground streams the response into "<version>.apk" in the download directory while a Timer
 * publishes the shared byte count once a second, then optionally compares the MD5 with the model's
 * digest. stopDownload sets a volatile cancel flag that both the copy loop and the timer read, and
 * the partial file is then deleted. onPostExecute, on the UI thread, calls completedDownLoad or
 * downloadError depending on the result and the error code.
 */
package com.alibaba.wireless.v5.update.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.HttpsUtil;
import com.alibaba.wireless.v5.update.ControlDownloadInterface;
import com.alibaba.wireless.v5.update.UICallbackInterface;
import com.alibaba.wireless.v5.update.model.UpdateModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

public class AppDownloadTask extends AsyncTask<String, Long, File> implements
		ControlDownloadInterface {
	/**
	 * Volatile because stopDownload writes it on the caller's thread, while the worker loop and
	 * the Timer thread read it.
	 */
	private volatile boolean mIsCanceled = false;
	private boolean mIsUseMd5Check = false;
	/**
	 * 0 means success; every exception caught in doInBackground sets it to 1.
	 */
	private int mErrorCode = 0;

	/**
	 * Bytes written so far. The worker writes it and the Timer thread and getCurrSize read it,
	 * hence volatile.
	 */
	private volatile long mCurrSize = 0;
	private UICallbackInterface mUICallback = null;
	private UpdateModel mAppDownModel = null;

	private File mDonwloadDir = null;

	public AppDownloadTask(File downloadDir, boolean isUseMd5Check,
			UICallbackInterface UICallback) {
		mUICallback = UICallback;
		mDonwloadDir = downloadDir;
		mIsUseMd5Check = isUseMd5Check;
	}

	/**
	 * # 定义AsyncTask的参数类型 (file下载地址，Long当前完成度、File下载好的文件)
	 * 
	 */
	@Override
	protected File doInBackground(String... url) {
		mCurrSize = 0;
		String downloadUrl_https = HttpsUtil.fixUrlSchema(url[0]);

		TimerTask timerTask = new TimerTask() {
			public void run() {
				if (!mIsCanceled) {
					publishProgress(mCurrSize);
				}
			}
		};
		Timer timer = new Timer(); // 初始化Timer
		// Fires at once and then every 1000 ms until timer.cancel(); publishProgress hands the
		// count to onProgressUpdate on the UI thread.
		timer.schedule(timerTask, 0, 1000);
		InputStream inStream = null;
		OutputStream output = null;
		File result = null;

		if (mDonwloadDir == null) {
			timer.cancel();
			return result;
		}

		// Needs mAppDownModel, which startDownload sets before execute.
		result = new File(mDonwloadDir, mAppDownModel.getVersion() + ".apk");
		int count;
		try {
			URL u = new URL(downloadUrl_https);
			URLConnection connection = u.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.connect(); // 连接网络

			inStream = new BufferedInputStream(connection.getInputStream());
			output = new FileOutputStream(result);
			final int BUFFER_SIZE = 10 * 1024;
			byte data[] = new byte[BUFFER_SIZE];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A cancel is noticed only after the next read returns; the loop then stops and the
			// cleanup below deletes the partial file.
			while ((count = inStream.read(data)) != -1) {
				if (mIsCanceled) {
					break;
				}
				mCurrSize += count;
				output.write(data, 0, count);
				output.flush();
				digest.update(data, 0, count);
			}

			final String checkMessageDigest = toHexString(digest.digest());
			if (AliSettings.isDebug()) {
				if (mIsUseMd5Check
						&& !checkMessageDigest.equalsIgnoreCase(mAppDownModel
								.getDigest())) {
					throw new IOException("下载出错，是否重下？");
				}
			} else {
				if (mIsUseMd5Check
						&& !checkMessageDigest.equalsIgnoreCase(mAppDownModel
								.getDigest())) {
					throw new IOException("下载出错，是否重下？");
				}
			}
		} catch (MalformedURLException e) {
			mErrorCode = 1;// 下载url格式不对
		} catch (FileNotFoundException e) {
			mErrorCode = 1;// 文件未找到
		} catch (IOException e) {
			// 下载文件出错，可能网络链接了,分析文件的时候出错，md5校验不对等,打开输出流的时候文件未找到
			mErrorCode = 1;
		} catch (Exception e) {
			mErrorCode = 1;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (mIsCanceled || mErrorCode != 0) {// 如果被取消了或者发生错误了就删除掉文件，遗弃掉result
			result.delete();
			result = null;
		}
		timer.cancel();
		return result;
	}

	// Long... values 参数类型，一个Long类型的可变参数
	@Override
	protected void onProgressUpdate(Long... currSize) {
		super.onProgressUpdate(currSize);
		if (mUICallback != null) {
			mUICallback.percentDownLoad(currSize[0],
					mAppDownModel.getDownloadSize());
		}
	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);
		if (mUICallback != null) {
			if (result != null && !mIsCanceled && mErrorCode == 0) {
				mUICallback.completedDownLoad(result);
			}
			if (mErrorCode != 0) {
				mUICallback.downloadError(mErrorCode, new File(mDonwloadDir,
						mAppDownModel.getVersion() + ".apk"));
			}
		}
	}

	@Override
	public Status getTaskState() {
		return getStatus();
	}

	@Override
	public UpdateModel getCurrDownloadModel() {
		return mAppDownModel;
	}

	@Override
	public long getCurrSize() {
		return mCurrSize;
	}

	@Override
	public synchronized boolean startDownload(UpdateModel appVersion) {
		boolean isRet = true;
		// Set before execute because the worker and onProgressUpdate read the model. An empty URL
		// returns true without starting anything, and AsyncTask.execute throws
		// IllegalStateException on a task that already ran, which yields false.
		mAppDownModel = appVersion;
		try {
			String downLoadUrl = appVersion.getDownloadUrl();
			if (!TextUtils.isEmpty(downLoadUrl)) {
				this.execute(downLoadUrl);
			}
		} catch (Exception e) {
			isRet = false;
		}
		return isRet;
	}

	@Override
	public boolean pauseDownload() {
		return false;
	}

	@Override
	public boolean resumeDownload() {
		return false;
	}

	@Override
	public boolean stopDownload() {
		boolean isRet = true;
		mIsCanceled = true;
		// With no callback, later progress and completion calls are skipped.
		mUICallback = null;
		return isRet;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Gives uppercase hex, two characters per byte. The masks stop sign extension, so byte 0xFF
	 * (-1) maps to indexes 15 and 15 ("FF"), and 0x3C gives "3C".
	 */
	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
}
