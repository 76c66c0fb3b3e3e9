/*
 * Builds the install prompt and the status-bar notifications shown around an APK update download,
 * and starts the system installer. showNotifyStart posts a progress notification and returns it.
 * The caller passes that same object back to showNotifyProgress, which edits its RemoteViews and
 * reposts it under NOTIFY_PROGRESS_ID. showNotifyCompelet and showNotifyError first cancel that
 * progress notification and post their own under separate ids. Both the dialog and the completion
 * notification open the APK with an ACTION_VIEW intent of the package-archive type.
 */
package com.alibaba.wireless.v5.update.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.V5AppUtils;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.update.DialogClickListener;
import com.alibaba.wireless.v5.update.view.V6DownloadDialog;

import java.io.File;
import java.io.IOException;

public class UpdateViewHelper {
	/**
	 * 通知栏的去向参数，取值为对应的通知id
	 */
	public static final String KEY_NOTIFYID = "fromNotification";
	/**
	 * Notification ids, also used as PendingIntent request codes so that each notification keeps
	 * its own intent under FLAG_UPDATE_CURRENT.
	 */
	public static final int NOTIFY_PROGRESS_ID = 1000;
	public static final int NOTIFY_ERROR_ID = 1001;
	public static final int NOTIFY_COMPELET_ID = 1002;

	/**
	 * updateType must be non-null. With "2", the app exits after either button, whether the user
	 * installs or cancels.
	 */
	public static void showInstallDialog(Context context,
			final String updateType, final File apkFile) {
		V6DownloadDialog mInstallDialog = new V6DownloadDialog(context)
				.setTitle("示例应用新版本下载完成").setMessage("是否安装？")
				.setOutsideTouchable(false).setPositiveButton("安装",
						new DialogClickListener() {

							@Override
							public void onClick(V6DownloadDialog dialog,
									int button) {
								dialog.dismiss();
								// The file may have been removed since the download ended; in that
								// case only a toast is shown.
								if (apkFile.exists()) {
									startInstallIntent(AppUtil.getApplication(), apkFile);
									UTLog.pageButtonClick("update_apk_install");
								} else {
									Toast.makeText(AppUtil.getApplication(), "示例应用新版本已损坏，请重新下载！",
											Toast.LENGTH_SHORT).show();
								}
								if (updateType.equals("2")) {
									V5AppUtils.getInstance().exitApp();
								}
							}
						}).setNegativeButton("取消", new DialogClickListener() {

					@Override
					public void onClick(V6DownloadDialog dialog, int button) {
						if (updateType.equals("2")) {
							V5AppUtils.getInstance().exitApp();
						}
						dialog.dismiss();
					}
				}).show();
		mInstallDialog.dismissCloseBtn();
	}

	/**
	 * Runs chmod 644 on the APK first, which makes it readable by other processes such as the
	 * installer opened below. It waits for chmod so the permission is in place before the intent
	 * fires. Failures are only logged, and the install is still attempted.
	 */
	public static void startInstallIntent(Context context, File file) {
		// 修改安装包文件权限
		String[] args = { "chmod", "644", file.getPath() };
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		try {
			process = processBuilder.start();
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared when it threw.
			Thread.currentThread().interrupt();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		try {
			Intent intent = new Intent();
			// NEW_TASK is needed to start an activity from a non-Activity context such as the
			// application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
            
			context.startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出带progressBar的通知栏，点击前往首页
	 * 
	 * @param from
	 */
	public static Notification showNotifyStart(Context from, long totalSize) {
		NotificationManager mNotifyMgr = (NotificationManager) from
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotifyProgress = null;
		Context applicationContext = AppUtil.getApplication();
		// Returns null without posting when there is no application context; callers must check
		// for that before calling showNotifyProgress.
		if (applicationContext == null) {
			return mNotifyProgress;
		}

		CharSequence tickerText = applicationContext
				.getString(R.string.update_dialog_downloadProgress_message);
		int icon = R.drawable.update_notify_ingicon;
		// The PendingIntent to launch our activity if the user selects this
		// notification
		Intent notificationIntent = new Intent(applicationContext, V5HomeActivity.class);
		notificationIntent.putExtra(KEY_NOTIFYID, NOTIFY_PROGRESS_ID);
		// The extra carries the progress id to the home activity; CLEAR_TOP removes activities
		// above an existing instance of it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent
				.getActivity(applicationContext, NOTIFY_PROGRESS_ID,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 初始化Notification
		mNotifyProgress = new Notification(icon, tickerText,
				System.currentTimeMillis());
		// Set the info for the views that show in the notification panel.
		mNotifyProgress.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(
				applicationContext.getPackageName(),
				R.layout.update_notification_progress);
		// Size in megabytes with up to two decimals: 1,572,864 bytes is 1.5 and shows "1.5M".
		contentView.setTextViewText(R.id.update_notify_totalSize,
				new java.text.DecimalFormat("#.##").format(totalSize
						/ (1024 * 1024.0))
						+ "M");
		mNotifyProgress.contentView = contentView;
		mNotifyProgress.contentIntent = contentIntent;
		mNotifyMgr.notify(NOTIFY_PROGRESS_ID, mNotifyProgress);
		return mNotifyProgress;
	}

	/**
	 * 更新通知栏中的下载进度条和百分比
	 * 
	 */
	public static void showNotifyProgress(NotificationManager mNotifyMgr,
			Notification mNotifyProgress, final long currSize,
			final long totalSize) {
		RemoteViews rv = mNotifyProgress.contentView;
		// Integer percent, computed in long arithmetic before the cast; totalSize must be above
		// zero. Example: 5,242,880 of 20,971,520 bytes gives 524,288,000 / 20,971,520 = 25, shown
		// as "25%".
		int progress = (int) (100 * currSize / totalSize);
		rv.setProgressBar(R.id.update_notify_progressbar, 100, progress, false);
		rv.setTextViewText(R.id.update_notify_percent, progress + "%");
		// A null manager updates the views without reposting the notification.
		if (mNotifyMgr != null) {
			mNotifyMgr.notify(NOTIFY_PROGRESS_ID, mNotifyProgress);
		}
	}

	/**
	 * 完成下载
	 */
	public static Notification showNotifyCompelet(Context from, File apkFile) {
		NotificationManager mNotifyMgr = (NotificationManager) from
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(NOTIFY_PROGRESS_ID); // 取消更新（进度）框

		CharSequence tickerText = "示例应用新版本下载完成";
		Notification mNotifyCompelet = new Notification(
				R.drawable.v5_update_notify_sucessicon, tickerText,
				System.currentTimeMillis());
		mNotifyCompelet.defaults |= Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;// 下载完成后自动播放系统声音
		mNotifyCompelet.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Tapping the notification opens the APK in the installer.
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppUtil.getApplication(), NOTIFY_COMPELET_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotifyCompelet.contentIntent = contentIntent;
		mNotifyCompelet.setLatestEventInfo(AppUtil.getApplication(),
				"示例应用新版本下载成功", "点击安装", contentIntent);
		mNotifyMgr.notify(NOTIFY_COMPELET_ID, mNotifyCompelet);
		return mNotifyCompelet;
	}

	/**
	 * 在通知栏显示下载出错的tick信息
	 * 
	 * @param activity
	 * @param errorInfo
	 * @return
	 */
	@SuppressWarnings("unused")
	private static Notification showNotifyError(Activity activity,
			String errorInfo) {
		NotificationManager mNotifyMgr = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(NOTIFY_PROGRESS_ID); // 取消更新（进度）框

		CharSequence tickerText = errorInfo;
		Notification mNotifyError = new Notification(
				R.drawable.update_notify_erroricon, tickerText,
				System.currentTimeMillis());
		mNotifyError.defaults |= Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;// 下载出错首次弹开给予提示
		mNotifyError.flags |= Notification.FLAG_AUTO_CANCEL;

		// Reopens the caller's activity class, tagged with NOTIFY_ERROR_ID under KEY_NOTIFYID.
		Intent intent = new Intent(AppUtil.getApplication(),
				activity.getClass());
		intent.setPackage(AppUtil.getApplication().getPackageName());
		intent.putExtra(KEY_NOTIFYID, NOTIFY_ERROR_ID);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppUtil.getApplication(), NOTIFY_ERROR_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotifyError.contentIntent = contentIntent;
		mNotifyError.setLatestEventInfo(AppUtil.getApplication(),
				"示例应用新版本下载出错了", "点击查看详情", contentIntent);
		mNotifyMgr.notify(NOTIFY_ERROR_ID, mNotifyError);
		return mNotifyError;
	}
}
