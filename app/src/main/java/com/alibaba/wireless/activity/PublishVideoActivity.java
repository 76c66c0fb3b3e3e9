/*
 * Screen where a recorded video is uploaded, a cover frame is chosen and the video is published.
 * The launching intent supplies the file path, whether to wait for encoding, and an optional
 * ActiveModel. A "marketing" scene selects the campaign mode with a title and tags; anything else
 * selects the plain common mode. The publish button stays disabled until UploadVideoView reports a
 * successful screen capture. startPublish then validates input, builds a VideoModel and sends it
 * through MultimediaBO while progress dialog 9 is shown. A non-null result sets UPLOAD_FINISH and
 * may report to the "media_upload" JS bridge callback and close the screen.
 */
package com.alibaba.wireless.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.wireless.model.ActiveModel;
import com.alibaba.wireless.model.VideoModel;
import com.alibaba.wireless.mtop.MultimediaBO;
import com.alibaba.wireless.mtop.info.VideoAddResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.JsbridgeHandlerCallbackRegister;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.view.TagsView;
import com.alibaba.wireless.view.UploadVideoView;
import com.alibaba.wireless.view.V5TextTitleView;
import com.duanqu.qupai.recorder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishVideoActivity extends Activity implements View.OnClickListener {
	private static final  String TAG = "PublishVideoActivity";
	/**
	 * Result code handed to the caller through setResult whenever the server returns a non-null
	 * result.
	 */
	private static final int UPLOAD_FINISH = 30;
	private Button btnPublish;
	private Context mContext;

	private String videoPath;

	/**
	 * Holds the IDs toggled in onClick, each read from the clicked view's tag as a Long.
	 */
	private List<Long> tagIds = new ArrayList<Long>();
	private ActiveModel activeModel;
	/**
	 * Defaults to true when the "isEncode" extra is missing.
	 */
	private boolean isWaitEncode;
	private boolean isCommon; //是否是ch场景发布的视频。
	private TagsView mTagView;
	private UploadVideoView mUploadVideoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multi_media_publish);

		// Clears the shared publish status each time the screen is created. It is cleared again
		// after a server result.
		MultimediaBO.getInstance().setPublishStatus(false);
		
		mContext = AppUtil.getApplication();
		initIntentData();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initIntentData() {
		videoPath = getIntent().getStringExtra("fileName");
		activeModel = (ActiveModel) getIntent().getParcelableExtra("activeModel");
		isWaitEncode = getIntent().getBooleanExtra("isEncode", true);
		// A missing "activeModel" extra leaves sceneType null.
		String sceneType = activeModel != null ? activeModel.getSceneType() : null;
		// Example: sceneType "marketing" gives isCommon false (campaign mode). Any other value, a
		// null sceneType or no model at all gives isCommon true.
		if(activeModel!=null && sceneType!=null && sceneType.equals("marketing")){
			isCommon = false;
		} else{
			isCommon = true;
			
		}
	}


	private void initView() {
		V5TextTitleView mTitle = (V5TextTitleView) findViewById(R.id.v5_myali_setting_title);
		if(!isCommon){
			// Only campaign mode reaches this line, and that mode requires activeModel to be
			// non-null.
			mTitle.setTitleText(activeModel.getActiveName());
		}
		
		mUploadVideoView = (UploadVideoView) findViewById(R.id.upload_video_view);
		mUploadVideoView.initData(isWaitEncode, videoPath);
		// Upload starts at once only when no encoding wait is requested.
		if(!isWaitEncode){
			mUploadVideoView.startUploadFile();
		}
		// onSuccess uses btnPublish, which is assigned a few lines below. The result is that the
		// button is enabled only after a screen capture succeeds.
		mUploadVideoView.setScreenUrlListener(new UploadVideoView.ScreenUrlListener() {
			
			@Override
			public void onSuccess() {
				//抓屏成功才可以发布
				btnPublish.setEnabled(true);
			}
		});
		
		mTagView = (TagsView)findViewById(R.id.tagsView);
		btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setEnabled(false);
		btnPublish.setOnClickListener(this);
		// Common mode uses a black background, hides the title and tags, and relabels the button.
		if(isCommon){
			LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.linearLayoutRoot);
			mLinearLayout.setBackgroundColor(Color.BLACK);
			mTitle.setVisibility(View.GONE);
			mTagView.setVisibility(View.GONE);
			btnPublish.setText("完成");
			mUploadVideoView.handleImageViewsPosition();
		} else{
			// Loads the tag choices for the campaign's active ID.
			mTagView.requestTags(Long.valueOf(activeModel.getActiveId()));
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_publish){
			startPublish();
		} else if(v.getId() == R.id.again_upload){
			mUploadVideoView.startUploadFile();
		}else {
			// Any other clicked view is treated as a tag toggle, and its selection state decides
			// whether to add or remove. The Long cast makes remove(Object) drop the value instead
			// of removing by index.
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				tagIds.add((Long) v.getTag());
			} else {
				tagIds.remove((Long) v.getTag());
			}
		}
	}

	@SuppressLint("NewApi")
	private void startPublish() {
		UTLog.pageButtonClick("multimedia_video_btn_publish_click");
		String userId = LoginStorage.getInstance().getUserId();
		// A null or empty user ID skips publishing and shows a login-lost toast.
		if (null != userId && !"".equals(userId)) {
			// The stored ID must be numeric, because Long.valueOf throws NumberFormatException
			// otherwise.
			long uId = Long.valueOf(userId);
			VideoModel videoModel = new VideoModel();
			// The cover URL comes from the thumbnail chosen in UploadVideoView. Without one,
			// publishing stops here.
			if(mUploadVideoView.getSelectedUrl()==null){
				Toast.makeText(mContext, "获取封面图失败，请点击任意空白缩略图重新获取缩略图", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			videoModel.setCoverUrl(mUploadVideoView.getSelectedUrl());
			videoModel.setDesc("taobao video use");
			videoModel.setUploadId(mUploadVideoView.getUploadId());
			// Campaign mode checks the title first, then requires at least one tag. The first
			// failing check shows a toast and returns.
			if(!isCommon){
				String title = mTagView.getEditTitle();
				if(title == null || "".equals(title)){
					Toast.makeText(mContext, "请输入视频标题", Toast.LENGTH_SHORT).show();
					return ;
				} else{
					videoModel.setTitle(title);
				}
				
				List<Long> list = mTagView.getSelectedTags();
				if(list == null || list.size()==0){
					Toast.makeText(mContext, "请选择标签，最多两个", Toast.LENGTH_SHORT).show();
					return;
				} else{
					videoModel.setTagIds(list);
				}
				videoModel.setActiveId(activeModel.getActiveId());
			} else{
				//这是ch的场景
				
				String sceneType = activeModel != null ? activeModel.getSceneType() : null;
				// In common mode activeModel may be absent, so a null sceneType aborts publishing.
				if(sceneType == null){
					Toast.makeText(mContext, "业务类型为空，请返回活动页", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Common mode reuses the scene type as both title and description, overwriting the
				// description set earlier. It also sends a fixed one-element tag list containing
				// 1.
				videoModel.setTitle(sceneType);
				List<Long> list = new ArrayList<Long>();
				list.add(1l);
				videoModel.setTagIds(list);
				videoModel.setDesc(activeModel.getSceneType());
				
			}
			UTLog.pageButtonClick("multimedia_video_btn_publish_click");
			// onCreateDialog builds dialog 9. Every listener path below that receives a response
			// dismisses it first.
			showDialog(9);
			MultimediaBO.getInstance().addVideo(uId,isCommon, videoModel, new V5RequestListener2<VideoAddResult>(){

				@Override
				public void onUINoNet() {
					dismissDialog(9);
					Toast.makeText(mContext, "网络不通，请重试！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onUINoData() {
					dismissDialog(9);
					Toast.makeText(mContext, "数据传输失败，请重试！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onUIProgress(Object apicontext, String desc, int size, int total) {
				}

				@Override
				public void onUIDataArrive(Object apicontext, VideoAddResult res) {
					dismissDialog(9);
					String rt = res.getResult();
					// A null result leaves the screen open and shows no toast.
					if (null != rt) {
						setResult(UPLOAD_FINISH);
						MultimediaBO.getInstance().setPublishStatus(false);
						
						if(!isCommon){
							if (rt.equals("success")) {
								Map<String,String> map = new HashMap<String,String>();
								map.put("status", "success");
								JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback callback = JsbridgeHandlerCallbackRegister.getInstance().get("media_upload");
								if(null!=callback){
									callback.onCallback(map);
								}
								
								// The same map is reused, so the second callback receives both
								// status and mediaId. The callback is looked up again before this
								// second call.
								map.put("mediaId", String.valueOf(MultimediaBO.getInstance().getMediaId()));
								callback = JsbridgeHandlerCallbackRegister.getInstance().get("media_upload");
								if(null!=callback){
									callback.onCallback(map);
								}
								finish();
							} else if (null != rt && rt.equals("overlength")) {
								Toast.makeText(mContext, "输入标题太长，请重新输入！", Toast.LENGTH_SHORT).show();
							} else if (null != rt && rt.equals("illegal")) {
								Toast.makeText(mContext, "标题中含有表情等非法字符，请重新输入！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "未知错误，请重新输入！", Toast.LENGTH_SHORT).show();
							}
						} else{
							Map<String,String> map = new HashMap<String,String>();
							map.put("status", "success");
							// In common mode the server's result string itself is sent as mediaId,
							// together with the chosen cover URL.
							map.put("mediaId", res.getResult());
							String coverUrl = mUploadVideoView.getSelectedUrl();
							map.put("coverUrl", coverUrl);
							JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback callback = JsbridgeHandlerCallbackRegister.getInstance().get("media_upload");
							if(null!=callback){
								callback.onCallback(map);
							}
							finish();
							
						}
					}
				}
			});
		} else {
			Toast.makeText(mContext, "登录信息丢失，请重新登陆", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dlg = null;
		switch (id) {
		case 9:
			ProgressDialog progDlg = new ProgressDialog(this);
			// Touching outside cannot dismiss the dialog, and the cancel listener does nothing
			// beyond the default close.
			progDlg.setCanceledOnTouchOutside(false);
			progDlg.setMessage("请稍等 ...");
			progDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			dlg = progDlg;
			break;
		default:
			break;
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		// Releases UploadVideoView before the activity is torn down.
		mUploadVideoView.destroy();
		super.onDestroy();
	}

}
