/*
 * Downloads a file-message attachment off the UI thread and records the outcome on the Message.
 * doInBackground returns true at once if the MD5-named file already exists on the SD card.
 * Otherwise it starts a download with this task as the callback and returns false, and onSuccess
 * or onError later set the state. Each path writes the message row only when its download state
 * changed, then posts notifyDataSetChanged to the main thread. The static inLoadPaths set, filled
 * by isPathInLoading and emptied in onPostExecute, marks URLs being loaded.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class AsyncLoadFileTask extends AsyncTask<String, Integer, Boolean>  implements IWxCallback{

	private static final String TAG = AsyncLoadFileTask.class.getSimpleName();
	/**
	 * Download callbacks may run off the main thread; adapter refreshes are therefore posted
	 * through this main-looper handler.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	protected BaseAdapter mAdapter;
	protected String url;
	protected String md5Name;
	protected Message mMessage;
	protected int preProgress;
	
	protected UserContext mUserContext;
	
	/**
	 * Shared by every task, so one URL is marked across all adapters and messages.
	 */
	protected static Set<String> inLoadPaths;
	
	/**
	 * 上报更新消息的粒度位
	 */
	protected static int progressStep;

	static {
		ReportUtil.addClassCallTime(-169360689);
		ReportUtil.addClassCallTime(851513030);
		inLoadPaths = new HashSet<String>(8);
		progressStep = 10;
	}
	
	public AsyncLoadFileTask(UserContext userContext,BaseAdapter adapter, Message message) {
		mAdapter = adapter;
		mMessage = message;
		mUserContext = userContext;
	}

	@Override
	public void onSuccess(Object... result) {
		YWMessageType.DownloadState lastState = mMessage.getDownloadState();
		mMessage.setHasDownload(YWMessageType.DownloadState.success);
		// The database is written only on a real change: a message already marked success triggers
		// no update.
		if (lastState != mMessage.getDownloadState()){
			DataBaseUtils.updateValue(IMChannel.getApplication(),
					Constract.Messages.CONTENT_URI, mUserContext.getShortUserId(),
					"messageId=? and sendId=? and conversationId=?",
					new String[]{String.valueOf(mMessage.getMsgId()), mMessage.getAuthorUserId(), mMessage.getConversationId()},
					mMessage);
		}
		if(mAdapter!=null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onError(int errCode, String info) {
		YWMessageType.DownloadState lastState = mMessage.getDownloadState();
		// Only the init state becomes fail; any other state, such as success, is kept, and then no
		// write happens.
		if (lastState == YWMessageType.DownloadState.init) {
			mMessage.setHasDownload(YWMessageType.DownloadState.fail);
		}
		if (lastState != mMessage.getDownloadState()){
			DataBaseUtils.updateValue(IMChannel.getApplication(),
					Constract.Messages.CONTENT_URI, mUserContext.getShortUserId(),
					"messageId=? and sendId=? and conversationId=?",
					new String[]{String.valueOf(mMessage.getMsgId()), mMessage.getAuthorUserId(), mMessage.getConversationId()},
					mMessage);
		}
		if(mAdapter!=null)
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onProgress(int progess) {
		publishProgress(progess);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Exactly one parameter, the URL, is accepted; anything else gives false with no download.
		if(params==null||params.length!=1){
			return false;
		}
        url = params[0];
        WXUtil.getFileName(url);
        // The local name is derived from the URL's MD5, so the same URL always maps to the same
        // file, which is what the existence check relies on.
        md5Name = WXUtil.getMD5FileName(url);
        if (WXFileTools.isSdCardAvailable() && new File(StorageConstant.getFilePath(), md5Name).exists()) {
        	return true;
        }
        if(!URLUtil.isValidUrl(url)){
        	return false;
        }
        if(WXFileTools.isSdCardAvailable()){
        	mUserContext.getIMCore().getFileManager().downloadFile(url, StorageConstant.getFilePath(),
        			md5Name, this);
        }
        // The result is false even when a download was started, because success is reported later
        // through onSuccess. With no SD card, nothing is started at all.
        return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		inLoadPaths.remove(url);
		YWMessageType.DownloadState lastState = mMessage.getDownloadState();
		// A false result changes no state here; failure is recorded only through onError.
		if (result) {
			mMessage.setHasDownload(YWMessageType.DownloadState.success);
			if(mAdapter!=null) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		} 
		if (lastState != mMessage.getDownloadState()){
			DataBaseUtils.updateValue(IMChannel.getApplication(),
					Constract.Messages.CONTENT_URI, mUserContext.getShortUserId(),
					"messageId=? and sendId=? and conversationId=?",
					new String[]{String.valueOf(mMessage.getMsgId()), mMessage.getAuthorUserId(), mMessage.getConversationId()},
					mMessage);
		}
	}
	
	/**
	 * Checks and marks in one step: the first call for a path returns false and adds it, and later
	 * calls return true until onPostExecute removes that task's url.
	 */
	public static boolean isPathInLoading(String path){
		if (inLoadPaths.contains(path)) {
			return true;
		}else{
			inLoadPaths.add(path);
			return false;
		}
	}
	
}
