/*
 * Lists the device's videos grouped by folder. On create, a background task reads MediaStore for
 * videos and keeps only some: mp4 files lasting 2 seconds to about 30 minutes and modified in the
 * 360 days before the end of today. It fills videoList and dirList, then on the UI thread shows
 * either the empty view or a SortVideoAdapter list. If external storage is not mounted, it shows a
 * toast and finishes instead. onActivityResult passes a picked result or a cancel back to this
 * activity's caller.
 */
package com.duanqu.qupai;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.wireless.model.ActiveModel;
import com.duanqu.qupai.bean.VideoInfoBean;
import com.duanqu.qupai.model.DirectoryInfo;
import com.duanqu.qupai.recorder.R;
import com.alibaba.wireless.adapter.SortVideoAdapter;

import java.io.File;
import java.util.ArrayList;

public class SortVideoActivity extends Activity {
	private static final int PICK_DIR_REQUEST_CODE = 100;
	/**
	 * 24*60*60*1000 = 86,400,000 ms.
	 */
	public static final long MILLISEC_PER_DAY = 24 * 60 * 60 * 1000;//毫秒/天
	private ArrayList<VideoInfoBean> videoList;
	private ArrayList<DirectoryInfo> dirList;
	private DirectoryInfo dirInfo;
	private VideoInfoBean videoInfo;
	private ListView dirListView;
	/**
	 * Directory of the last entry added to dirList, checked before the linear isDirInList scan.
	 */
	private String curDir = "";
	private String[] mediaColumns = { MediaStore.Video.Media.DATA,
			MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION };
	private String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA,
			MediaStore.Video.Thumbnails.VIDEO_ID };
	private SortVideoTask sortTask;
	private LinearLayout gallery;
	private ActiveModel activeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sort_video_activity);

		videoList = new ArrayList<VideoInfoBean>();
		dirList = new ArrayList<DirectoryInfo>();
		gallery = (LinearLayout) findViewById(R.id.gallery_group_empty_view);

		dirListView = (ListView) findViewById(R.id.video_list);

		sortTask = new SortVideoTask();
		sortTask.execute();
		// Read after the task starts, but onPostExecute runs later on this same UI thread, so the
		// adapter already sees the value.
		activeModel = getIntent().getParcelableExtra("activeModel");

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private class SortVideoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			getToSortFile();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// No kept video means no directory, so the placeholder view replaces the list.
			if (dirList.size() == 0) {
				gallery.setVisibility(View.VISIBLE);
				dirListView.setVisibility(View.GONE);
			} else {
				gallery.setVisibility(View.GONE);
				dirListView.setVisibility(View.VISIBLE);
				SortVideoAdapter adapter = new SortVideoAdapter(
						SortVideoActivity.this, getApplicationContext(),
						videoList, dirList, activeModel);
				dirListView.setAdapter(adapter);
			}
		}

	}

	private void getToSortFile() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			sortVideoFile();

		} else {
			// called from a background thread; the toast needs the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SortVideoActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}

	}

	private void sortVideoFile() {

		ContentResolver mContentResolver = getContentResolver();
		Cursor mCursor = mContentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
				null, null, null);

		if (mCursor.moveToFirst()) {
			do {
				// Duration is in ms. Integer division makes the upper bound 1,800,999 ms
				// (1800999/1000 = 1800 <= 1800), while the lower bound is exactly 2000 ms.
				int duration = mCursor.getInt(mCursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				String mimeType = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

				String filePath = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				// 过滤非mp4格式的文件，小于2秒，大于30分钟和不在设定时间范围内的文件
				if (((duration / 1000 <= 30 * 60)) && (duration >= 2 * 1000)
						&& ("video/mp4".equals(mimeType))
						&& (isFileInTime(filePath))) {

					videoInfo = new VideoInfoBean();
					dirInfo = new DirectoryInfo();

					String videoTitle = mCursor
							.getString(mCursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					videoInfo.setFilePath(filePath);
					videoInfo.setMimeType(mimeType);
					videoInfo.setDuration(duration);
					videoInfo.setTitle(videoTitle);
					int originalId = mCursor
							.getInt(mCursor
									.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					videoInfo.setOrigId(originalId);

					// For "/sdcard/DCIM/a.mp4", dirName is "DCIM" (the second-to-last segment) and
					// dirPath is "/sdcard/DCIM".
					String[] array = filePath.split("/");
					String dirName = array[array.length - 2];
					String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));

					// The first kept video found in each directory supplies that directory's
					// thumbnailId and filePath.
					if (!(curDir.equals(dirPath)) && !isDirInList(dirPath)) {
						dirInfo.thumbnailId = originalId;
						dirInfo.dirName = dirName;
						dirInfo.filePath = filePath;
						dirInfo.VidedirPath = dirInfo.filePath.substring(0,
								dirInfo.filePath.lastIndexOf("/"));
						dirList.add(dirInfo);
						curDir = dirPath;
					}

					String selection = MediaStore.Video.Thumbnails.VIDEO_ID
							+ "=?";
					String[] dirSelectionArgs = { "" + originalId };

					// One thumbnail query per kept video; thumbPath stays unset if none exists or the
					// query returns no cursor.
					Cursor mCursor2 = mContentResolver.query(
							MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							thumbColumns, selection, dirSelectionArgs, null);
					if (mCursor2 != null && mCursor2.moveToFirst()) {
						String thumbPath = mCursor2
								.getString(mCursor2
										.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
						videoInfo.setThumbPath(thumbPath);
					}

					if (mCursor2 != null) {
						mCursor2.close();
					}

					// Every kept video is added to the flat videoList, whether or not it opened a
					// new directory entry.
					videoList.add(videoInfo);

				}

			} while (mCursor.moveToNext());
		}
		mCursor.close();

	}

	private boolean isFileInTime(String file) {

		boolean ifTrue = false;

		long currentTime = System.currentTimeMillis();
		// Rounds the time down to a whole epoch day and adds one day. For example, 10.5 days
		// becomes 11 days, the end of today in UTC.
		long todayTimeEnd = (currentTime / MILLISEC_PER_DAY + 1)
				* MILLISEC_PER_DAY;
		long timestampBegin = 360 * MILLISEC_PER_DAY;
		// The window is (end − 360 days, end]. A file modified exactly 360 days before the end of
		// today is excluded, and one modified at the end itself is kept.
		todayTimeEnd = todayTimeEnd - timestampBegin;

		File sortFile = new File(file);
		// exists and isFile are checked first, so lastModified is only compared for a real regular
		// file.
		if (sortFile.exists() && sortFile.isFile()
				&& (sortFile.lastModified() > todayTimeEnd)
				&& (sortFile.lastModified() <= todayTimeEnd + timestampBegin)) {

			ifTrue = true;

		}

		return ifTrue;
	}

	private boolean isDirInList(String dir) {

		boolean isTrue = false;
		if (dirList != null) {
			for (int i = 0; i < dirList.size(); i++) {
				// Compares against each entry's VidedirPath, the file path cut at its last '/'.
				if (dir.equals(dirList.get(i).VidedirPath)) {
					isTrue = true;
					break;
				}
			}
		}

		return isTrue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 100 with result code 20 returns data to the caller as RESULT_OK. Result code 50
		// from any request returns RESULT_CANCELED.
		if (requestCode == PICK_DIR_REQUEST_CODE && resultCode == 20) {
			setResult(RESULT_OK, data);
			finish();
		} else if (resultCode == 50) {
			setResult(RESULT_CANCELED);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
