/*
 * Shows the videos of one directory as a list and hands the picked video on for publishing.
 * onCreate filters the serialized dataList extra down to videoList, which GalleryManager and
 * GalleryGroupViewMediator both receive, and the mediator reports taps to _OnClickListener. A tap
 * on an existing file starts PublishVideoActivity for a result; result code 30 from it is passed
 * up as result code 20 and this screen closes. The image loader created in onCreate is released in
 * onDestroy.
 */
package com.duanqu.qupai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.activity.PublishVideoActivity;
import com.alibaba.wireless.model.ActiveModel;
import com.duanqu.qupai.bean.VideoInfoBean;
import com.duanqu.qupai.gallery.GalleryGroupViewMediator;
import com.duanqu.qupai.gallery.GalleryItemViewMediator;
import com.duanqu.qupai.gallery.GalleryManager;
import com.duanqu.qupai.model.QupaiConfig;
import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.utils.AsynImageLoader;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class VideoListActivity extends Activity{
	
	private ArrayList<VideoInfoBean> videoList = new ArrayList<VideoInfoBean>();
	private static final int PICK_VIDEO_REQUEST_CODE = 200;
	
	private GalleryManager _Manager;
	private GalleryGroupViewMediator _GalleryMediator;
	
	private AsynImageLoader mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Exist.b(Exist.a() ? 1 : 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qupai_gallery);
		// videoCount is shown in the footer as received, not recomputed from the filtered
		// videoList.
		int videoCount = getIntent().getIntExtra("videoCount",0);
		String dirPath = getIntent().getStringExtra("dirPath");
		String dirName = getIntent().getStringExtra("dirName");
		
		//初始化imageloader
		mImageLoader = new AsynImageLoader(getContentResolver());
 		 
		@SuppressWarnings("unchecked")
		ArrayList<VideoInfoBean> dataList = (ArrayList<VideoInfoBean>) getIntent().getSerializableExtra("dataList");
		// Without a non-empty dataList, _Manager stays null and videoList stays empty, and both
		// are still handed to the mediator below.
		if(dataList != null && dataList.size() > 0) {
			
			SortVideoListByName(dirPath,dataList);
			_Manager = new GalleryManager(this,dirPath,videoList);
			
		}
		
		ListView _View = (ListView)this.findViewById(R.id.gallery_group_list_view);
		TextView dirNameTxt = (TextView)this.findViewById(R.id.video_tailor_dir_name);
		
		// The dirName extra must be present, since equals is called on it; three known directory
		// keys map to localized titles and any other name is shown as it is.
		if(dirName.equals("selrovel_video")){
			dirNameTxt.setText(R.string.video_list_selrovel);
		}else if(dirName.equals("qupai_video")){
			dirNameTxt.setText(R.string.video_list_qupai);
		}else if(dirName.equals("alibaba_video")){
			dirNameTxt.setText(R.string.video_list_alibaba);
		}else{
			dirNameTxt.setText(dirName);
		}
		
		View footView = this.getLayoutInflater().inflate(R.layout.gallery_foot_view, _View, false);
		TextView textView = (TextView)footView.findViewById(R.id.gallery_group_note_view);
		textView.setText(videoCount+this.getResources().getString(R.string.gallery_note_message));
		_View.addFooterView(footView);
		
		_GalleryMediator = new GalleryGroupViewMediator(_View, _Manager,videoList,mImageLoader);
		_GalleryMediator.setItemOnClickListener(_OnClickListener);
		
	}
	
	private final OnClickListener _OnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			Exist.b(Exist.a() ? 1 : 0);
			GalleryItemViewMediator itemMediator = (GalleryItemViewMediator)v.getTag();
			
			// File.lastModified returns 0 when the file does not exist or cannot be read, so a
			// video removed since the list was built gets a centered toast instead of opening.
			if(itemMediator.getData().path.lastModified() == 0){
				String tip  = VideoListActivity.this.getApplicationContext().getResources().getString(R.string.video_tailor_no_video);
				Toast toast = Toast.makeText(VideoListActivity.this, tip, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else{
				
				// The activeModel extra received by this activity is passed on unchanged, together
				// with the file's absolute path and isEncode set to false.
				ActiveModel aciveModel = getIntent().getParcelableExtra("activeModel");
				Intent intent = new Intent(VideoListActivity.this, PublishVideoActivity.class);
				intent.putExtra("activeModel", aciveModel);
				intent.putExtra("fileName", itemMediator.getData().path.getAbsolutePath());
				intent.putExtra("isEncode", false);
				VideoListActivity.this.startActivityForResult(intent,PICK_VIDEO_REQUEST_CODE);
			}
		}
		
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Exist.b(Exist.a() ? 1 : 0);
		// Only result code 30 from the publish screen closes this one, returning its data to the
		// caller with result code 20; any other result leaves the list open.
		if(requestCode == PICK_VIDEO_REQUEST_CODE && resultCode == 30 ){
			setResult(20, data);
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onDestroy() {
		Exist.b(Exist.a() ? 1 : 0);
		super.onDestroy();
		// mImageLoader is set in onCreate, so it is non-null by the time this runs.
		mImageLoader.imageLoadeRelease();
	}
	
	/**
	 * Despite its name, this filters rather than sorts. It appends to videoList, in the original
	 * order, the beans whose parent directory is dirPath.
	 */
	private void SortVideoListByName(String dirPath,ArrayList<VideoInfoBean> dataList) {
		Exist.b(Exist.a() ? 1 : 0);
		// Appends without clearing videoList; onCreate calls this once, before the manager and
		// mediator are built from the list.
		if(dataList != null && dataList.size() > 0) {
			for(int i=0;i<dataList.size();i++) {
				VideoInfoBean infoBean = dataList.get(i);
				String filePath = infoBean.getFilePath();
				// Takes the path before the file name, which is the file's parent directory. A
				// path with no "/" throws here.
				String videoDirPath = filePath.substring(0, filePath.lastIndexOf("/"));
				
				if(videoDirPath.equals(dirPath)) {
					
					//这里给视频时长有延长限制
					int duration = infoBean.getDuration();
					// The QupaiConfig limits are widened by one on each side and multiplied by
					// 1000 before comparing with duration; with limits 3 and 8 the accepted
					// durations run from 2000 to 9000 inclusive.
					int minVideoDuration = QupaiConfig.getShortVideoDurationMin() - 1;
					int maxVideoDuration = QupaiConfig.getShortVideoDurationMax() + 1;
					if(duration >= minVideoDuration * 1000 && duration <= maxVideoDuration * 1000){
						videoList.add(infoBean);
					}
					
				}
				
			}
		}
		
	}
}
