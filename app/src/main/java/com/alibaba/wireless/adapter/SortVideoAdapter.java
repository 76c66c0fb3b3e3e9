/*
 * Backs a list with one row per directory in dirList. Each row shows the directory label, a count
 * of qualifying videos from dataList and a MediaStore micro thumbnail. Row views are recycled
 * through a ViewHolder kept as the view tag. Tapping a row starts VideoListActivity for result.
 * The intent carries the directory path, the full dataList, the directory name, the shown count
 * and activeModel.
 */
package com.alibaba.wireless.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duanqu.qupai.VideoListActivity;
import com.alibaba.wireless.model.ActiveModel;
import com.duanqu.qupai.bean.VideoInfoBean;
import com.duanqu.qupai.model.DirectoryInfo;
import com.duanqu.qupai.model.QupaiConfig;
import com.duanqu.qupai.recorder.R;

import java.util.ArrayList;

public class SortVideoAdapter extends BaseAdapter {
	private Activity mActivity = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Holds videos from every directory. getDirFileCount filters it per row by parent path, and
	 * the click handler passes it whole.
	 */
	private ArrayList<VideoInfoBean> dataList = null;
	private ArrayList<DirectoryInfo> dirList = null;
	private ActiveModel activeModel;
	public SortVideoAdapter(Activity mActivity,Context context,ArrayList<VideoInfoBean> list, ArrayList<DirectoryInfo> dList, ActiveModel activeModel2) {
		this.mActivity = mActivity;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = list;
		this.dirList = dList;
		this.activeModel = activeModel2;
	}
	@Override
	public int getCount() {
		// Rows follow directories, not videos, so an empty dirList gives an empty list even when
		// dataList has entries.
		return dirList.size();
	}

	@Override
	public Object getItem(int position) {
		return dirList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Lookups happen only when inflating. Recycled rows reuse the tagged holder, so every
		// field below must be set on each bind or old content would show.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sort_video_item, null);
			holder.sortVideoLayout = (LinearLayout)convertView.findViewById(R.id.sort_video_layout);
			holder.thumbImage = (ImageView)convertView.findViewById(R.id.thuimb_image);
			holder.sortDirTxt = (TextView)convertView.findViewById(R.id.video_dir_name);
			holder.sortFileNum = (TextView)convertView.findViewById(R.id.video_file_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Three known directory names map to string resources. Any other name is shown as it is.
		if(dirList.get(position).dirName.equals("selrovel_video")){
			holder.sortDirTxt.setText(R.string.video_list_selrovel);
		}else if(dirList.get(position).dirName.equals("qupai_video")){
			holder.sortDirTxt.setText(R.string.video_list_qupai);
		}else if(dirList.get(position).dirName.equals("alibaba_video")){
			holder.sortDirTxt.setText(R.string.video_list_alibaba);
		}else{
			holder.sortDirTxt.setText(dirList.get(position).dirName);
		}
		// Rescans all of dataList on every bind. The value is captured as final so the click sends
		// the same number the row shows.
		final int videoNum = getDirFileCount(dirList.get(position).VidedirPath);
		holder.sortFileNum.setText(String.valueOf(videoNum));
		holder.sortVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, VideoListActivity.class);
				// Drops the file name, e.g. "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM". The path
				// must contain '/' or substring throws.
				String  dirPath = dirList.get(position).filePath.substring(0, dirList.get(position).filePath.lastIndexOf("/"));
				in.putExtra("dirPath", dirPath);
				in.putExtra("dataList", dataList);
				in.putExtra("dirName", dirList.get(position).dirName);
				in.putExtra("videoCount", videoNum);
				in.putExtra("activeModel", activeModel);
				// Request code 100 is what mActivity sees in its result callback.
				mActivity.startActivityForResult(in, 100);
			}
		});
		
		// The image is looked up by thumbnailId, not by path. The default icon covers both a null
		// path and a null bitmap.
		if(dirList.get(position).filePath != null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), dirList.get(position).thumbnailId,
							MediaStore.Video.Thumbnails.MICRO_KIND, options);
			if (bitmap == null) {
				holder.thumbImage.setImageResource(R.drawable.import_default_icon);
			} else {
				holder.thumbImage.setImageBitmap(bitmap);
			}
		}else{	
			holder.thumbImage.setImageResource(R.drawable.import_default_icon);
		}
        return convertView;
	}
	
	// Counts the videos in the given directory whose duration lies within the configured short video range (one second tolerance each side)
	private int getDirFileCount(String path){
		int count = 0;
		for(int i = 0; i < dataList.size(); i++){
			String tmpFile = dataList.get(i).getFilePath();
			// Derives the parent directory the same way as the click handler, so matching depends
			// on exact string equality with path.
			String tmpDir = tmpFile.substring(0, tmpFile.lastIndexOf("/"));
			if(path.equals(tmpDir)){
				int duration = dataList.get(i).getDuration();
				int videoMin = QupaiConfig.getShortVideoDurationMin() - 1;
				int videoMax = QupaiConfig.getShortVideoDurationMax() + 1;
				// With a minimum of 2 and a maximum of 10, the window becomes 1 to 11. Durations
				// from 1000 to 11000 inclusive are counted.
				if(duration >= videoMin * 1000 && duration <= videoMax * 1000){
					count++;
				}	
			}
		}
		return count;
	}
	
	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public LinearLayout sortVideoLayout;
		public ImageView thumbImage;
		public TextView sortDirTxt;
		public TextView sortFileNum;
	}

}
