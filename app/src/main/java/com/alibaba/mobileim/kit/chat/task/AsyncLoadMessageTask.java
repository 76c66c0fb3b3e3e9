/*
 * Finds or fetches the local file behind a chat message's media, then refreshes the list adapter.
 * doInBackground derives a file name from the content URL (for subtype 4, the original-resolution
 * image URL). It returns early when the GIF is already cached, the file decodes, or the audio file
 * is complete; otherwise it starts downloadFile with this task as IWxCallback. onSuccess decodes
 * the saved file into the smiley cache and onError marks audio as failed; both post an adapter
 * refresh to the main looper. The static inLoadPaths set is filled by isMessageInLoading and
 * emptied in onPostExecute, so callers can skip a message already being loaded.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AsyncLoadMessageTask extends AsyncTask<YWMessage, Integer, Boolean> implements IWxCallback{
	private static final String TAG = AsyncLoadMessageTask.class.getSimpleName();	
	/**
	 * Static, so shared by every task instance; a message enters through isMessageInLoading and
	 * leaves only in onPostExecute.
	 */
	protected static Set<YWMessage> inLoadPaths = new HashSet(8);
	/**
	 * Smallest progress jump that makes onProgressUpdate refresh the adapter.
	 */
	protected static int progressStep = 10;
	
	private AsyncBaseAdapter adapter;
	private IMSmilyCache mSmilyCache;
	private Handler uiHandler;
	private UserContext mUserContext;
	
	/**
	 * Audio file names already re-downloaded once after a size mismatch; holds at most 20 entries,
	 * so an evicted name can be retried again.
	 */
	private static LruCache<String, String> mRetriedMap = new LruCache(20);
	protected int preProgress;

	static {
		ReportUtil.addClassCallTime(-72251970);
		ReportUtil.addClassCallTime(851513030);
	}

	/**
	 * Recomputes the same URL and file name as doInBackground. For subtype 4 it decodes the
	 * downloaded file into the smiley cache and, on success, posts the adapter refresh through
	 * uiHandler so the adapter is touched on the main looper.
	 */
	@Override
	public void onSuccess(Object... results) {
		String url = message.getMessageBody().getContent();
		if (message.getSubType() == 4) {
			url = ((YWImageMessageBody) message.getMessageBody())
					.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		}		
		String name = WXUtil.getMD5FileName(url);
		if (message.getSubType() == 4) {
			if(enCodeGif(url, name)){
				if (adapter != null) {
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}

	/**
	 * For a subtype 2 message the audio body is marked failed before the refresh, so the row can
	 * show the failed state.
	 */
	@Override
	public void onError(int code, String info) {
		if (message.getSubType() == 2) {
			((YWAudioMessageBody)message.getMessageBody())
					.setHasDownload(YWMessageType.DownloadState.fail);
		}
		if (adapter != null) {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Routes download progress through publishProgress so onProgressUpdate runs on the UI thread.
	 */
	@Override
	public void onProgress(int progress) {
		publishProgress(progress);
	}
	
	/**
	 * Assigned in doInBackground and read by the download callbacks and onPostExecute, which
	 * therefore depend on doInBackground having run first.
	 */
	private YWMessage message;
	/**
	 * Returns true when the media is already usable (cached or decodable GIF, complete audio) or
	 * when audio was marked failed for lack of storage, so onPostExecute refreshes. Returns false
	 * when the name or URL is unusable or a download was started, leaving the refresh to the
	 * callbacks.
	 */
	@Override
	protected Boolean doInBackground(YWMessage... aMessage) {
		if (aMessage == null || aMessage.length != 1) {
			return false;
		}
		message = aMessage[0];
		if (message.getSubType() == 2) {
			WxLog.e("@audioplay", "doInBackground started ");
			WxLog.e("@audioplay", "path = " + message.getContent());
		}
		String url = message.getContent();
		if (message.getSubType() == 4) {
			url = ((YWImageMessageBody) message.getMessageBody())
					.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
		}
		// The same name is used by onSuccess and enCodeGif to locate the file under
		// StorageConstant.getFilePath().
		String name = WXUtil.getMD5FileName(url);
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		if (WXFileTools.isSdCardAvailable()) {
			if (message.getSubType() == 4) {
				if (mSmilyCache != null && mSmilyCache.containsGif(url)) {
					return true; //已经在缓存中
				}
				
				if(enCodeGif(url, name)){
					return true;
				}
			} else if (message.getSubType() == 2) {
				File file = new File(StorageConstant.getFilePath(), name);
				if (file.exists()) {

					int supposedLength = ((YWAudioMessageBody)message.getMessageBody()).getFileSize();
					// On the first mismatch the name is recorded and control falls through to
					// re-download; a later mismatch for the same name is accepted as downloaded.
					// E.g. expected 5000, on disk 3000: first pass downloads again, next pass
					// marks success.
					if (supposedLength != file.length() 
							&& mRetriedMap.get(name) == null) {
						// 长度不符且未重试过：记下后重新下载
						mRetriedMap.put(name, name);
						WxLog.e("@audioplay", "audio file not complete,"
								+ "supposed length = " + supposedLength 
								+ ",and actual length = " + file.length()+ ",and audio url = "+url
								+ ", and message from "+ message.getAuthorId()
								+" to "+mUserContext.getLongUserId());

					} else {
						((YWAudioMessageBody)message.getMessageBody())
								.setHasDownload(YWMessageType.DownloadState.success);
						WxLog.e("@audioplay", "setHasDownload success : " + message.toString());
						WxLog.e("@audioplay", "setHasDownload success : " + message.getContent());
						return true;
					}
				} else {
					if (message.getSubType() == 2) {
						WxLog.e("@audioplay", "!file.exists() :" + message.getContent());
					}
				}
			}
		}
		// Reached when the file is missing, short on its first check, or the image could not be
		// decoded; content that is not a URL cannot be fetched.
		if (!URLUtil.isValidUrl(url)) {
			if (message.getSubType() == 2) {
				WxLog.e("@audioplay", "audiourl is not Valid "+ "and audio url = "+url
						+ ", and message from "+ message.getAuthorId()
						+" to "+mUserContext.getLongUserId());
			}
			return false;
		}
		if (WXFileTools.isSdCardAvailable()) {
			// The result of the download arrives through onSuccess/onError on this task; false is
			// returned below, so onPostExecute only clears inLoadPaths.
			mUserContext.getIMCore().getFileManager().downloadFile(message,
					StorageConstant.getFilePath(), name, AsyncLoadMessageTask.this);
		} else {
			if (message.getSubType() == 2) {
				WxLog.e("@audioplay", "WXFileTools.isSdCardAvailable()"
						+ "  is false ");
				((YWAudioMessageBody)message.getMessageBody())
						.setHasDownload(YWMessageType.DownloadState.fail);
				return true ; //让onPostExecute刷新列表
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * A null adapter disables every refresh path; the Handler is bound to the main looper so
	 * callbacks on other threads can still reach the adapter.
	 */
	public AsyncLoadMessageTask(UserContext ctx,AsyncBaseAdapter adapter) {
		this.adapter = adapter;
		mSmilyCache = IMSmilyCache.getInstance();
		uiHandler = new Handler(Looper.getMainLooper());
		mUserContext = ctx;
	}

	
	private List<GifFrame> getGifFrame(InputStream is){
		List<GifFrame> frames = new ArrayList<GifFrame>();
		if(is != null){
			new GifDecoder();
			try {
				// The caller's stream is closed here, so enCodeGif must not read it afterwards.
				is.close();
			} catch (IOException e) {
				WxLog.w(TAG, "getGifFrame",e);
			}
		}
		// If no frame has a non-zero delay, every frame gets a delay of 50, the same value
		// enCodeGif gives a single-bitmap frame.
		boolean allFrameInvalidDelay = true;
		for(GifFrame f : frames){
			if(f.getDelay() != 0){
				allFrameInvalidDelay = false;
				break;
			}
		}
		if(allFrameInvalidDelay){
			for(GifFrame f : frames){
				f.setDelay(50);
			}
		}
		return frames;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Cleared on every result so isMessageInLoading accepts the message again.
		inLoadPaths.remove(message);
		if (result) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	 
	/**
	 * Returns false when the stored file cannot be opened. Frames are saved in the smiley cache
	 * keyed by the URL, the key doInBackground checks with containsGif; the other branch wraps one
	 * decoded bitmap as a single frame.
	 */
	private boolean enCodeGif(String url, String name){
		InputStream is = null;
		is = WXFileTools.readFile(StorageConstant.getFilePath()+File.separator+name);
		if (is == null) {
			return false;
		}
		List<GifFrame> frames = getGifFrame(is);
		if(frames != null){
			if (mSmilyCache != null) {
				mSmilyCache.saveGif(url, frames);
			}
			return true;
		}else{ //非GIF文件
			Bitmap bmp = IMFileTools.decodeBitmap(name);
			if (bmp != null) { 
				frames = new Vector<GifFrame>();
				frames.add(new GifFrame(bmp, 50));					
				// 缓存图片信息
				if (mSmilyCache != null) {
					mSmilyCache.saveGif(url, frames);
				}					
				return true;
			}
		}
		return false;
	}	
	
	
	/**
	 * Check and mark in one call: true if already present, otherwise the message is added and
	 * false returned. A caller getting false must run a task so onPostExecute removes it.
	 */
	public static boolean isMessageInLoading(YWMessage aIMMessage) {
		if(inLoadPaths.contains(aIMMessage)){
			return true;
		}
		inLoadPaths.add(aIMMessage);
		return false;
	}
	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (progress.length == 1) {
			int currentProgress = progress[0];
			// E.g. with preProgress 0 and progressStep 10, progress 11 refreshes and 10 does not.
			if ((currentProgress-preProgress) > progressStep && adapter != null) {
				WxLog.d(TAG, "onProgressUpdate"+currentProgress);
				adapter.notifyDataSetChanged();
			}
		}		
		super.onProgressUpdate(progress);
	}
}
