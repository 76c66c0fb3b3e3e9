/*
 * Holds a gallery directory and selects videos from a VideoInfoBean list by file modification
 * time. It turns the matches into GalleryItem records, sorts them newest first, and reads missing
 * durations in the background. search filters by an inclusive time window. requestMetaData runs a
 * MetaDataFetcher AsyncTask, which probes durations off the UI thread and reports back through
 * UpdateCallback on it.
 */
package com.duanqu.qupai.gallery;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.duanqu.qupai.bean.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GalleryManager {

	private static final String TAG = "GalleryMan";
	private File _GalleryDir;

	private final Context _Context;

	public static final String DEFAULT_GALLERY_DIR_NAME = "qupai_video";
	public static final String GALLERY_VIDEO_EXTENSION = ".mp4";
	public static final String GALLERY_THUMBNAIL_EXTENSION = ".jpg";

	public static final String TEMP_FILE_NAME_PATTERN = "temp_%d%s";

	/**
	 * Uses a qupai_video folder under external storage, which is not created until createTempPath
	 * needs it.
	 */
	public GalleryManager(Context context) {
		_Context = context;
		File rootDir = Environment.getExternalStorageDirectory();
		_GalleryDir = new File(rootDir, DEFAULT_GALLERY_DIR_NAME);
	}

	private ArrayList<VideoInfoBean> _dataList = new ArrayList<VideoInfoBean>();

	public GalleryManager(Context context, String objInitialDir,
			ArrayList<VideoInfoBean> vlist) {
		_Context = context;
		_dataList = vlist;
		_GalleryDir = new File(objInitialDir);
	}

	public File getGalleryDir() {
		return _GalleryDir;
	}

	private boolean createGalleryDir() {
		if (!_GalleryDir.isDirectory()) {
			if (!_GalleryDir.mkdirs()) {
				Log.e(TAG, "failed to create gallery directory");
				return false;
			}
		}
		return true;
	}

	/**
	 * Set to true at the end of the first search, whatever that call found, so files reading a
	 * modification time of 0 are included only once per instance.
	 */
	private boolean isAddUnReadFile = false;

	public GalleryItem[] search(Long startTime, Long endTime, ArrayList<VideoInfoBean> arrayList) {
		GalleryItem[] itemList = null;
		// A null list yields null, and so does a list with no matches, so callers must check for
		// null as well as length.
		if (arrayList == null) {
			return null;
		}
		ArrayList<VideoInfoBean> vList = new ArrayList<VideoInfoBean>();

		// 筛选出符合条件的数据
		for (int i = 0; i < arrayList.size(); i++) {
			File temFile = new File(arrayList.get(i).getFilePath());
			if(temFile.lastModified() >= startTime && temFile.lastModified() <= endTime){
				vList.add(arrayList.get(i));
			}else if(temFile.lastModified() == 0){
				// files without a modification time are only added on the first search
				if(!isAddUnReadFile){
					vList.add(arrayList.get(i));
				}
			}

		}
		isAddUnReadFile = true;
		if (vList != null && vList.size() != 0) {
			// 将筛选出来的结果生成GalleryItem结构
			itemList = new GalleryItem[vList.size()];
			for (int i = 0; i < vList.size(); i++) {
				itemList[i] = new GalleryItem();
				itemList[i].path = new File(vList.get(i).getFilePath());
				// A missing thumbnail path leaves thumbnail null instead of building a File from
				// null.
				if(vList.get(i).getThumbPath() == null){
					itemList[i].thumbnail = null;
				}else {
					itemList[i].thumbnail = new File(vList.get(i).getThumbPath());
				}
				itemList[i].thumbId = vList.get(i).getOrigId();
				itemList[i].duration = vList.get(i).getDuration();
			}
		}
		return itemList;
	}

	/**
	 * Returns null when the directory cannot be made; otherwise the name comes from the current
	 * time, e.g. 1234 ms and ".mp4" give temp_1234.mp4. The file itself is not created.
	 */
	public File createTempPath(String extension) {
		if (!createGalleryDir())
			return null;
		long temp = System.currentTimeMillis();
		String fileName = String.format(TEMP_FILE_NAME_PATTERN, temp, extension);
		return new File(_GalleryDir, fileName);
	}

	public void sortLatestFirst(GalleryItem[] items) {

		Arrays.sort(items, ModificationTimeComparator.INSTANCE);
	}

	public interface UpdateCallback {
		public void onUpdate(GalleryManager manager, GalleryItem... item);
	}

	public void requestMetaData(UpdateCallback cb, GalleryItem... item) {
		new MetaDataFetcher(cb).execute(item);
	}

	private class MetaDataFetcher
			extends AsyncTask<GalleryItem, Void, GalleryItem[]> {

		private final UpdateCallback _Callback;

		public MetaDataFetcher(UpdateCallback callback) {
			_Callback = callback;
		}

		@Override
		protected GalleryItem[] doInBackground(GalleryItem... item) {
			MediaPlayer player = new MediaPlayer();
			// One MediaPlayer serves all items, and reset clears the previous source before each
			// one.
			for (GalleryItem it : item) {
				player.reset();

				// Only zero-duration items are probed. If setting the source or preparing fails,
				// the item is logged, skipped and keeps duration 0.
				if (it.duration == 0) {
					try {
						player.setDataSource(it.path.getAbsolutePath());
					} catch (Throwable e) {
						Log.e(TAG, "error setting source", e);
						continue;
					}

					try {
						player.prepare();
					} catch (Throwable t) {
						Log.e(TAG, "error getting media info", t);
						continue;
					}

					it.duration = player.getDuration();
				}

			}

			player.release();
			// The same array comes back, so the callback sees every item passed in, whether it was
			// probed or not.
			return item;
		}

		@Override
		protected void onPostExecute(GalleryItem[] item) {
			_Callback.onUpdate(GalleryManager.this, item);
		}

	}

}
