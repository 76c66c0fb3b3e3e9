/*
 * Lets an Activity replace, enlarge or delete a tribe's head image. The host starts a pick with
 * chooseCameraHead or chooseAlbumHead and must forward results to onActivityResult. That method
 * scales the picked image into a temp file and launches CropImage, and the crop result goes to
 * dealWithImage, which writes a tribe-named copy and uploads it on a pool thread.
 * UploadHeadImageCallback reads the server JSON, asks the tribe service to store the new url, and
 * onUploadFinish updates the head view through the main-thread handler. newFile changes meaning
 * between steps (camera target, then upload file), and avatarDialog is reused by upload and
 * delete.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.model.upload.UploadDatabasePosition;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.widget.avatar.AsyncLoadBigHeadTask;
import com.alibaba.mobileim.widget.avatar.CropImage;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeHeadModifyHelper implements View.OnClickListener{

	private static final String TAG = "TribeHeadModifyHelper";
	/**
	 * Side length in pixels for every scaled copy and for the square crop output.
	 */
	private static final int avatarSize = 720;
	
	/**
	 * Request codes; the host must pass results carrying these codes to onActivityResult, which
	 * ignores all others.
	 */
	public static final int CAMERA_WITH_DATA = 85;
	public static final int PHOTO_PICKED_WITH_DATA = 86;
	public static final int CROP_PICTURE = 87;
	/**
	 * Name that CropImage receives as "path" and that dealWithImage reads back from the storage
	 * directory.
	 */
	private static final String avatarTmp = "avatar_tmp";
	/**
	 * Camera output name, also used when a GIF is re-encoded to JPG.
	 */
	private static final String tempImage = "image_temp";
	/**
	 * Name of the scaled image that tmpFile points at and that is handed to the crop screen.
	 */
	private static final String tempImageCompress = "image_tmp";
	/**
	 * Set from the "thumbnail" key of the upload response.
	 */
	private String thumbnailUrl;
	private String headImageUrl;
	private Activity context;
	private File newFile;
	private File tmpFile;
	private ProgressDialog avatarDialog;
	private NetWorkState netWorkState;
	private UserContext mUserContext;
	private IYWTribeService mTribeService;
	private long tribeId;
	private IHeadImageView head;
	private View headBlockLayout;
	private PopupWindow imagePopupWindow;
	private ImageView bigHeadImageView;
	private int mHeadShape = 0;
	/**
	 * Bound to the main looper so work from upload and tribe-service callbacks can touch views and
	 * dialogs.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private YWIMKit mIMKit;
	private YWTribe mTribe;

	static {
		ReportUtil.addClassCallTime(406664310);
		ReportUtil.addClassCallTime(-1201612728);
	}
	
	/**
	 * Sets only the view and file fields; tribeId stays 0 and the service, kit and tribe fields
	 * stay null unless the other constructor is used.
	 */
	public TribeHeadModifyHelper(Activity context, IHeadImageView head, View headBlockLayout){
		this.context = context;
		netWorkState = YWChannel.getInstance().getNetWorkState();
		this.head = head;
		this.headBlockLayout = headBlockLayout;
		newFile = new File(StorageConstant.getFilePath(),tempImage);
		tmpFile = new File(StorageConstant.getFilePath(),tempImageCompress);
	}
	
	/**
	 * mTribe is fetched once here, so later icon lookups use this snapshot.
	 */
	public TribeHeadModifyHelper(Activity context, UserContext userContext, long tribeId, IHeadImageView head, View headBlockLayout){
		this(context, head, headBlockLayout);
		this.tribeId = tribeId;
		mUserContext = userContext;
		mIMKit = YWAPI.getIMKitInstance(mUserContext.getLongUserId());
		mTribeService = mIMKit.getTribeService();
		mTribe = mTribeService.getTribe(tribeId);
	}
	
	/**
	 * Only the value 2 changes behaviour, in onUploadFinish.
	 */
	public void setHeadShape(int shap) {
		mHeadShape = shap;
	}
	
	/**
	 * Removes any leftover capture so the camera writes a fresh file at the same path.
	 */
	public void chooseCameraHead(){
		if(newFile != null && newFile.exists()){
			newFile.delete();
		}
		newFile = new File(StorageConstant.getFilePath(),tempImage);
		IMMediaTools.startCameraActivity(context, null, newFile, CAMERA_WITH_DATA);
	}
	
	public void chooseAlbumHead(){
		IMMediaTools.startAlbumActivity(context, null, PHOTO_PICKED_WITH_DATA);
	}
	
	/**
	 * Returns true when the result belonged to this helper, so the host can skip its own handling;
	 * false lets the host deal with it.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA: {
				if (data == null) {
					IMNotificationUtils.getInstance().showToast(context.getResources().getString(R.string.setting_update_avator_fail),
							context);
					WxLog.e(TAG, "onActivityResult with data null");
					return true;
				}
				Uri uri = data.getData();
				if(uri != null) {
					String fileType = "";
					InputStream in = null;
					byte[] b = null;
					try {
						in = context.getContentResolver().openInputStream(uri);
						b = new byte[10];
						in.read(b);
						fileType = IMThumbnailUtils.getType(b);
					} catch (FileNotFoundException e) {
						WxLog.w(TAG, e);
					} catch (IOException e) {
						WxLog.w(TAG, e);
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								WxLog.w(TAG, e);
							}
						}
					}
					Bitmap source = null;
					// A GIF is read fully into memory, decoded, rewritten as JPG under tempImage
					// and then scaled into tempImageCompress; the returned bitmap is recycled
					// because only the written file is used.
					if("GIF".equals(fileType)){
						try {
							in = context.getContentResolver().openInputStream(uri);
							ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
							byte[] buffer = new byte[8192];
							int count;
							while ((count = in.read(buffer)) != -1) {
								dataOut.write(buffer, 0, count);
							}
							b = dataOut.toByteArray();
						} catch (FileNotFoundException e) {
							WxLog.w(TAG, e);
						} catch (IOException e) {
							WxLog.w(TAG, e);
						}finally{
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									WxLog.w(TAG, e);
								}
							}
						}
						try{
							source = BitmapFactory.decodeByteArray(b, 0, b.length);
						}catch(OutOfMemoryError e){
							WxLog.e(TAG, e.getMessage(), e);
							IMBitmapCache.clearCache();
							source = BitmapFactory.decodeByteArray(b, 0, b.length);
						}
	                	IMFileTools.writeBitmap(StorageConstant.getFilePath(), tempImage, source, "JPG");
	                	newFile = new File(StorageConstant.getFilePath(),tempImage);
	                	Bitmap bm = IMThumbnailUtils.getImageThumbnail(newFile, avatarSize, avatarSize, tempImageCompress, false);
	                	if (bm != null) {
	                		bm.recycle();
	                	}

					}else{
		                // Non-GIF images read their stored orientation so the scaled copy comes
		                // out upright; 0 is used when no row or an error occurs.
		                int rotation = 0;
		        		Cursor cursor = null;
		        		// 存在数据库没有该条数据的可能性
		        		try {
		        			cursor = DataBaseUtils.doContentResolverQueryWrapper(context ,uri, mUserContext.getLongUserId(),
		        					new String[] { Media.ORIENTATION }, null, null, null);
		        			if (cursor != null && cursor.moveToFirst()) {
		        				rotation = cursor.getInt(0);
		        			}
		        		} catch (RuntimeException e) {
		        			WxLog.w(TAG, e);
		        			rotation = 0;
		        		} finally {
		        			if(cursor != null) {
		        				cursor.close();
		        			}
		        		}
		                // Writes the scaled, rotated copy under tempImageCompress, the file
		                // tmpFile refers to.
		                Bitmap bm = IMThumbnailUtils.getImageThumbnailFromAlbum(context, uri, avatarSize, avatarSize, tempImageCompress, rotation);
		                if (bm != null) {
		                	bm.recycle();
		                }
					}
	        		// Asks for a 1:1 crop at 720 by 720 in JPEG, saved under avatarTmp; the result
	        		// returns with CROP_PICTURE.
	        		Intent intent = new Intent(context, CropImage.class);
	        		intent.setDataAndType(Uri.fromFile(tmpFile), "image/*");
	        		intent.putExtra("crop", "true");
	        		intent.putExtra("aspectX", 1);
	        		intent.putExtra("aspectY", 1);
	        		intent.putExtra("outputX", avatarSize);
	        		intent.putExtra("outputY", avatarSize);
	        		intent.putExtra("noFaceDetection", true); // no face detection
	        		intent.putExtra("return-data", true);
	        		intent.putExtra("path", avatarTmp);
	        		intent.putExtra("outputFormat", "JPEG");
	        		context.startActivityForResult(intent, CROP_PICTURE);
	               
				} else {
					WxLog.w(TAG, "onAcitivtyResult uri null");
				}
				return true;
			}
			case CAMERA_WITH_DATA:{
				// The camera photo in newFile is scaled into tmpFile; unlike the album path no
				// orientation is queried, so the crop is asked to rotate via needRotate.
				Bitmap bm = IMThumbnailUtils.getImageThumbnail(newFile, avatarSize, avatarSize, tempImageCompress, false);
				if (bm != null) {
					bm.recycle();
				}
				Intent intent = new Intent(context, CropImage.class);
				intent.setDataAndType(Uri.fromFile(tmpFile), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", avatarSize);
				intent.putExtra("outputY", avatarSize);
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("return-data", true);
				intent.putExtra("outputFormat", "JPEG");
				intent.putExtra("path", avatarTmp);
				intent.putExtra("needRotate", true);
				context.startActivityForResult(intent, CROP_PICTURE);
				return true;
			}
			// The cropped file now sits under avatarTmp, which dealWithImage picks up.
			case CROP_PICTURE: {
				dealWithImage();
				return true;
			}
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			if(requestCode == CAMERA_WITH_DATA){
				if (newFile != null && newFile.exists()) {
					newFile.delete();
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows a non-cancelable progress dialog, or reuses the existing one, before processing the
	 * cropped image.
	 */
	private void dealWithImage(){
		if (avatarDialog == null) {
			avatarDialog = ProgressDialog.show(context, "",
					context.getResources().getString(R.string.setting_updateing_avator), true,
					false);
		} else {
			avatarDialog.setMessage(context.getResources().getString(R.string.setting_updateing_avator));
			avatarDialog.show();
		}
		File avatarTmpFile = new File(StorageConstant.getFilePath(), avatarTmp);
		// The upload name is derived from the tribe id, for example tribe 123 gives
		// "123_avator.jpg", so each tribe reuses one local file.
		StringBuilder sb = new StringBuilder(64);
		sb.append(tribeId);
		sb.append("_");		
		sb.append("avator");	
		sb.append(".jpg");
		String md5Name = sb.toString();
		Bitmap bm = IMThumbnailUtils.getImageThumbnail(avatarTmpFile, avatarSize, avatarSize, md5Name, false);
		if (bm != null) {
			bm.recycle();
		}
		
		// From here newFile means the file to upload; uploadHead and onUploadFinish both read it.
		newFile = new File(StorageConstant.getFilePath(),md5Name);
		uploadHead();
	}
	
	private void uploadHead(){
		// Without a network the dialog is dismissed and a toast shown, and no upload starts.
		if (netWorkState.isNetWorkNull()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!context.isFinishing() && avatarDialog != null && avatarDialog.isShowing()) {
						avatarDialog.dismiss();
					}
				}
			});
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
		} else {
			// The upload runs on a pool thread; its outcome arrives in UploadHeadImageCallback.
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
				@Override
				public void run() {
					// 上传图片
					HttpChannel.getInstance().uploadFile(
							mIMKit.getIMCore().getWxAccount().getWXContext(), newFile.getAbsolutePath(),
							new UploadHeadImageCallback(),
							new UploadDatabasePosition(context, mUserContext.getLongUserId()));
				}
			});
		}
	}
	
	/**
	 * Called from callback threads, so dialog dismissal and view updates are posted to the
	 * handler.
	 */
	private void onUploadFinish(final boolean success) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!context.isFinishing() && avatarDialog != null && avatarDialog.isShowing()) {
					avatarDialog.dismiss();
				}
			}
		});
		if (!success) {
			IMNotificationUtils.getInstance().showToast(context.getResources().getString(R.string.setting_update_avator_fail),
					context);
		} else {
			// The local file name is derived from mTribe's icon url; a 90 by 90 copy of the
			// uploaded image is written under it and read back.
			final String filename = WXUtil.getMD5FileName(mTribe.getTribeIcon());
			if(newFile != null && newFile.exists()){
				IMThumbnailUtils.getImageThumbnail(newFile, 90, 90, filename, false);
			}
			
			final Bitmap bitmap = IMFileTools.readBitmap(StorageConstant.getFilePath() + File.separator + filename);
			// The view is updated and the success toast shown only when the 90 by 90 copy decodes.
			if(bitmap != null){
				IMNotificationUtils.getInstance().showToast(context.getResources().getString(R.string.setting_update_avator_success),
						context);
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// shape 2 means a circular head
						if (mHeadShape != 2) {
							head.setImageBitmap(bitmap);
						} else {
							// Radius is half the width, so a square bitmap becomes a full circle.
							head.setImageBitmap(IMImageUtils.getCircleBitmap(bitmap, bitmap.getWidth()/2, 0));
						}
						// Keeps the local file path and the tribe's icon url on the view.
						head.setImagePath(StorageConstant.getFilePath() + File.separator + filename);
						head.setServerPath(mTribe.getTribeIcon());
					}
				});
			}
		}
	}
	
	/**
	 * The full-screen popup is built lazily and reused until hideBigHeadWindow drops it; tapping
	 * the image closes it through onClick.
	 */
	public void showBigHeadWindow() {
		if (imagePopupWindow == null || bigHeadImageView == null) {
			View horizontal = View.inflate(context, R.layout.aliwx_imageview_popup, null);
			horizontal.setBackgroundResource(R.color.aliwx_black);
			bigHeadImageView = (ImageView) horizontal.findViewById(R.id.big_head_view);
			bigHeadImageView.setOnClickListener(this);
			int width = WindowManager.LayoutParams.MATCH_PARENT;
			int height = WindowManager.LayoutParams.MATCH_PARENT;
			imagePopupWindow = new PopupWindow(horizontal, width, height);
			imagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		
		if(mTribe != null && mTribe.getTribeIcon() != null){
			String path = mTribe.getTribeIcon();
			// Cuts the suffix after the last underscore when it lies in the final path segment, so
			// "a/b/icon_small.jpg" becomes "a/b/icon"; an underscore only in a directory name is
			// kept.
			int indexPoint = path.lastIndexOf("_");
			int indexLine = path.lastIndexOf("/");
			if (indexPoint > 0 && indexPoint > indexLine) {
				path = path.substring(0, indexPoint);
			}
			// The trimmed path is tried first; if it fails to decode, the full icon or the default
			// drawable is shown while AsyncLoadBigHeadTask fetches the trimmed path and replaces
			// the image when it arrives.
			Bitmap bm = IMFileTools.decodeBitmap(path);
			if (bm != null) {
				bigHeadImageView.setImageBitmap(bm);
			} else {
				Bitmap headBm = IMFileTools.decodeBitmap(mTribe.getTribeIcon());
				if(headBm != null){
					bigHeadImageView.setImageBitmap(headBm);
				}else{
					bigHeadImageView.setImageResource(R.drawable.aliwx_tribe_head_default);
				}
				AsyncLoadBigHeadTask task = new AsyncLoadBigHeadTask(new AsyncLoadBigHeadTask.OnBigHeadLoadFinishedListener() {
					
					@Override
					public void onLoadFinished(Bitmap bm) {
						if(bm != null){
							bigHeadImageView.setImageBitmap(bm);
						}
					}
				});
				
				task.execute(path);
			}
			imagePopupWindow.setAnimationStyle(R.style.head_image_show_style);
			// Nothing is shown without an anchor view, and the whole block is skipped when the
			// tribe or its icon is null.
			if(headBlockLayout != null){
				imagePopupWindow.showAtLocation(headBlockLayout, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * Returns whether a popup was open, so the host can use it to consume a back press; nulling
	 * the window forces a rebuild next time.
	 */
	public boolean hideBigHeadWindow() {
		if (imagePopupWindow != null) {
			bigHeadImageView.setBackgroundResource(R.color.transparent_color);
			imagePopupWindow.dismiss();
			imagePopupWindow = null;
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		hideBigHeadWindow();
	}
	
	/**
	 * Passing an empty url to the tribe service clears the head image; the shared dialog is reused
	 * with the deleting message.
	 */
	public void deleteHead(){
		if (avatarDialog == null) {
			avatarDialog = ProgressDialog.show(context, "",
					context.getResources().getString(R.string.deleting_avator), true,
					false);
		} else {
			avatarDialog.setMessage(context.getResources().getString(R.string.deleting_avator));
			avatarDialog.show();
		}
		
		mTribeService.modifyTribeHeadImage(tribeId, "", new IWxCallback() {
			
			@Override
			public void onSuccess(Object... arg0) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						IMNotificationUtils.getInstance().showToast(
								context.getResources().getString(R.string.delete_avator_success), context);
						avatarDialog.dismiss();
						head.setImageBitmap(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.aliwx_tribe_head_default));
						// Clears the stored server path to match the default image now shown.
						head.setServerPath("");
					}
				});
			}
			
			@Override
			public void onProgress(int arg0) {
				
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						IMNotificationUtils.getInstance().showToast(
								context.getResources().getString(R.string.delete_avator_failed), context);
						avatarDialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Handles the file upload result; success expects one argument whose string form is the server
	 * JSON.
	 */
	class UploadHeadImageCallback implements IWxCallback {
		static {
			ReportUtil.addClassCallTime(-25622927);
			ReportUtil.addClassCallTime(851513030);
		}

		@Override
		public void onSuccess(Object... arg0) {
			// Responses with any other argument count are only logged.
			if(arg0 != null && arg0.length == 1){
				try{
					JSONObject json = new JSONObject(arg0[0].toString());
					boolean uploaded = false;
					// headImageUrl and thumbnailUrl are only set when code is 200 and data carries
					// the keys; without a new url the upload counts as failed.
					if(json.has("code") && json.getInt("code") == 200){
						if(json.has("data")){
							JSONObject dataJson = json.getJSONObject("data");
							if(dataJson.has("url")){
								headImageUrl = dataJson.getString("url");
								uploaded = true;
							}
							
							if(dataJson.has("thumbnail")){
								thumbnailUrl = dataJson.getString("thumbnail");
							}
						}
					}
					if(!uploaded){
						onUploadFinish(false);
						return;
					}
					
					// Second step: the uploaded url is stored as the tribe's head image, and
					// either outcome ends in onUploadFinish.
					mTribeService.modifyTribeHeadImage(tribeId, headImageUrl, new IWxCallback() {
						
						@Override
						public void onSuccess(Object... arg0) {
							onUploadFinish(true);
						}
						
						@Override
						public void onProgress(int arg0) {
							
						}
						
						@Override
						public void onError(int arg0, String arg1) {
							onUploadFinish(false);
						}
					});
				}catch(JSONException e){
					// Unparseable JSON counts as a failed upload.
					WxLog.w(TAG, "Json解析出错:" + arg0[0]);
					onUploadFinish(false);
				}
			}else{
				WxLog.w(TAG, "upload head image failed:" + arg0);
			}
		}

		@Override
		public void onProgress(int arg0) {

		}

		/**
		 * A failed upload reports failure and deletes the tribe-named local file.
		 */
		@Override
		public void onError(int arg0, String arg1) {
			WxLog.w(TAG, "upload head image failed:" + arg1);
			onUploadFinish(false);
			newFile.delete();
		}
	}
}
