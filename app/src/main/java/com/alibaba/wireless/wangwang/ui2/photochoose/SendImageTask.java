/*
 * Sends one image as a chat message. The constructor does the slow work on the caller's thread: it
 * reads the image size, writes a thumbnail PNG to the cache for local display, and builds the
 * pending message model. Attaching the view shows that message at once. When run on
 * SendImageManager's pool, the task writes a downsampled PNG for upload and sends it through the
 * business interface. The send result then updates the stored status, refreshes the view and calls
 * the manager callback.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.msg.MessageFactory;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.io.FileOutputStream;

public class SendImageTask implements Runnable {
	private SendImageAction mAction;
	private TalkingViewInterface mView;
	private TalkingBussnessInterface mBussness;
	private TalkingMessageModel mTalkingMessageModel;
	/**
	 * Set to this in the constructor and handed to the manager callbacks.
	 */
	private SendImageTask mCurrentTask;
	private int mRunStatus;
	private int mBitmapWidth;
	private int mBitmapHeight;
	private String mOriginalPath;
	private String mUploadPath;
	private String mShowPath;
	/**
	 * Values for mRunStatus: Ready at construction, Running once run starts, then one of the two
	 * finished states after the send result.
	 */
	public static  int Ready=0;
	public static  int Running=1;
	public static  int Finish_SUCESS=2;
	public static  int Finish_FAIL=3;
	private SendImageManager.TaskRuningCallBack mTaskRuningCallBack;
	
	public SendImageTask(SendImageAction action) {
		mAction = action;
		mRunStatus = Ready;
		mCurrentTask=this;
		this.mOriginalPath=mAction.getImage();
		// If reading the size fails, the width and height stay 0 in the pending message.
		try {
			BitmapFactory.Options option = com.alibaba.wireless.photopicker.util.FileUtil.getBitmapDims(mOriginalPath);
			mBitmapWidth = option.outWidth;
			mBitmapHeight = option.outHeight;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.i("SendImageTask", "start");
		// The thumbnail is written to a uniquely named cache PNG so the chat list can show it
		// before upload. With no thumbnail, or if writing throws, the original path is shown
		// instead.
		Bitmap bitmap=LocalPhotoLoader.getImageThumbnail(AppUtil.getApplication(), AppUtil.getApplication().getContentResolver(), mOriginalPath);
		Log.i("SendImageTask", "get");
		try{
			if(bitmap!=null)
			{
				 File f=WWAliUtil.getCacheFile("hh"+String.valueOf(System.currentTimeMillis()), AppUtil.getApplication());
				 FileOutputStream fos=new FileOutputStream(f);
				try{
					if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
					{
						mShowPath=f.getAbsolutePath();
						fos.flush();
					}
				}
				finally{
					fos.close();
				}
				bitmap.recycle();
			}
			else{
				mShowPath=mOriginalPath;
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			mShowPath=mOriginalPath;
		}
		Log.i("SendImageTask", "end");
		Log.i("checkFile", "SendImageTask  "+mShowPath);
		// Built last, because the model copies mShowPath and the dimensions at creation.
		mTalkingMessageModel = createTalkMessagemodel(null);
	}

	/**
	 * Appends the pending message to the view immediately, so it appears before the upload starts;
	 * returns this for chaining.
	 */
	public SendImageTask setTaskViewInterface(TalkingViewInterface view) {
		mView = view;
		if (mView != null) {
			mView.appendMessage(mTalkingMessageModel);
		}
		Log.i("SendImageTask", "setTaskViewInterface");
		return this;
	}

	public SendImageTask setTalkingBussnessInterface(
			TalkingBussnessInterface bussness) {
		mBussness = bussness;
		return this;
	}
	
	public SendImageTask setTaskRuningCallBack(SendImageManager.TaskRuningCallBack callback){
		mTaskRuningCallBack=callback;
		return this;
	}
	
	/**
	 * True from the start of run until a send result arrives.
	 */
	public boolean isRunning(){
		return mRunStatus==Running;
	}
	

	@Override
	public void run() {
		mRunStatus = Running;
		if(mTaskRuningCallBack!=null)
		{
			mTaskRuningCallBack.onRunning(mCurrentTask);
		}
		// Must come before the send: it sets mUploadPath and replaces the dimensions with those of
		// the decoded upload image.
		setCompressImageOption();
		if(!TextUtils.isEmpty(mUploadPath)){
			mTalkingMessageModel.getMessageModel().setContent(mUploadPath);
			mTalkingMessageModel.getMessageModel().setPreviewUrl(mUploadPath);
			mTalkingMessageModel.getMessageModel().setWidth(mBitmapWidth);
			mTalkingMessageModel.getMessageModel().setHeight(mBitmapHeight);
			Log.i("checkFile", "set uploadd  "+mTalkingMessageModel.getMessageModel().getContent());
			// The result callback drives the finish path. Success calls doSendSucess; failure
			// posts an error toast through Handler_ and then calls doSendFail.
			TalkingPresenter.SendMessageStateNotify sendMessageStateNotify=new TalkingPresenter.SendMessageStateNotify(new WWUICallback() {
				
				@Override
				public void onStart(Object object) {
					
				}
				
				@Override
				public void onSuccess(Object objects) {
					Log.i("SendonSuccess", "onSuccess  "+mTalkingMessageModel.getMessageModel().getMsgId());
					doSendSucess();
				}
				
				@Override
				public void onFail(Object object, int code, String info) {
					Handler_.getInstance().post(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.showToast("图片解析出错");
							
						}
					});
					doSendFail();
				}
			});
			// Without a business interface nothing is sent, and neither finish path runs.
			if(mBussness!=null){
				Log.i("SendImageTask", "sendMessage");
				mBussness.sendMessage(MessageModel.transMessageModel(mTalkingMessageModel.getMessageModel()),mAction.isTrible(), sendMessageStateNotify);
			}
		}
		else{
			// With no upload path only the toast is shown; no finish path runs, so the status
			// stays Running.
			Handler_.getInstance().post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.showToast("图片解析出错");
					
				}
			});
		}
	}
	
	/**
	 * Runs in this order: set the status, notify the manager (which drops the task from its list),
	 * update the database, refresh the view.
	 */
	private void doSendSucess(){
		mRunStatus = Finish_SUCESS;
		if(mTaskRuningCallBack!=null)
		{
			mTaskRuningCallBack.onFinishSucess(mCurrentTask);
		}
		if (mBussness != null) {
			mBussness.updateMessageStatusSendSuccessToDB(MessageModel.transMessageModel(mTalkingMessageModel.getMessageModel()));
		}
		if (mView != null) {
			mView.refreshRecyclerView();
		}
	}
	
	private void doSendFail(){
		mRunStatus = Finish_FAIL;
		if(mTaskRuningCallBack!=null)
		{
			mTaskRuningCallBack.onFinishFail(mCurrentTask);
		}
		if (mBussness != null) {
			mBussness.updateMessageStatusSendFailToDB(MessageModel.transMessageModel(mTalkingMessageModel.getMessageModel()));
		}
		if (mView != null) {
			// The database copy is updated above; here only the in-memory model is marked failed
			// before the refresh.
			mTalkingMessageModel.getMessageModel().setHasSend(YWMessageType.SendState.failed);
			mView.refreshRecyclerView();
		}
	}
	
	/**
	 * Chooses the upload path and dimensions. A path containing "gif" is uploaded unchanged, with
	 * width and height set to 0. Other images are downsampled against a target of 480x800 when the
	 * action is original, and 960x1600 otherwise.
	 */
	private void setCompressImageOption(){
		int bitmapwidth=0;
		int bitmapheight=0;
		String newUrl = null;
		String url=mAction.getImage();
		
		if(!url.contains("gif")){
		try{
				int targetheight=800;
				int tagetwidth = 480;
				if(mAction.isOriginal())
				{
					tagetwidth = 480;
					targetheight = 800;
				}
				else{
					tagetwidth = 960;
					targetheight = 1600;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, opts);
				// downsample only when both sides exceed the target size
				int sampleHeight = (int)Math.ceil((float)opts.outHeight / (float)targetheight);
				int sampleWidthz = (int)Math.ceil((float)opts.outWidth / (float)tagetwidth);
				// Example: a 3000x4000 image against 960x1600 gives ceil(4000/1600)=3 and
				// ceil(3000/960)=4. The larger value, 4, becomes inSampleSize, so a 750x1000
				// bitmap is decoded.
				if (sampleHeight > 1 && sampleWidthz > 1) {
					if (sampleHeight > sampleWidthz) {
						opts.inSampleSize = sampleHeight;
					} else {
						opts.inSampleSize = sampleWidthz;
					}
				}
				opts.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
				Log.i("checkFile", "original  "+url);
				bitmapwidth = bitmap.getWidth();
				bitmapheight = bitmap.getHeight();
				if(bitmap!=null)
				{
					String postfix=String.valueOf(System.currentTimeMillis());
					 File f=WWAliUtil.getCacheFile("zz"+postfix+".png", AliBaseApplication.getInstance());
					 FileOutputStream fos=new FileOutputStream(f);
					 // PNG is lossless, so the quality value 75 does not change the output.
					 int quantity = 75;
					try{
						if(bitmap.compress(Bitmap.CompressFormat.PNG,quantity, fos))
						{
							newUrl=f.getAbsolutePath();
							fos.flush();
						}
					}
					finally{
						fos.close();
					}
					bitmap.recycle();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				if(TextUtils.isEmpty(newUrl)){
					mUploadPath=mOriginalPath;
				}
				else{
					mUploadPath=newUrl;
				}
				mBitmapWidth = bitmapwidth;
				mBitmapHeight = bitmapheight;
			}
		}
		else{
			newUrl=url;
			if(TextUtils.isEmpty(newUrl)){
				mUploadPath=mOriginalPath;
			}
			else{
				mUploadPath=newUrl;
			}
			mBitmapWidth = bitmapwidth;
			mBitmapHeight = bitmapheight;
		}
	}

	/**
	 * Builds the pending message shown before upload: empty content, the thumbnail path for local
	 * display, and the dimensions read in the constructor. run fills in the content, preview and
	 * final size once the upload file exists.
	 */
	private TalkingMessageModel createTalkMessagemodel(TalkingPresenter.SendMessageStateNotify sendMessageStateNotify) {
		MessageModel messageModel = MessageFactory.createImageMessage(mAction.getConversionId(),"", "");
		messageModel.setWidth(mBitmapWidth);
		messageModel.setHeight(mBitmapHeight);
		messageModel.setlocalshowImageUrl(mShowPath);
		messageModel.setHasSend(1);
		TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
		talkingMessageModel.setMessageModel(messageModel.toMessage());
		talkingMessageModel.setType(0);
		talkingMessageModel.setTime(messageModel.getTime());
		return talkingMessageModel;
	}


}
