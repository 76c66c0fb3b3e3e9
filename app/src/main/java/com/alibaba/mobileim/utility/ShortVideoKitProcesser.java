/*
 * Checks the results returned by a short-video recorder, turns them into short-video messages, and
 * opens the chat-side screens around that flow. It also decides whether and how to show the
 * reply-bar video button. Clicking that button starts the recorder only once a native library is
 * present, and for app id 8 that library is downloaded first. The recorder's result comes back
 * through one of the dealWithShortVideoRecordResult overloads, which build the message. Static
 * fields keep the download state and the cached library-probe result for the whole process.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.view.IChattingDetailView;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.utility.download.FileDownloadParam;
import com.alibaba.mobileim.utility.download.FileDownloadParamFactory;
import com.alibaba.mobileim.utility.download.FileDownloader;
import com.alibaba.util.CommitManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.List;

public class ShortVideoKitProcesser extends ShortVideoCoreProcesser {
	static {
		ReportUtil.addClassCallTime(-1342674448);
	}

	private static String TAG = "ShortVideoKitProcesser";

	/**
	 * Needs a strict set of extras: videoPath, framePicPath and non-zero videoDuration, videoSize,
	 * framePicWidth and framePicHeight. There are no fallback keys. A null intent does nothing and
	 * shows no toast.
	 */
	public static void dealWithShortVideoRecordResult(Intent intent,
			Activity activity) {
		String filePath;
		String framePicPath;
		int duration;
		int filesize;
		int framePicWidth;
		int framePicHeight;
		if (intent != null) {
			filePath = intent.getStringExtra("videoPath");
			// Passes only when the path is non-empty and names an existing regular file. A
			// directory or missing file goes to the else branch and shows the read-error toast.
			if (!(TextUtils.isEmpty(filePath) || (new File(filePath).isFile() == false))) {
				framePicPath = intent.getStringExtra("framePicPath");
				if (TextUtils.isEmpty(framePicPath)
						|| (new File(framePicPath).isFile() == false)) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				duration = intent.getIntExtra("videoDuration", 0);
				if (duration == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				filesize = intent.getIntExtra("videoSize", 0);
				if (filesize == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				framePicWidth = intent.getIntExtra("framePicWidth", 0);
				if (framePicWidth == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				framePicHeight = intent.getIntExtra("framePicHeight", 0);
				if (framePicHeight == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				// A missing situationType counts as 101, so a message is only created when the
				// extra is explicitly 102.
				if (intent.getIntExtra("situationType", 101) == 102) {
					YWMessageChannel.createShortVideoMessage(filePath,
							framePicPath, duration, filesize, framePicWidth, framePicHeight, false);
				}
			} else {
				IMNotificationUtils.getInstance().showToast(
						R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
		}
	}
	
	/**
	 * Same checks as the two-argument overload, but each field has a second key to fall back on.
	 * The size can also be read from the file itself. The message is built and sent through the
	 * presenter, so a missing intent or a failed check sends nothing.
	 */
	public static void dealWithShortVideoRecordResult(Intent intent,
			final Activity activity, final NormalChattingDetailPresenter presenter, final boolean isFromMyComputer) {
		String filePath;
		String framePicPath;
		int duration;
		int filesize;
		int framePicWidth;
		int framePicHeight;
		if (intent != null) {
			WxLog.d("@sv", "拍摄视频返回intent != null");
			filePath = intent.getStringExtra("videoPath");
			if (TextUtils.isEmpty(filePath)) {
				// Tried only when videoPath is empty. The file check below applies to whichever
				// key supplied the path.
				filePath = intent.getStringExtra("videoURL");
			}
			if (!(TextUtils.isEmpty(filePath) || (new File(filePath).isFile() == false))) {
				framePicPath = intent.getStringExtra("framePicPath");
				if (TextUtils.isEmpty(framePicPath)) {
					framePicPath = intent.getStringExtra("coverImage");
				}
				if (TextUtils.isEmpty(framePicPath)
						|| (new File(framePicPath).isFile() == false)) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				duration = intent.getIntExtra("videoDuration", 0);
				if (duration == 0)
					duration = intent.getIntExtra("duration", 0);
				if (duration == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				// If videoSize is 0, the size comes from the file length instead. The cast to int
				// keeps only the low 32 bits, so lengths above Integer.MAX_VALUE wrap and may come
				// out zero or negative.
				filesize = intent.getIntExtra("videoSize", 0);
				if (filesize == 0) {
					File video = new File(filePath);
					if (video.exists() && video.isFile()) {
						filesize = (int) video.length();
					}
				}
				if (filesize == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				framePicWidth = intent.getIntExtra("framePicWidth", 0);
				if (framePicWidth == 0)
					framePicWidth = intent.getIntExtra("width", 0);
				if (framePicWidth == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				framePicHeight = intent.getIntExtra("framePicHeight", 0);
				if (framePicHeight == 0)
					framePicHeight = intent.getIntExtra("height", 0);
				if (framePicHeight == 0) {
					IMNotificationUtils.getInstance().showToast(
							R.string.aliwx_file_read_err, YWChannel.getApplication());
					return;
				}

				// The extras bundle cannot be null here, because the path check above already read
				// a non-empty value from it.
				Bundle bundle = intent.getExtras();
				int situation = bundle.getInt(
						"situationType", 101);
				// Situations 101 and 102 send an identical message. Any other value passes every
				// check but sends nothing.
				if(situation == 101) {
					WxLog.d(TAG + "@sv", "situation==IVideoProtocal.S_FOR_SEND_VIDEO");
					presenter.sendMessage(YWMessageChannel.createShortVideoMessage(filePath,
							framePicPath, duration, filesize, framePicWidth, framePicHeight, isFromMyComputer));
				} else if(situation == 102) {
					WxLog.d(TAG + "@sv", "situation==IVideoProtocal.S_FOR_PUBLISH");
					presenter.sendMessage(YWMessageChannel.createShortVideoMessage(filePath,
							framePicPath, duration, filesize, framePicWidth, framePicHeight, isFromMyComputer));
				}

			} else {
				IMNotificationUtils.getInstance().showToast(
						R.string.aliwx_file_read_err, YWChannel.getApplication());
				return;
			}
		}
	}
	
	/**
	 * Always records the click events and hides the keyboard. Only a message of sub-type 3 goes on
	 * to the read-storage permission request, and the viewer activity opens only once that request
	 * succeeds. Errors and progress are ignored.
	 */
	public static void onClickShortVideoItem(YWMessage msgItem, IChattingDetailView chattingView, 
			Fragment fragment, boolean isFromMyComputer, String extraLongUserId, 
			UserContext userContext, YWConversation conversation, boolean needDeviceImg, String conversationId) {
		CommitManager.commitClick(CommitManager.getActivityPageName(fragment.getActivity()), "Video_Play");
		UTWrapper.controlClick(CommitManager.getActivityPageName(fragment.getActivity()), "Button_点击短视频");
		chattingView.hidKeyBoard();
		if ((msgItem).getSubType() == 3) {
			RequestPermissionUtil.requestReadSdCardPermission(fragment, new IWxCallback() {
				@Override
				public void onSuccess(Object... arg0) {
					Intent intent = new Intent(fragment.getContext(), ShowImageActivity.class);
					intent.putExtra("fragmentType", "multiImageViewer");
					intent.putExtra("extraMyComputer", isFromMyComputer);
					intent.putExtra("extraLongUserId", extraLongUserId);
					intent.putExtra("user_context", userContext);
					
					// The conversation object's id is preferred over the conversationId argument.
					// If both are empty, the extra is left out and only an error is logged.
					if(!TextUtils.isEmpty(conversation.getConversationId())) {
						intent.putExtra("conversation_id", conversation.getConversationId());
					} else if(!TextUtils.isEmpty(conversationId)) {
						intent.putExtra("conversation_id", conversationId);
					} else {
						WxLog.e(TAG, "onItemClick: conversationId == null ");
					}
					
					if(needDeviceImg) {
						intent.putExtra("need_device_img", true);
					} else {
						intent.putExtra("need_device_img", false);
					}
					intent.putExtra("current_message", msgItem);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					fragment.startActivity(intent);
				}
				
				@Override
				public void onProgress(int arg0) {

				}
				
				@Override
				public void onError(int arg0, String arg1) {

				}
			});
		}
	}
	
	/**
	 * Stays false until a download check or a finished download sets it, and no code here ever
	 * resets it.
	 */
	private static boolean hasVideoSOFile = false;
	/**
	 * This class only ever clears this flag, on the path where the library is still missing.
	 */
	public static boolean mHasClickedIMVideo = false;

	/**
	 * 唤醒短视频录制界面
	 * @param activity
	 */
	public static void showRecordShortVideo(Activity activity, Fragment fragment,
			int requestCode, int situationType, String quality, int maxDuration, int minDuration) {
		// The fixed URI is sent as an ACTION_VIEW intent, and Nav resolves it to the recorder
		// screen.
		Uri uri = Uri.parse("http://svideo.m.taobao.com/av/imrecorder.html");
		// 跳转到短视频录制界面

		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		Bundle bundle = new Bundle();

		// Situation 102 ignores the caller's quality and duration arguments and always uses the
		// publish constants.
		if (situationType == 102) {
			i.putExtra("quality", S_FOR_PUBLISH_QUALITY);
			i.putExtra("maxDuration", S_FOR_PUBLISH_MAX_DURATION);
			i.putExtra("minDuration", S_FOR_PUBLISH_MIN_DURATION);
		} else {
			if(quality != null) {
				i.putExtra("quality", quality);
			} else {
				i.putExtra("quality", S_FOR_S_FOR_SEND_VIDEO_QUALITY);
			}

			// Any value below 1 selects the send default. For example, maxDuration 0 gives 15000,
			// while 20000 is passed through unchanged.
			if(maxDuration < 1) {
				i.putExtra("maxDuration", S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION);
			} else {
				i.putExtra("maxDuration", maxDuration);
			}

			if(minDuration < 1) {
				i.putExtra("minDuration", S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION);
			} else {
				i.putExtra("minDuration", minDuration);
			}
		}

		// 非阿里系应用传2，appId为8时传3
		if (!AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
			// Reached when the id is not an Ali-group id. A group id other than 8 matches neither
			// branch and sends no terminalType extra.
			i.putExtra("terminalType", 2);
		} else if(IMChannel.getAppId() == 8){
			i.putExtra("terminalType", 3);
		}

		bundle.putInt("situationType", situationType);
		i.putExtras(bundle);

		// The fragment starts the activity only while it is attached. Otherwise the activity does.
		// The activity must be non-null in both cases, because it supplies the PackageManager.
		if (null == fragment || fragment.getActivity() == null) {
			Nav.startActivityWithUri(activity, activity.getPackageManager(), i,
					requestCode);
		} else {
			Nav.startActivityWithUri(fragment, activity.getPackageManager(), i,
					requestCode);
		}
	}

	/**
	 * True only for a non-null message of sub-type 3 whose content begins with "http", so "https"
	 * also matches. A local path or empty content gives false.
	 */
	public static boolean isVideoUploadSuccess(YWMessage mMessage) {

		boolean isVideoSuccess = false;
		if (mMessage != null && mMessage.getSubType() == 3) {
			String videoUrl = mMessage.getContent();
			if (!TextUtils.isEmpty(videoUrl)
					&& videoUrl.startsWith("http")) {
				isVideoSuccess = true;
			}
		}

		return isVideoSuccess;
	}

	public static void startReUploadVideo(long videoUploadID, String videoThumbnailPath, String videoPath) {
		Intent intent = new Intent("com.alibaba.mobileim.uploadvideo");
		// The id is turned into its decimal string by concatenation, so the receiver reads
		// uploadID as a string extra.
		intent.putExtra("uploadID", "" + videoUploadID);
		intent.putExtra("videoPath", videoPath);
		intent.putExtra("framePicPath", videoThumbnailPath);
		intent.setPackage("com.taobao.taobao");
		// The broadcast is limited to one fixed package, so only that package's receivers get it.
		SysUtil.getApplication().sendBroadcast(intent);
	}

	/**
	 * Download state of the native library: -1 means idle or failed, 0 means running, and 1 means
	 * done. It is reset to -1 on error so that a later click can retry.
	 */
	private static int downloadStatus = -1;
	private static boolean compiledShortVideoLibrary = false;
	/**
	 * Together with compiledShortVideoLibrary, this caches the class probe so the reflection
	 * lookup runs once per process.
	 */
	private static boolean haveCheckedShortVideoLibrary = false;
	/**
	 * For app id 8, the first step makes sure the native library exists. Each click while it is
	 * missing shows the init toast and returns. Otherwise the click is counted by conversation
	 * type, the first-use preference is set, storage space is checked, and the recorder is
	 * launched.
	 */
	public static void onShortVideoReplyBarItemClick(final NormalChattingDetailPresenter presenter,final Activity context, final
	Fragment mFragment, final Handler handler, YWConversation conversation) {
		if(!hasVideoSOFile && YWChannel.getAppId() == 8) {
			FileDownloader fileDownloader = new FileDownloader();
			FileDownloadParam fileDownloadParam = FileDownloadParamFactory.createParam(1);
			hasVideoSOFile = fileDownloader.checkDownload(YWChannel.getApplication(), fileDownloadParam);
			if(!hasVideoSOFile) { // 下载动态库
				// The download starts only from the idle state. Clicks made while it is running
				// (state 0) just show the toast again, so no second download is started.
				if (downloadStatus == -1) {
					downloadStatus = 0;
					fileDownloader.handleDownload(YWChannel.getApplication(), fileDownloadParam, new FileDownloader.FileDownloadListener() {
						@Override
						public void onProgress(int i) {
							downloadStatus = 0;
						}

						@Override
						public void onSuccess() {
							downloadStatus = 1;
							hasVideoSOFile = true;
						}

						// onError puts the state back to idle. hasVideoSOFile stays false, so the
						// next click checks and downloads again.
						@Override
						public void onError(int i) {
							downloadStatus = -1;
						}
					});
				}
				IMNotificationUtils.getInstance().showToast(R.string.aliwx_shortvideo_init, YWChannel.getApplication());
				mHasClickedIMVideo = false;

				return;
			}
		}

		// 单聊和门店短视频上报
		if(conversation.getConversationType().getValue() == YWConversationType.P2P.getValue()
				|| conversation.getConversationType().getValue() == YWConversationType.SHOP.getValue()) {
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo");
		} else if(conversation.getConversationType().getValue() == YWConversationType.Tribe.getValue()) {
			// 群短视频上报
			CommitManager.commitClick(CommitManager.getActivityPageName(context), "Button_Shortvideo_Tribe");
		}

		// 记录短视频按钮已被点击过
		boolean isOldPref = IMPrefsTools.getBooleanPrefs(context, "ShortVideoIsOldPref");
		// The preference only ever goes from false to true, and it is never cleared here.
		if(!isOldPref) {
			IMPrefsTools.setBooleanPrefs(context, "ShortVideoIsOldPref", true);
		}
		long sdFreeSize = IMUtil.getSDFreeSize();
		// Blocks only when the reported free size is 0 or 1. A negative value skips this check and
		// recording proceeds.
		if(sdFreeSize >= 0 && sdFreeSize < 2) {
			IMNotificationUtils.getInstance().showToast(
					R.string.aliwx_no_enough_sdcard_size, context);
			return;
		}
		// The pool task does nothing but post to the handler, so the recorder is started on the
		// handler's thread. The launch uses situation 101 and leaves quality and both durations at
		// their defaults.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {

						IMMediaTools.startShortVideoActivity(context, mFragment, 18, 101, null, 0, 0);
					}
				});
			}
		}	);
		// This runs right away, without waiting for the posted launch, so the presenter is
		// prepared before the recorder screen opens.
		presenter.onPrepareMsg(3);
	}
	
	/**
	 * Returns the item it appended so the caller can keep it, or null when nothing was added. For
	 * app id 2, the item is added only in P2P or SHOP chats, or in Tribe chats when the
	 * EnableTribeSendShortVideo preference is true (default false). Every other app always adds
	 * the item, though it may be marked hidden.
	 */
	public static ReplyBarItem addShortVideoItemToReplyBar(final NormalChattingDetailPresenter presenter, final Activity context,
			final AspectChattingFragment fragment, List<ReplyBarItem> replyBarItems) {
		if(IMChannel.getAppId() == 2) {
			boolean shortVideoAvailable = IMPrefsTools.getBooleanPrefs(context, "EnableTribeSendShortVideo", false);
			if (presenter.getConversation().getConversationType() == YWConversationType.P2P
					|| presenter.getConversation().getConversationType() == YWConversationType.SHOP
					|| (presenter.getConversation().getConversationType() == YWConversationType.Tribe && shortVideoAvailable == true)) {
				ReplyBarItem shortVideoReplyBarItem = getShorVideoReplayBarItem(context);
				replyBarItems.add(shortVideoReplyBarItem);
				return shortVideoReplyBarItem;
			}
		} else {
			ReplyBarItem shortVideoReplyBarItem = getShorVideoReplayBarItem(context);
			// The item is hidden in Tribe chats for every app. For app ids other than 8, it is
			// also hidden when the recorder class is absent. App 8 skips the class probe, because
			// its library is downloaded on click.
			if ((IMChannel.getAppId() != 8 && !haveShortVideoLibrary()) || presenter.getConversation().getConversationType() == YWConversationType.Tribe) {
				// 没有短视频库或者是群聊时隐藏
				shortVideoReplyBarItem.setNeedHide(true);
			}

			replyBarItems.add(shortVideoReplyBarItem);
			return shortVideoReplyBarItem;
		}
		
		return null;
	}
	
	/**
	 * Builds a fresh item each call with the normal and "new" icons, the localized label and a
	 * fixed item id.
	 */
	private static ReplyBarItem getShorVideoReplayBarItem(Activity context) {
		ReplyBarItem shortVideoReplyBarItem = new ReplyBarItem();
		shortVideoReplyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_shortvideo);
		shortVideoReplyBarItem.setItemImageNewRes(R.drawable.aliwx_reply_bar_shortvideo_new);
		shortVideoReplyBarItem.setItemLabel(context.getString(R.string.aliwx_reply_bar_video));
		shortVideoReplyBarItem.setItemId(6003);
		return shortVideoReplyBarItem;
	}

	private static boolean haveShortVideoLibrary() {
		// The first call decides whether the recorder class can be loaded, and every later call
		// returns that cached answer even if the class becomes loadable afterwards.
		if(!haveCheckedShortVideoLibrary) {
			try {
				Class.forName("com.im.IMRecordVideoActivity");
				compiledShortVideoLibrary = true;
				haveCheckedShortVideoLibrary = true;
			} catch (ClassNotFoundException e) {
				compiledShortVideoLibrary = false;
				haveCheckedShortVideoLibrary = true;
				e.printStackTrace();
			}
		}

		return compiledShortVideoLibrary;
	}
	/**
	 * Publish-mode values that showRecordShortVideo uses whenever situationType is 102.
	 */
	public static final int S_FOR_PUBLISH_MAX_DURATION = 180000;
	public static final int S_FOR_PUBLISH_MIN_DURATION = 10000;
	public static final String S_FOR_PUBLISH_QUALITY = "high";

	/**
	 * Defaults for sending a video, used when the caller passes null quality or durations below 1.
	 */
	public static final int S_FOR_S_FOR_SEND_VIDEO_MAX_DURATION = 15000;
	public static final int S_FOR_S_FOR_SEND_VIDEO_MIN_DURATION = 3000;
	public static final String S_FOR_S_FOR_SEND_VIDEO_QUALITY = "high";
}
