/*
 * Keeps a size-bounded index, keyed by URL, of sub-resource files saved on disk and backed by the
 * SubResCacheDao table. Building the single instance loads every row, drops rows whose file is
 * gone and deletes files that no row references, then calls forcecheck on SubResourceCacheManager.
 * saveFile writes on one background thread: it saves the file, replaces the row and indexes the
 * entry. When the index passes its byte limit, the least recently used entry's file and row are
 * deleted.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.zenlarex.monitor.ConfigDataUtil;
import com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil.SubResFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubResFileManager {
	private SubResCacheDao mDao;
	/**
	 * Set once getInstance has built the instance; checkInit reads it to decide whether init must
	 * run.
	 */
	private static boolean isInit = false;
	private LruCache<String, FileInfo> mAllFile;
	ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();

	/**
	 * When the config asks for it, deletes the saved files before the instance is built, so
	 * initLRU then finds each row's file missing and deletes those rows too.
	 */
	public static void init() {
		clearCache();
		getInstance();

	}

	private static void clearCache() {
		if (ConfigDataUtil.isNeedClearFastCache()) {
			File dir = SubResFileUtil.getSubResourceDir();
			if (dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null && files.length != 0) {
					for (File file : files) {
						file.delete();
					}
				}
			}
		}
	}

	private synchronized void checkInit() {
		if (!isInit) {
			Log.i("SubResFileManager", "SubResFileManager init");
			init();
		}
	}

	private static SubResFileManager mInstance;

	public synchronized static SubResFileManager getInstance() {
		if (mInstance == null) {
			Log.i("SubResFileManager", "initSubResFileManager");
			mInstance = new SubResFileManager();
			isInit = true;
		}
		return mInstance;
	}

	private SubResFileManager() {
		Log.i("SubResFileManager", "SubResFileManager init");
		mDao = SubResCacheDao.getSubResCacheDao();
		List<FileInfo> temp = mDao.getAllData();
		initLRU(temp);
		SubResourceCacheManager.getInstance().forcecheck();
		Log.i("SubResFileManager", "SubResFileManager init end");
	}

	private void logFILE() {
		File file = SubResFileUtil.getSubResourceDir();
		File allfile[] = file.listFiles();
		for (int i = 0; i < allfile.length; i++) {
			Log.i("FileDownloader", " allfile "
					+ allfile[i].getName());
		}
	}

	/**
	 * Reads a field by reflection even when it is private; any reflection error is printed and
	 * null is returned.
	 */
	public static Object fieldGet(Class<?> cls, Object object, String fieldName) {
		try {
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			Object obj = field.get(object);
			return obj == null ? null : obj;
		} catch (SecurityException e) {
			// Ignore
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			// Ignore
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Ignore
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			// Should Never Happen!
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the cached URLs least recently used first, because LruCache keeps its entries in an
	 * access-ordered LinkedHashMap; an empty list comes back when the index is missing.
	 */
	public List<String> getUrlList() {
		checkInit();
		if (mAllFile == null) {
			return new ArrayList<String>();
		}
		List<String> sd = new ArrayList<String>();

		try {
			// read the keys through LruCache's private backing map
			LinkedHashMap<String, FileInfo> map = (LinkedHashMap<String, FileInfo>) fieldGet(LruCache.class, mAllFile, "map");
			// LruCache guards its backing map with its own monitor
			synchronized (mAllFile) {
				Set<Map.Entry<String, FileInfo>> keys = map.entrySet();
				Iterator<Map.Entry<String, FileInfo>> iter = keys.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, FileInfo> key = iter.next();
					sd.add(key.getKey());
				}
			}
		} catch (Exception e) {
			// If fieldGet returned null, entrySet throws and the exception is caught here, so the
			// caller gets an empty list.
			e.printStackTrace();
		}

		return sd;
	}

	private synchronized void initLRU(List<FileInfo> temp) {
		File file = SubResFileUtil.getSubResourceDir();
		File allfile[] = file.listFiles();
		// The limit is 3 * 1024 * 1024 * 10 = 31,457,280, and sizeOf counts each entry's length in
		// bytes, so the index tracks about 30 MB of files.
		mAllFile = new LruCache<String, FileInfo>(3 * 1024 * 1024 * 10) {//30M
			@Override
			protected int sizeOf(String key, FileInfo info) {
				return (int) info.getLength();
			}

			// Only evictions delete the file and its row; when put replaces an existing url, this
			// callback runs with evicted false and nothing is deleted.
			@Override
			protected void entryRemoved(boolean evicted, String key,
					FileInfo oldValue, FileInfo newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				if (evicted) {
					deleteFile(key, oldValue);
				}
				return;
			}
		};
		// With no stored rows, every file in the directory belongs to no row, so all of them are
		// deleted.
		if (temp == null || temp.size() == 0) {
			deleteAllFile(allfile);
			return;
		}
		HashSet<String> usefulfile = new HashSet<String>();
		// Rows arrive oldest first, so if these puts pass the limit the oldest files are evicted
		// first.
		for (int i = 0; i < temp.size(); i++) {
			FileInfo info = temp.get(i);
			String path = info.getPath();
			File f = new File(path);
			if (f.exists()) {
				usefulfile.add(path);
				Log.i("FileDownloader", " init "
						+ info.getUrl());
				mAllFile.put(info.getUrl(), info);
			} else {
				mDao.deletePageInfo(info.getUrl());
			}
		}
		deleteUnusefulFile(allfile, usefulfile);
	}

	/**
	 * Compares absolute paths, which match the paths that saveFile stores; an empty kept set
	 * returns early and deletes nothing.
	 */
	private void deleteUnusefulFile(File allfile[], HashSet<String> temp) {
		if (temp == null || temp.size() == 0 || allfile == null
				|| allfile.length == 0) {
			return;
		}
		for (int i = 0; i < allfile.length; i++) {
			String a = allfile[i].getAbsolutePath();
			if (!temp.contains(a)) {
				File f = new File(a);
				f.delete();
			}
		}
	}

	private void deleteAllFile(File allfile[]) {
		if (allfile != null && allfile.length > 0) {
			for (int i = 0; i < allfile.length; i++) {
				File file = allfile[i];
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}
	}

	private synchronized void deleteFile(String key, FileInfo oldValue) {
		deleteFile(key, oldValue.getPath());
	}

	private void deleteFile(String key, String path) {
		File f = new File(path);
		f.delete();
		mDao.deletePageInfoByPath(path);
		Log.i("FileDownloader", " deleteFile "
				+ key);
	}

	/**
	 * Returns at once while the write runs later on mSingleThreadPool, so a getFileInfo made
	 * straight afterwards may still miss this url.
	 */
	public void saveFile(final String url, final byte[] content,
			final int length, final String mimetype,
			final Map<String, String> headers) {
		checkInit();
		if (mAllFile == null) {
			return;
		}
		mSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (SubResFileManager.class) {
					FileInfo info = new FileInfo();
					info.setMimeType(mimetype);
					info.setLength(length);
					info.setHeaders(headers);
					File f = SubResFileUtil.saveSubResource(url, content,
							length);
					if (f != null && f.exists()) {
						info.setPath(f.getAbsolutePath());
						info.setUrl(url);
						try {
							// Deleting first keeps at most one row per url, because addPageInfo
							// always inserts a new row.
							mDao.deletePageInfo(url);
							mDao.addPageInfo(info);
							mAllFile.put(url, info);
							Log.i("FileDownloader", " saveFile "
									+ url);
						} catch (Exception e) {
							e.printStackTrace();
							Log
									.i("SubException", e.toString());
						}
					}
				}
			}
		});
	}

	/**
	 * A lookup also marks the entry most recently used, which moves it furthest from the next
	 * eviction.
	 */
	public synchronized FileInfo getFileInfo(String url) {
		checkInit();
		if (mAllFile != null && !TextUtils.isEmpty(url)) {
			return mAllFile.get(url);
		}
		return null;
	}
}
