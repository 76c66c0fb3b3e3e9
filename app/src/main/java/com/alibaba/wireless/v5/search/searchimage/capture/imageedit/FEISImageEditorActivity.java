/*
 * Runs an image search for one picture passed in by intent. It builds a SearchResultImage that is
 * handed msgHandler, then checks network and image size and starts the upload; once a url comes
 * back it opens the result screen with the filled SearchParamModel. Each failure goes through
 * showErrorInfo, which ends the search and shows a dialog that either retries or returns to the
 * capture screen. A watchdog armed in doInit reports a network error unless endSearch has run
 * first. isSearching keeps doSearch from starting twice, and isEndSearch tells the watchdog the
 * flow is over.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.imageedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.capture.util.SearchDailogUtil;
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;
import com.cyrarex.imagesearch.utils.NetworkUtil;

import java.io.File;
import java.util.HashMap;

@SuppressLint("HandlerLeak") public class FEISImageEditorActivity extends SearchCaptureActivity{
	private SearchParamModel searchParam = new SearchParamModel();
    public static final int MSG_INIT_SUCCESS = 20000;
    public static final int MSG_INIT_FAILED = 20001;
    public static final int MSG_INIT_FINISH = 20002;
    /**
     * Watchdog delay in milliseconds: 30000 ms, counted from doInit whether or not the upload has
     * started yet.
     */
    private static final int MAX_TIME_OUT = 30000;
    private SearchResultImage mSearchResultImage;
	private boolean isSearching = false;
	private boolean isEndSearch = false;
	private boolean mStateSaved = false;
	private ImageView mQueryImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Replaces the default-constructed field, so searchParam holds what the intent carried;
		 // uploadSuccess later writes the upload key and url into this same object.
		 searchParam = SearchModel.getParameterModel(getIntent());
		 mStateSaved = false;
		 setContentView(R.layout.search_editor_image);
		 initViews();
		 doInit();
	}
	
	private void doInit(){
		// The handler is passed in here, and handleMessage below is where the MSG_INIT_* codes and
		// the 30000/30001 upload codes are acted on.
		mSearchResultImage = new SearchResultImage(getApplicationContext(), searchParam, msgHandler);
		checkFinished();
	}
	
    @SuppressLint({ "HandlerLeak", "InlinedApi" }) 
	private Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// MSG_INIT_FINISH only shows the source bitmap, MSG_INIT_SUCCESS starts the search,
			// and both upload codes first close the loading dialog that startSearch opened.
			switch (msg.what){
			case MSG_INIT_FINISH:
			    mQueryImage.setImageBitmap(mSearchResultImage.getSourceImageBitmap());
				break;
			case MSG_INIT_SUCCESS:
				doSearch();
				break;
			case MSG_INIT_FAILED:
				showErrorInfo(-2);
				break;
			// upload failed
			case 30001:
				closeLoadingDialog();
				uploadFailed(msg);
				break;
			// upload succeeded
			case 30000:
				closeLoadingDialog();
				uploadSuccess(msg);
				break;
			default:
				break ;
			}
			super.handleMessage(msg);
		}
	};
	
	private void uploadSuccess(Message msg){
		Object obj = msg.obj;
		// Only a HashMap payload is handled; a null or other obj leaves the screen as is, with the
		// loading dialog already closed. A map with an empty url counts as failure -6 even if
		// tfsKey is set.
		if(obj != null && obj instanceof HashMap<?, ?>){
			@SuppressWarnings("unchecked")
			HashMap<String,String> hashMap = (HashMap<String, String>) obj;
			String tfsKey = hashMap.get("tfsKey");
			String url = hashMap.get("url");
			if(!TextUtils.isEmpty(url)){
				searchParam.TFSkey = tfsKey;
				searchParam.httpUrl = url;
				toResultImageActivity();
			}else{
				uploadFailed(msg);
			}
		}
	}
	
	private void toResultImageActivity(){
		// endSearch sets isEndSearch, so the watchdog does nothing if it still fires before this
		// activity is destroyed.
		endSearch();
		// Opened by an action string, not a class, with the whole searchParam under the
		// searchparam key; finishing afterwards keeps back from returning here.
		Intent i = new Intent("com.alibaba.wireless.v5.search.searchimage.searchimageresultactivity");
		i.putExtra("searchparam", searchParam);
		startActivity(i);
		finish();
	}
	
	private void uploadFailed(Message msg){
		showErrorInfo(-6);
	}
	
	private void checkFinished(){
		if (msgHandler != null){
			msgHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isEndSearch){
						// Clearing every callback and message drops any late init or upload reply,
						// so nothing can start a search or open the result page after the timeout.
						msgHandler.removeCallbacksAndMessages(null);
						closeLoadingDialog();
						showErrorInfo(-8);
					}
				}
			}, MAX_TIME_OUT);
		}
	}
	
    private void initViews(){
        mQueryImage = (ImageView) findViewById(R.id.query_image);
    }
    
	private void showLoadingDail(){
		showLoadingDialog("努力搜索中");
	}
	
	private void startSearch(){
		isSearching = true;
		isEndSearch = false;
		if (!isShowLoading()){
			showLoadingDail();
		}
		if (mSearchResultImage != null){
			mSearchResultImage.startSearch();
		}
	}
	
	private void endSearch(){
		isSearching = false;
		isEndSearch = true;
		if (mSearchResultImage != null){
			mSearchResultImage.endSearch();
		}
	}
	
	private void doSearch(){
		// Checks run in order and the first failure wins: no SearchResultImage gives -1, no
		// network -8, and getMinSize() at or below the configured minSize gives -9 unless
		// searchParam.from is 20. With minSize 200, a value of 200 still fails because the test is
		// <=.
		if (!isSearching){
			if (mSearchResultImage == null){
				showErrorInfo(-1);
			} else if (!NetworkUtil.isNetworkConnected(getApplication())){
				showErrorInfo(-8);
			} else if (searchParam.from != 20 && mSearchResultImage.getMinSize() <= SearchModel.getImageRule(getApplication()).minSize){
				showErrorInfo(-9);
			} else {
				startSearch();
				mSearchResultImage.startUpload();
			}
		}
	}
	
	private void showErrorInfo(int errCode){
		// endSearch runs for every code, clearing isSearching so a retry from the dialog passes
		// the guard in doSearch. Codes -1, -2, -3 and -9 only offer a return to capture; -8 and -6
		// offer retry or cancel; any other code ends the search with no dialog.
		endSearch();
		if (!isFinishing()){
			String errInfo = "";
			switch (errCode){
			//图片解析失败
			case -2:
			case -3:
			case -1:{
				errInfo = "图片解析失败了，请重新拍照或选择图片再试试";
				showQuDailog(errInfo);
			}
				break;
			case -9:
				errInfo = "图片尺寸过小，请更换成清晰图片后再试哦";
				showQuDailog(errInfo);
				break;
			case -8:
				errInfo = "亲,您的网络不给力哦！";
				showDailog(errInfo);
				break;
			case -6:{
				errInfo = "搜索失败了,取消或再试一次";
				showDailog(errInfo);
			}
				break;
			}
		}
	}
	
	public void showQuDailog(final String errInfo){
		// Posting through msgHandler queues the dialog on the handler's thread; msgHandler is null
		// after onDestroy, so this must not be called then.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				SearchImageDailog dailog = SearchDailogUtil.createDailog(FEISImageEditorActivity.this, errInfo, "请重新拍照", new SearchImageDailog.DialogClickListener() {
					@Override
					public void onClick(SearchImageDailog dailog) {
						dailog.dismiss();
						toActivityIntent();
					}
				}, null, null);
				dailog.show();
			}
		});
	}
	
	public void showDailog(final String errInfo){
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				SearchImageDailog dailog = SearchDailogUtil.createDailog(FEISImageEditorActivity.this, errInfo,"再试一次", new SearchImageDailog.DialogClickListener() {
					@Override
					public void onClick(SearchImageDailog dailog) {
						dailog.dismiss();
						doSearch();
					}
				}, "取消", new SearchImageDailog.DialogClickListener() {
					@Override
					public void onClick(SearchImageDailog dailog) {
						dailog.dismiss();
						toActivityIntent();
					}
				});
				dailog.show();
			}
		});
	}
	private void toActivityIntent(){
		// Goes back to the capture screen with a new intent that carries no search parameters,
		// then finishes this editor.
		Intent intent = new Intent(FEISImageEditorActivity.this, SearchImageCaptureActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void permissionGrantedDenied() {
		StringBuilder dialogMessage = new StringBuilder();
        dialogMessage.append("您拒绝了系统授权获取图片权限,将不能正常使用相册功能。");
        dialogMessage.append("您可以通过以下操作开启权限以恢复相册功能：" + "\n");
        dialogMessage.append("设置/应用/淘宝/权限/存储空间");
    }
	
	@Override
	public void onStart() {
		super.onStart();
		
		mStateSaved = false;// 每次重新可见时，设置mStateSaved为false
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// 设置mStateSaved为false
		mStateSaved = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// 当Activity退到后台时，设置mStateSaved为true
		mStateSaved = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// 保存状态，设置mStateSaved为true
		mStateSaved = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSearchResultImage != null){
			mSearchResultImage.onDestroy();
		}
		// After the handler is cleared and nulled, checkFinished and both dialog helpers can no
		// longer be used.
		msgHandler.removeCallbacksAndMessages(null);
		msgHandler = null;
		removeTmpFiles(getApplicationContext());
	}
	
	/**
	 * Deletion runs on a new thread. Only cache files whose names start with tmp_img are removed,
	 * and an exception on one file is swallowed so the rest are still tried.
	 */
	private static void removeTmpFiles(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File appCatch = context.getCacheDir();
                File[] files = appCatch.listFiles();
                if(files != null) {
	                for(File file : files) {
	                    try {
	                        if(file != null && file.getName().startsWith("tmp_img")) {
	                            file.delete();
	                        }
	                    } catch (Exception x){}
	                }
                }
            }
        }). start();
    }
}
