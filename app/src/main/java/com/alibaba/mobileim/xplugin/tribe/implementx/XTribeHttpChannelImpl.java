/*
 * Implements tribe HTTP operations: uploading a GIF by URL, uploading or chunk-uploading an image
 * file, forwarding an image, and several sync requests for tribe messages, @ messages, context
 * messages, unread counts and read/unread lists. Most methods start with the same guard: a null
 * account throws in DEBUG builds, and otherwise reports error 6 to a non-null callback before
 * returning. The sync methods also reject an account with an empty ID. Upload and forward calls
 * build a parameter map with the Base64-encoded user id and web token, pass it to an HttpChannel
 * request along with a wrapper callback, and parse results through a JSON interpreter around the
 * caller's callback. Sync calls build a dedicated callback object and leave sending to its
 * request().
 */
package com.alibaba.mobileim.xplugin.tribe.implementx;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtContextMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgRURListCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgUnReadCountCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.UploadTribeImageJsonInterpret;
import com.alibaba.mobileim.channel.http.HttpGetWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.http.JsonChunkUploadCallback;
import com.alibaba.mobileim.channel.http.UploadChunkFileCallbackWithRetry;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XTribeHttpChannelImpl implements IXTribeHttpChannel{
	/**
	 * The ".api" suffix is added when logging each entry point.
	 */
	private static final String TAG = "XTribeHttpChannelImpl";

	static {
		ReportUtil.addClassCallTime(94297592);
		ReportUtil.addClassCallTime(-1058120161);
	}
	
	/**
	 * The GIF is not sent as file data: the files map stays empty, and the message content goes in
	 * as dollUrl. The filename hash comes from getMD5FileName of that content string, not from
	 * file bytes.
	 */
	@Override
	public void uploadTribeGif(EgoAccount egoAccount, IImageMsg msg, long mTribeId, IWxCallback cb) {
		// In non-DEBUG builds with a null cb, the method returns without any signal.
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (cb != null) {
				cb.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		StringBuilder url = new StringBuilder(64);
		url.append(HttpChannel.getTribeMediaDomain()).append("uploadDoll");
		// The same short hash is used in the filename parameter and given to the interpreter
		// through setFileHash.
		String shortMd5 = WXUtil.getMD5FileName(msg.getContent());
		
		Map<String, String> postParams = new HashMap<String, String>();
		//uid	是	用户id，用BASE64编码
		postParams.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
		//tid	是	群id
		postParams.put("tid", String.valueOf(mTribeId));
		//wx_web_token	是	webToken
		postParams.put("wx_web_token",  HttpTokenManager.getInstance().getWxWebToken(egoAccount));
		//dollUrl	是	dollUrl
		postParams.put("dollUrl", msg.getContent());
		//filename	是	文件名
		postParams.put("filename", shortMd5 + "." + msg.getMimeType());
		
		Map<String, String> files = new HashMap<String, String>();
		
		UploadTribeImageJsonInterpret uploadWWjsonInterpret=new UploadTribeImageJsonInterpret(cb);
		uploadWWjsonInterpret.setFileHash(shortMd5);
		// The wrapper gets the same URL, parameters and files as the request that follows.
		HttpPostWebTokenCallback httpPostCb=new HttpPostWebTokenCallback(egoAccount,url.toString(),
				postParams,files,uploadWWjsonInterpret);
		HttpChannel.getInstance().asyncPostRequest(url.toString(), postParams, files,httpPostCb);
		WxLog.i(TAG + ".api", "uploadTribeGif");	
	}
	
	/**
	 * Differs from uploadTribeGif in three ways: it posts to "upload", hashes the file's contents,
	 * and attaches the local file path under file_data.
	 */
	@Override
	public void uploadTribeImage(EgoAccount egoAccount, IImageMsg msg, long mTribeId, IWxCallback cb) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (cb != null) {
				cb.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		StringBuilder url = new StringBuilder(64);
		url.append(HttpChannel.getTribeMediaDomain()).append("upload");
		// getFileMd5Hash reads the file at the content path, so the content must be a local file
		// path here.
		String shortMd5 = WXUtil.getFileMd5Hash(msg.getContent());
		
		Map<String, String> postParams = new HashMap<String, String>();
		//uid	是	用户id，用BASE64编码
		postParams.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
		//tid	是	群id
		postParams.put("tid", String.valueOf(mTribeId));
		//wx_web_token	是	webToken
		postParams.put("wx_web_token",  HttpTokenManager.getInstance().getWxWebToken(egoAccount));
		//filename	是	文件名
		postParams.put("filename", shortMd5 + "." + msg.getMimeType());
		
		Map<String, String> files = new HashMap<String, String>();
		//file_data	是	图片文件
		files.put("file_data", msg.getContent());
		
		UploadTribeImageJsonInterpret uploadWWjsonInterpret=new UploadTribeImageJsonInterpret(cb);
		uploadWWjsonInterpret.setFileHash(shortMd5);
		HttpPostWebTokenCallback httpPostCb=new HttpPostWebTokenCallback(egoAccount,url.toString(),
				postParams,files,uploadWWjsonInterpret);
		HttpChannel.getInstance().asyncPostRequest(url.toString(), postParams, files,httpPostCb);
		WxLog.i(TAG + ".api", "uploadTribeImage");	
	}

	/**
	 * Sends a GET to the forward endpoint with uid, web token and picUrl. There is no setFileHash
	 * step, unlike the uploads.
	 */
	@Override
	public void forwardTribeImage(EgoAccount egoAccount, IImageMsg msg, IWxCallback callback) {
		StringBuilder url = new StringBuilder(64);
        url.append(HttpChannel.getTribeMediaDomain()).append("forward?");
		
		// LinkedHashMap keeps the query parameters in insertion order: uid, wx_web_token, picUrl.
		Map<String, String> postParams = new LinkedHashMap<String, String>();
        //uid	是	用户id，用BASE64编码
		postParams.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        //wx_web_token	是	webToken
		postParams.put("wx_web_token",  HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        //picUrl	是	图片url
		postParams.put("picUrl", msg.getContent());
		
		UploadTribeImageJsonInterpret uploadWWjsonInterpret=new UploadTribeImageJsonInterpret(callback);
		HttpGetWebTokenCallback httpCb=new HttpGetWebTokenCallback(egoAccount,url.toString(),postParams,uploadWWjsonInterpret);
		HttpChannel.getInstance().asyncGetRequest(url.toString(), postParams, httpCb);
	}

	/**
	 * The guards run in order: a null account first, then an empty account ID. Each one stops the
	 * request.
	 */
	@Override
	public void syncTribeMessages(EgoAccount egoAccount, long tribeID, long startTime, long endTime,
			int pageSize, String context, boolean items, IWxCallback callback) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		if(TextUtils.isEmpty(egoAccount.getID())){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
			return;
		}
		// The app id comes from HttpChannel, while the tribe id, times, page size, context and
		// items flag go to the callback object, which builds and sends the request.
		SyncTribeMessageCallback syncCallback=new SyncTribeMessageCallback(egoAccount,HttpChannel.getsAppId(),callback,tribeID,startTime,0L,pageSize,context,items);
		syncCallback.request();
		WxLog.i(TAG + ".api", "syncTribeMessages");	
	}

	@Override
	public void syncTribeAtMessage(EgoAccount egoAccount, long tribeID, long startTime, long endTime,
			int pageSize, String context, boolean items, IWxCallback callback) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		if(TextUtils.isEmpty(egoAccount.getID())){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
			return;
		}
		// The argument order differs from SyncTribeMessageCallback: tribeID comes last here.
		SyncTribeAtMessageCallback syncCallback=new SyncTribeAtMessageCallback(egoAccount,HttpChannel.getsAppId(),callback,startTime,endTime,pageSize,context,items,tribeID);
		syncCallback.request();
		WxLog.i(TAG + ".api", "syncTribeAtMessages");	
	}

	@Override
	public void syncTribeContextMessage(EgoAccount egoAccount, long tribeID,
			long requestId, String widextra, long startTime, int recordSize,
			int sortMod, boolean containsIdentity, IWxCallback callback) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		if(TextUtils.isEmpty(egoAccount.getID())){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
			return;
		}
		// The message id, widextra, start time, record count, sort mode and identity flag all pass
		// through unchanged, with tribeID last.
		SyncTribeAtContextMsgCallback syncCallback=new SyncTribeAtContextMsgCallback(egoAccount,HttpChannel.getsAppId(),callback,requestId,widextra,startTime,recordSize,sortMod,containsIdentity,tribeID);
		syncCallback.request();
		WxLog.i(TAG + ".api", "syncTribeAtContextMessage");
	}

	/**
	 * params is handed to the callback object without inspection, so its nested structure is
	 * defined by SyncTribeAtMsgUnReadCountCallback.
	 */
	@Override
	public void syncTribeAtMsgUnReadCount(EgoAccount egoAccount,
			IWxCallback callback, final long tribeId,
			final List<List<Object>> params) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		if(TextUtils.isEmpty(egoAccount.getID())){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
			return;
		}
		SyncTribeAtMsgUnReadCountCallback syncCallback=new SyncTribeAtMsgUnReadCountCallback(egoAccount,HttpChannel.getsAppId(),callback,tribeId,params);
		syncCallback.request();
		WxLog.i(TAG + ".api", "syncTribeAtMsgUnReadCount");	
		
	}

	/**
	 * Index and PageToken pass through as-is; neither is checked for null or empty.
	 */
	@Override
	public void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount,
			IWxCallback callback, final long tribeId, final String Index,
			String PageToken) {
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return;
		}
		if(TextUtils.isEmpty(egoAccount.getID())){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
			return;
		}
		SyncTribeAtMsgRURListCallback syncCallback=new SyncTribeAtMsgRURListCallback(egoAccount,HttpChannel.getsAppId(),callback,tribeId,Index,PageToken);
		syncCallback.request();
		WxLog.i(TAG + ".api", "syncTribeAtMsgReadUnReadList");	
		
	}
	
	
	/**
	 * Returns false for a null account in non-DEBUG builds. Otherwise it returns the result of
	 * asyncChunkUploadFile. This method has only the null-account guard, not the empty-ID check.
	 */
	@Override
	public boolean uploadChunkTribeImage(EgoAccount egoAccount, IImageMsg imsg, long mTribeId, 
			ChunkPosition chunk, IWxCallback callback){
		if(egoAccount==null){
			if (IMChannel.DEBUG) {
				throw new IllegalArgumentException("egoAccount object is null.");
			}else if (callback != null) {
				callback.onError(6,
						"egoAccount object is null.");
			}
			return false;
		}
		// The file's MD5 hash names the upload and is given to the JSON callback.
		String shortMd5 = WXUtil.getFileMd5Hash(imsg.getContent());
		Map<String, String> params = new HashMap<String, String>();
		String uid = Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId());
		params.put("uid", uid);
		params.put("biztype", "WX_M");
		// args is a JSON string holding uid, filename and tid, with tid as a string. For example,
		// tribe 123 with a jpg gives {"uid":...,"filename":"<md5>.jpg","tid":"123"}.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", uid);
			jsonObj.put("filename", shortMd5 + "." + imsg.getMimeType());
			jsonObj.put("tid", String.valueOf(mTribeId));
		} catch (JSONException e) {
		}
		params.put("args", jsonObj.toString());
		if(imsg instanceof IImageMsg){
			// The helper may add extra parameters when the image is sent as an original, so it
			// must run before params goes to the uploader.
			OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage(imsg, params);
		}
		
		String file_data = imsg.getContent();
		File file = new File(file_data);
		JsonChunkUploadCallback jsonCallback = new JsonChunkUploadCallback(callback);
		jsonCallback.setFileHash(shortMd5);
		// The retry callback gets the same domain, file, params and chunk position as the upload
		// call. Both use getFileChunkUploadDomain.
		UploadChunkFileCallbackWithRetry chunkCb=new UploadChunkFileCallbackWithRetry(egoAccount,HttpChannel.getFileChunkUploadDomain(),file, params,chunk,jsonCallback);
		WxLog.i(TAG + ".api", "uploadChunkTribeImage");
		return HttpChannel.getInstance().asyncChunkUploadFile(egoAccount,HttpChannel.getFileChunkUploadDomain(), params, file, chunk, chunkCb);
	}

}
