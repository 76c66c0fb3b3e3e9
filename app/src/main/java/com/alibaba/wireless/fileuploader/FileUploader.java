/*
 * Two static entry points upload a bitmap and report to a FileUploadListener. The first compresses
 * it to JPEG in memory, then, inside a Runnable given to TaskExecutor2, builds a MultipartEntity,
 * POSTs it to PHOTO_UPLOAD_HOST, and maps the GBK-decoded JSON reply to onSucceed or onFailed. The
 * second saves the bitmap to a temp file with MediaUtil and hands an IUploaderTask to
 * UploaderCreator's uploader, whose ITaskListener callbacks are forwarded to the same listener.
 * Every method here first asks InstrumentAPI.support whether its $surgeonFlag handles that
 * method's id; if so, the arguments are dispatched there instead of running the body.
 */
package com.alibaba.wireless.fileuploader;

import params.JsonParams;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.fileuploader.model.MultipartEntity;
import com.alibaba.wireless.fileuploader.util.MediaUtil;
import com.alibaba.wireless.net.https.Https;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import logging.TaskExecutor2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class FileUploader {
	private final static String PHOTO_UPLOAD_HOST = "https://images.example/album/ajax/image_upload_phone.json";

	/**
	 *
	 * @param bitmap 需要上传的图片
	 */
	public static void upload(Bitmap bitmap,
			final FileUploadListener fileUploadListener, final String memberId,
			final String sceneId) {
		// Id "2" belongs to this overload; on dispatch nothing is compressed or uploaded, and the
		// listener gets no callback from this method.
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{bitmap, fileUploadListener, memberId, sceneId});
			return;
		}
		// A null bitmap returns silently, with no listener callback of any kind.
		if(bitmap == null){
			return;
		}
		//图片直接从内存中进行上传
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compression runs on the caller's thread at quality 30, so the Runnable only captures the
		// finished byte array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30 , baos);
		final byte[] bytes = baos.toByteArray();
		// From onStart onward, every listener callback of this overload is made from inside this
		// Runnable, not directly from upload.
		TaskExecutor2.getInstance().execute(new Runnable(){
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void run() {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "1")) {
					surgeon1.surgeon$dispatch("1", new Object[]{this});
					return;
				}
				HttpsURLConnection conn = null;
				try {
					//文件上传开始的时候调用这个回调，可以显示进度
					if(fileUploadListener != null){
						fileUploadListener.onStart();
					}
					MultipartEntity multipartEntity = new MultipartEntity();
					//显示进度条以用到的
					multipartEntity.setFileUploadListener(fileUploadListener);
					// memberId is always sent, and sceneId only when it is non-empty. All parts
					// must be added before getSize is first called, because the entity caches its
					// total on that call.
					multipartEntity.addPart("memberId" ,  memberId);
					if (!TextUtils.isEmpty(sceneId)) {
						multipartEntity.addPart("sceneId" , sceneId);
					}
					// The declared length bytes.length is what getSize counts for the image data,
					// and it equals what this ByteArrayInputStream yields.
					multipartEntity.addPart("imageBytes" ,
							"upload.jpg" , new ByteArrayInputStream(bytes) , bytes.length, "image/jpeg");
					HashMap<String, String> headers = new HashMap<String, String>();
					// Content-Length and the fixed streaming length both come from getSize. The
					// boundary in Content-Type must be the one this same entity writes, or the
					// server cannot split the parts.
					headers.put("Content-Length" , Integer.toString(multipartEntity.getSize()));
					headers.put("Content-Type" , "multipart/form-data; boundary=" + multipartEntity.getBoundary());
					headers.put("Cache-Control" , "no-cache");
					headers.put("Connection" , "Keep-Alive");
					conn = Https.openConnection2(PHOTO_UPLOAD_HOST, headers, Https.Method.POST);
					// Fixed-length mode streams the body instead of buffering it whole, so write
					// must produce exactly getSize() bytes.
					conn.setFixedLengthStreamingMode(multipartEntity.getSize());
					conn.setUseCaches(false);
					OutputStream os = conn.getOutputStream();
					// onProgress fires during this call, as each part passes its byte counts to
					// updateProgress.
					multipartEntity.write(os);
					os.flush();
					os.close();
					int ret = conn.getResponseCode();
					// A non-200 response is reported through onFailed; with no listener the upload ends here.
					if(ret != HttpsURLConnection.HTTP_OK || fileUploadListener == null){
						if (fileUploadListener != null) {
							fileUploadListener.onFailed(String.valueOf(ret));
						}
						return;
					}
					//开始读取网络流
					InputStream is = new BufferedInputStream(conn.getInputStream());
					ByteArrayOutputStream resultOut = new ByteArrayOutputStream();
					byte[] resultBuff = new byte[1024];
					int len = 0;
					while((len = is.read(resultBuff)) != -1){
						resultOut.write(resultBuff , 0 , len);
					}
					is.close();
					// The reply is decoded as GBK. A body that fails to parse, or that parses to
					// null, throws here or on the next line and is reported by the catch block.
					String result = new String(resultOut.toByteArray(), "GBK");
					JSONObject jObject = JSON.parseObject(result);
					// getBooleanValue yields false when "success" is missing, so such replies take
					// the error branch.
					boolean success = jObject.getBooleanValue("success");
					if (success) {
						String imgUrl = jObject.getString("imageUrl");
						//文件上传了，还要把这个url返回给接口进行回调
						if(!TextUtils.isEmpty(imgUrl)){
							fileUploadListener.onSucceed(imgUrl);
						}
					} else {
						JSONArray jsonArray = jObject.getJSONArray("errorDesc");
						String errMsg = jObject.getString("errMsg");
						if (jsonArray != null) {
							// Only the first errorDesc entry is compared, and the two known codes
							// map to fixed messages. Any other code, or an absent errorDesc with a
							// null errMsg, ends the upload without a callback.
							if ("maxImageSpaceExceed".equals(jsonArray.get(0))) {
								fileUploadListener.onFailed("您的图片空间已达到上限，请删除多余图片！");
							} else if ("maxImgPerAlbumExceeded".equals(jsonArray.get(0))) {
								fileUploadListener.onFailed("您的快速发布相册空间已达到上限，请删除多余图片！");
							}
						} else {
							if (errMsg != null) {
								fileUploadListener.onFailed(errMsg);
							}
						}
					}
				} catch (Exception e) {
					//如果文件上传有问题，失败的回调
					if (fileUploadListener != null) {
						fileUploadListener.onFailed(e.getMessage());
					}
					e.printStackTrace();
				} finally {
					// disconnect runs on every path, including the early return for a non-200
					// reply.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Shared by both upload overloads: the bitmap path checks id "2" and the temp-file path checks
	 * id "1".
	 */
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Everything up to uploadAsync, including the temp-file write, runs on the caller's thread.
	 * Later events arrive through the ITaskListener below.
	 */
	public static void upload(Application application, Bitmap bitmap, final String bizType, final String sceneId, final FileUploadListener fileUploadListener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{application, bitmap, bizType, sceneId, fileUploadListener});
			return;
		}
		// The bitmap is saved to a temp file at JPEG quality 30; if saving fails, the listener is
		// told through onFailed.
		final String filePath = MediaUtil.saveTmp(application, bitmap, Bitmap.CompressFormat.JPEG, 30);
		if (TextUtils.isEmpty(filePath)) {
			if (fileUploadListener != null) {
				fileUploadListener.onFailed("saving temp image failed");
			}
			return;
		}
		// metaInfo is captured by the task and returned from getMetaInfo. fileName is built from
		// sceneId, so a null sceneId gives "null.jpg".
		final Map<String, String> metaInfo = JsonParams.newHashMap(2, "filePath", "android");
		metaInfo.put("fileName", sceneId + ".jpg");
		// The task supplies bizType, the temp file path, type "jpg" and metaInfo, and each getter
		// can be redirected through its own $surgeonFlag with ids "1" to "4".
		UploaderCreator.get().uploadAsync(new IUploaderTask() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public String getBizType() {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "1")) {
					return (String) surgeon1.surgeon$dispatch("1", new Object[]{this});
				}
				return bizType;
			}

			@Override
			public String getFilePath() {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "2")) {
					return (String) surgeon1.surgeon$dispatch("2", new Object[]{this});
				}
				return filePath;
			}

			@Override
			public String getFileType() {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "3")) {
					return (String) surgeon1.surgeon$dispatch("3", new Object[]{this});
				}
				return "jpg";
			}

			@Override
			public Map<String, String> getMetaInfo() {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "4")) {
					return (Map) surgeon1.surgeon$dispatch("4", new Object[]{this});
				}
				return metaInfo;
			}
		}, new ITaskListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onCancel(IUploaderTask task) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "7")) {
					surgeon1.surgeon$dispatch("7", new Object[]{this, task});
					return;
				}
				if (fileUploadListener != null) {
					fileUploadListener.onCanceled();
				}
			}

			@Override
			public void onFailure(IUploaderTask task, TaskError error) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "6")) {
					surgeon1.surgeon$dispatch("6", new Object[]{this, task, error});
					return;
				}
				// When error is null, the listener hears nothing about this failure.
				if (error != null && fileUploadListener != null) {
					fileUploadListener.onFailed(error.info);
				}
			}

			@Override
			public void onPause(IUploaderTask task) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "4")) {
					surgeon1.surgeon$dispatch("4", new Object[]{this, task});
				}
			}

			@Override
			public void onProgress(IUploaderTask task, int progress) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "8")) {
					surgeon1.surgeon$dispatch("8", new Object[]{this, task, progress});
					return;
				}
				// The uploader's progress value is passed through unchanged, without rescaling.
				if (fileUploadListener != null) {
					fileUploadListener.onProgress(progress);
				}
			}

			@Override
			public void onResume(IUploaderTask task) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "3")) {
					surgeon1.surgeon$dispatch("3", new Object[]{this, task});
				}
			}

			// onStart, onPause, onResume and onWait forward nothing to the FileUploadListener, so
			// listener.onStart is not called on this path.
			@Override
			public void onStart(IUploaderTask task) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "2")) {
					surgeon1.surgeon$dispatch("2", new Object[]{this, task});
				}
			}

			@Override
			public void onSuccess(IUploaderTask task, ITaskResult taskResult) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "5")) {
					surgeon1.surgeon$dispatch("5", new Object[]{this, task, taskResult});
					return;
				}
				// The URL from taskResult is passed on as is; a null taskResult produces no
				// callback.
				if (taskResult != null && fileUploadListener != null) {
					fileUploadListener.onSucceed(taskResult.getFileUrl());
				}
			}

			@Override
			public void onWait(IUploaderTask iUploaderTask) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "1")) {
					surgeon1.surgeon$dispatch("1", new Object[]{this, iUploaderTask});
				}
			}
		}, null);
	}
}
