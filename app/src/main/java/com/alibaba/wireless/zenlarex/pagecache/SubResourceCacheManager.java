/*
 * Serves sub-resource bytes from two cache levels: a 3 MB in-memory LruCache of StreamInfo in
 * front of the disk index kept by SubResFileManager. getSubResource fills the memory cache from
 * disk on a miss, and addSubResource puts content in memory and queues it for saving to disk.
 * startLoad and forcecheck pass URL lists to a FileDownloader on AliThreadPool; startLoad passes
 * only the URLs not yet on disk.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.zenlarex.pagecache.downloader.FileDownloader;
import com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil.SubResFileUtil;
import com.alibaba.wireless.zenlarex.pagecache.downloader.StreamInfo;

import java.util.ArrayList;
import java.util.Map;

public class SubResourceCacheManager {
	private static SubResourceCacheManager mInstance;
	/**
	 * The limit is 1024 * 1024 * 3 = 3,145,728, counted in stream bytes; an entry without a stream
	 * adds nothing to the total size.
	 */
	private LruCache<String, StreamInfo> mAllByte = new LruCache<String, StreamInfo>(1024 * 1024 * 3) {
		@Override
		protected int sizeOf(String key, StreamInfo info) {
			if (info != null && info.getStream() != null) {
				return info.getStream().length;
			}
			return 0;
		}
	};

	public static synchronized SubResourceCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new SubResourceCacheManager();
		}
		return mInstance;
	}

	private SubResourceCacheManager() {
	}

	/**
	 * A disk hit whose file reads back null returns null and leaves the memory cache as it was; a
	 * successful read is cached, so the next call for the same url is a memory hit.
	 */
	public synchronized StreamInfo getSubResource(String url) {
		StreamInfo temp = mAllByte.get(url);
		if (temp != null) {
			Log.i("FileDownloader", " from memcache " + url);
			return temp;
		}
		FileInfo file = SubResFileManager.getInstance().getFileInfo(url);
		if (file != null) {
			byte[] streambyte = SubResFileUtil.getSubResourceByFilePath(file
					.getPath());
			if (streambyte == null) {
				Log.i("FileDownloader", " filebyte null " + url);
				return null;
			}
			StreamInfo info = new StreamInfo();
			info.setStream(streambyte);
			info.setMimeType(file.getMimeType());
			info.setHeaders(file.getHeaders());
			mAllByte.put(url, info);
			Log.i("FileDownloader", " from sdcard " + url);
			return info;
		} else {
			Log.i("FileDownloader", " no file " + url);
		}
		return null;
	}

	public final synchronized int hitCount() {
		return mAllByte.hitCount();
	}

	public final synchronized int missCount() {
		return mAllByte.missCount();
	}

	public final synchronized int maxSize() {
		return mAllByte.maxSize();
	}

	public void startLoad(final String url,
			final ArrayList<String> resourceList) {
		Log.i("FileDownloader", " new startLoad ");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (resourceList == null || resourceList.size() == 0) {
			return;
		}
		AliThreadPool.runNow(new Runnable() {

			@Override
			public void run() {
				Log.i("FileDownloader", " new FileDownloader ");
				FileDownloader fileDownloader = new FileDownloader();
				// getNeedList checks only the disk index, so a URL held only in memory is still
				// passed to the downloader.
				JSONArray needList = getNeedList(resourceList);
				if (needList == null || needList.size() == 0) {
					Log.i("FileDownloader", " dont need ");
					return;
				}
				fileDownloader.startDownLoad(url, needList);
			}
		});
	}

	public void forcecheck() {
		Log.i("FileDownloader", " new forcecheck ");
		AliThreadPool.runNow(new Runnable() {

			@Override
			public void run() {
				Log.i("FileDownloader", " new FileDownloader ");
				FileDownloader fileDownloader = new FileDownloader();
				fileDownloader.forceStartDownLoad(

						SubResFileManager.getInstance().getUrlList()
				);
			}
		});
	}

	/**
	 * Keeps the URLs that have no FileInfo on disk; for input a, b where only b is indexed, the
	 * result is [a].
	 */
	private JSONArray getNeedList(ArrayList<String> resourceList) {
		JSONArray arr = new JSONArray();
		if (resourceList == null) {
			return arr;
		}
		for (int i = 0; i < resourceList.size(); i++) {
			String tempUrl = resourceList.get(i);
			FileInfo file = SubResFileManager.getInstance().getFileInfo(tempUrl);
			if (file == null) {
				arr.add(tempUrl);
			}
		}
		return arr;
	}

	/**
	 * getUrlList never returns null, so this always takes the size branch.
	 */
	public int getSize() {
		return SubResFileManager.getInstance().getUrlList() == null ? 0 : SubResFileManager.getInstance().getUrlList().size();
	}

	/**
	 * content must be non-null because content.length is read; the memory entry is visible at
	 * once, while the disk copy appears only after the save thread has run.
	 */
	public synchronized void addSubResource(String url, byte[] content, String mimeType, Map<String, String> headers) {
		StreamInfo info = new StreamInfo();
		info.setMimeType(mimeType);
		info.setStream(content);
		info.setHeaders(headers);
		Log.i("FileDownloader", "sub resource add  " + url);
		mAllByte.put(url, info);
		SubResFileManager.getInstance().saveFile(url, content, content.length, mimeType, headers);
	}
}
