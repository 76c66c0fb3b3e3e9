/*
 * Downloads a fixed companion app package, reports on it and offers to install it, driven by a
 * flow-gate info request to the server. Each of the three public entry points (prefetch, download,
 * check) turns the response into an UpdateModel stored in a shared field. checkFile uses that
 * model to decide whether a complete APK already sits in the update directory, and tryInstallApk
 * reads the same field later. Downloads run through one AppDownloadTask at a time, and its
 * callbacks drive status-bar progress and completion notifications when showNotice is set. Install
 * intents switch between FileProvider and plain file URIs by API level.
 */
package com.alibaba.wireless.valrilor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.valrilor.req.RequestService;
import com.alibaba.wireless.valrilor.util.AppInfoUtil;
import com.alibaba.wireless.valrilor.util.AppMarketUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.v5.update.UICallbackInterface;
import com.alibaba.wireless.update.UpdateUtil;
import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.text.DecimalFormat;

public class FlowDownloadHelper {
    private static final String TAG = "OutFlowManager";
    public static final String CYB_PKG = "com.alibaba.wireless.microsupply";
    /**
     * Every progress update is posted under this same id, so each new notification replaces the
     * previous one in place.
     */
    public static final int NOTIFY_PROGRESS_ID = 1000;// 永远只显示一个状态栏进度条
    /**
     * Cancelled on each progress tick so that a stale error notice does not sit beside a running
     * download.
     */
    public static final int NOTIFY_ERROR_ID = 1001;
    /**
     * Also used as the request code of the install PendingIntent, which keeps it apart from the
     * progress intent's request code.
     */
    public static final int NOTIFY_COMPELET_ID = 1002;
    private boolean isInstallImmediately = false;
    /**
     * Extra key put on the progress notification's home intent, carrying NOTIFY_PROGRESS_ID as its
     * value.
     */
    public static final String KEY_NOTIFYID = "fromNotification";
    /**
     * Only assigned once a progress notice has been shown, so progress callbacks skip the cancel
     * calls while this is still null.
     */
    private NotificationManager notificationManager;
    private Notification updateNotification;

    /**
     * Lazily created by getInstance and then shared, so the updateModel field is shared by every
     * caller.
     */
    private static FlowDownloadHelper instance;

    private AppDownloadTask mDownloadFileTask;
    private Context context;
    /**
     * Overwritten by every server response; tryInstallApk returns false until one of the requests
     * below has stored a model here.
     */
    private UpdateModel updateModel;

    public FlowDownloadHelper() {
        // Holds the application context so the helper can outlive any activity that calls it.
        this.context = AppUtil.getApplication();
    }

    public static final FlowDownloadHelper getInstance() {
        if (instance == null) {
            instance = new FlowDownloadHelper();
        }
        return instance;
    }

    //采源宝预下载
    public void prefetchApk() {
        // The toast appears only in debug builds; see MainThreadToast.
        MainThreadToast("采源宝预下载检查开始");
        Log.d(TAG, "采源宝预下载检查开始");
        //如果用户已经安装过采源宝，则不用预下载，否则下载最新的采源宝
        if (OutFlowManager.getInstance().isAppInstall(CYB_PKG)) {
            Log.d(TAG, "用户已安装采源宝，不用预下载");
            return;
        }

        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult arg0) {
                FlowGateInfoResponse response = (FlowGateInfoResponse)arg0.getData();
                if (response == null || response.getData() == null || response.getData() == null) {
                    return;
                }
                FlowGateInfoReponseData data = response.getData();
                /** 将数据转成updateModel对象，使之具有下载能力 */
                updateModel = convertToUpdateModel(data);
                //检测本地是否已经下载
                File downFile = checkFile(updateModel);
                if (downFile != null) {
                    Log.d(TAG, "采源宝已下载完毕，不用预下载");
                } else {
                    ValriLor.logger.onCybPrefetch();
                    // Prefetch runs silently: showNotice false means no notifications and no
                    // market fallback, and installImmediately false means nothing opens when the
                    // download finishes.
                    beginDownload(updateModel, new OutFlowManager.DownloadCallback() {
                        @Override
                        public void onDownLoad(boolean isDownload) {
                            MainThreadToast("采源宝预下载完成");
                            Log.d(TAG, "采源宝预下载完成");
                            ValriLor.logger.onCybPreDownloadSuccess();
                        }
                    }, false, false);
                }
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }
        });


    }

    public void downloadApk(final String ref, final OutFlowManager.DownloadCallback callback,
                            final boolean installImmediately) {
        /** 通过服务器接口获取下载采源宝的信息。 */
        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                FlowGateInfoResponse response = (FlowGateInfoResponse)result.getData();
                // An empty response ends the request here without calling the callback.
                if (response == null || response.getData() == null || response.getData() == null) {
                    return;
                }
                FlowGateInfoReponseData data = response.getData();
                /** 将数据转成updateModel对象，使之具有下载能力 */
                updateModel = convertToUpdateModel(data);
                File downFile = checkFile(updateModel);
                // An APK already complete on disk is reused without a new download, and the
                // callback is not invoked on this path.
                if (downFile != null) {
                    MainThreadToast("采源宝已提前下载完成，正在安装");
                    if (installImmediately) {
                        FlowDownloadHelper.this.tryInstallApk();
                    }
                } else {
                    //开始下载
                    beginDownload(updateModel, callback, true, installImmediately);
                }
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }
        });

    }

    public void hasFileDownloaded(final OutFlowManager.CheckDownloadCallback callback) {
        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                FlowGateInfoResponse response = (FlowGateInfoResponse)result.getData();
                // Unlike the download paths, a missing response is still reported, as false, so
                // the caller always gets an answer.
                if (response == null || response.getData() == null || response.getData() == null) {
                    callback.hasDownload(false);
                    return;
                }
                FlowGateInfoReponseData data = response.getData();
                /** 将数据转成updateModel对象，使之具有下载能力 */
                updateModel = convertToUpdateModel(data);
                File downFile = checkFile(updateModel);
                callback.hasDownload(downFile != null);
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }
        });

    }

    /**
     * 开始下载
     */
    private void beginDownload(UpdateModel updateModel, OutFlowManager.DownloadCallback callback, boolean showNotice,
                               boolean installImmediately) {
        // Only one download task is kept, so a running one is stopped before a new one replaces it
        // in mDownloadFileTask.
        if (mDownloadFileTask != null && mDownloadFileTask.getTaskState() == AsyncTask.Status.RUNNING) {
            mDownloadFileTask.stopDownload();
        }

        MainThreadToast("正在下载采源宝，请等待....");

        // With no URL, prefetch (showNotice false) ends here without downloading, while a
        // user-started download opens the app market page for the package.
        if (updateModel.getDownloadUrl() != null) {
            downloadPackage("1", updateModel, callback, showNotice,
                    installImmediately);
        } else if (showNotice) {
            // 从市场上下载
            AppMarketUtil.toMarket(context, CYB_PKG);
        }
    }

    // 直接服务器下载
    private void downloadPackage(final String updateType, final UpdateModel updateModel,
                                 final OutFlowManager.DownloadCallback callback, final boolean showNotice, final boolean isInstallImmediately) {
        // 删除外部存储中的更新缓存
        UpdateUtil.deleteDirOrFile(new File(AppUtil.getApplication().getExternalCacheDir(), "Alibaba"
                + File.separator + "appUpdate"));

        // 将内置存储中缓存清除
        UpdateUtil.deleteDirOrFile(AppUtil.getApplication().getDir("appUpdate", Context.MODE_PRIVATE));

        // Downloads into the directory that checkFile later inspects, so the completeness check
        // and the install look at the same place.
        mDownloadFileTask = new AppDownloadTask(UpdateUtil.getUpdateOrSdcardCatch(updateModel), false,
                new UICallbackInterface() {
                    @Override
                    public void percentDownLoad(long currSize, long totalSize) {
                        // A reported size above the total is treated as corrupt progress: an alarm
                        // is committed and the tick is dropped without updating the notification.
                        if (currSize > totalSize) {
                            AppMonitor.Alarm.commitFail("UpdateApp", "DownloadProgress", "70000",
                                    "currSize > totalSize is error");
                            return;
                        }
                        if (notificationManager != null) {
                            notificationManager.cancel(NOTIFY_ERROR_ID);
                            notificationManager.cancel(NOTIFY_COMPELET_ID);
                        }
                        // Each tick rebuilds the whole notification and then sets its progress;
                        // see showDownPersentDialog.
                        showDownPersentDialog(currSize, totalSize, showNotice);
                    }

                    @Override
                    public void completedDownLoad(File apkFile) {
                        // Runs before the callback, so the completion notice replaces the progress
                        // notice before callers learn of the result.
                        showDownFinishDialog(updateType, apkFile, showNotice);
                        if (callback != null) {
                            callback.onDownLoad(true);
                        }
                        MainThreadToast("采源宝下载完成");
                        // Installs through tryInstallApk, which re-checks the file length against
                        // the model before launching the installer.
                        if (isInstallImmediately) {
                            tryInstallApk();
                        }
                    }

                    @Override
                    public void downloadError(int errorId, File downloadFile) {
                        // 下载失败
                        if (callback != null) {
                            // Only the callback hears of the failure; no notification or toast is
                            // shown here.
                            callback.onDownLoad(false);
                        }
                    }
                });

        mDownloadFileTask.startDownload(updateModel);
    }

    /**
     * 显示下载进度
     */
    private void showDownPersentDialog(long currSize, long totalSize, boolean showNotice) {
        if (showNotice) {
            // The manager is fetched and the notification rebuilt on every call; the stored field
            // is what lets percentDownLoad cancel older notices.
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            updateNotification = showNotifyStart(context, totalSize);
            showNotifyProgress(notificationManager, updateNotification, currSize, totalSize);
        }
    }

    /**
     * 显示下载完成
     */
    private void showDownFinishDialog(String updateType, File apkFile, boolean showNotice) {
        if (showNotice) {
            // The returned notification is only stored; installing from it relies on the
            // PendingIntent it carries.
            updateNotification = showNotifyCompelet(context, apkFile);
        }
    }

    /**
     * Returns true once the installer activity has been asked to start, and false when no model is
     * stored, the file is missing or incomplete, or starting it throws.
     */
    public boolean tryInstallApk() {
        try {
            if (updateModel != null) {
                File apkFile = checkFile(updateModel);
                if (apkFile != null) {
                    Log.d(TAG, "采源宝apkFile完整，准备安装");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // On API 24 and up, file URIs cannot be handed to other apps, so a
                    // FileProvider content URI with a read grant is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {//Android 7.0 以上
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        // NEW_TASK is needed because the activity is started from the application
                        // context and not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    IntentPackageAdapter.startActivity(context, intent);
                    Log.d(TAG, "唤起安装");
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainThreadToast("安装失败，请手动安装");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * 检验下载的文件是否存在且完整
     */
    private File checkFile(UpdateModel updateModel) {
        if (updateModel != null) {
            File updateDir = UpdateUtil.getUpdateOrSdcardCatch(updateModel);
            // The file name is the version followed by .apk, e.g. version 9.0.0 gives 9.0.0.apk
            // inside the update directory.
            File file = new File(updateDir, updateModel.getVersion() + ".apk");
            // A partial download whose length falls short of getDownloadSize() yields null, so
            // callers treat it the same as no file.
            if (file.exists() && file.length() == updateModel.getDownloadSize()) {
                return file;
            }
        }

        return null;
    }

    /**
     * 将采源宝api对象转成updateModel
     */
    private UpdateModel convertToUpdateModel(FlowGateInfoReponseData data) {
        UpdateModel updateModel = new UpdateModel();
        updateModel.setDownloadUrl(data.getAppDownloadUrl());
        updateModel.setDownloadSize(data.getDownloadSize());
        updateModel.setDigest(data.getDigest());
        updateModel.setVersion(data.getAppversion());
        return updateModel;
    }

    private void MainThreadToast(final String str) {
        //开发环境自动打开Toast
        if (AppInfoUtil.isApkInDebug(context)) {
            // The toast is posted as a Runnable through Handler_ rather than shown inline, because
            // callers include network and download callbacks.
            Handler_.getInstance().post(new Runnable() {
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the progress notification with a custom layout, posts it under NOTIFY_PROGRESS_ID and
     * returns it so showNotifyProgress can update its views.
     */
    private static Notification showNotifyStart(Context context, long totalSize) {
        NotificationManager notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Context applicationContext = AppUtil.getApplication();
        // Returns null without posting anything when the application context is not available.
        if (applicationContext == null) {
            return null;
        }

        // 点击进度通知时跳转首页
        Intent intent = null;
        intent = new Intent("android.alibaba.action.home");
        intent.putExtra(KEY_NOTIFYID, NOTIFY_PROGRESS_ID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT with the fixed request code reuses one PendingIntent and refreshes
        // its extras on every rebuild.
        PendingIntent pendingIntent = PendingIntentAdapter.getActivity(applicationContext, NOTIFY_PROGRESS_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        int icon = com.alibaba.wireless.R.drawable.update_notify_ingicon;
        CharSequence tickerText = "正在下载采源宝....";

        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        // From API 26 the notification must be built with a channel id; the legacy fields are then
        // copied onto the built object so both paths look the same.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(context, "alibaba_def_notification");
            notification = builder.build();

            notification.icon = icon;
            notification.tickerText = tickerText;
            notification.when = System.currentTimeMillis();
        }

        // Auto-cancel removes the progress notice once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        RemoteViews rv = new RemoteViews(applicationContext.getPackageName(),
                R.layout.flow_download_layout);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), com.alibaba.wireless.R.drawable.logo);

        rv.setImageViewBitmap(com.alibaba.wireless.R.id.update_notify_progress_icon, bmp);
        // Bytes shown as megabytes with at most two decimals, e.g. 5,500,000 bytes / 1,048,576 =
        // 5.245... shown as 5.25M.
        rv.setTextViewText(com.alibaba.wireless.R.id.update_notify_totalSize,
                new DecimalFormat("#.##").format((double)totalSize / (1024 * 1024)) + "M");

        notification.contentView = rv;

        notification.contentIntent = pendingIntent;

        notificationManager.notify(NOTIFY_PROGRESS_ID, notification);

        return notification;
    }

    private static void showNotifyProgress(NotificationManager notificationManager, Notification notification,
                                           long currSize, long totalSize) {
        // 更新下载进度，总进度，最后一个参数表示是否为不确定进度
        RemoteViews rv = notification.contentView;
        // currSize is a long, so currSize * 100 does not overflow int before the division; integer
        // division floors, e.g. 3,000,000 of 12,000,000 gives 25.
        int percent = (int)((currSize * 100) / totalSize);
        // The last argument false makes the bar determinate, filled to percent out of a maximum of
        // 100.
        rv.setProgressBar(com.alibaba.wireless.R.id.update_notify_progressbar, 100, percent, false);
        rv.setTextViewText(com.alibaba.wireless.R.id.update_notify_percent, percent + "%");

        // The views are changed in place on the notification object, but they only reach the
        // status bar through this notify call.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFY_PROGRESS_ID, notification);
        }
    }

    private static Notification showNotifyCompelet(Context context, File apkFile) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notice is removed first, so only the completion notice stays in the status
        // bar.
        nm.cancel(NOTIFY_PROGRESS_ID); // 取消进度通知

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Builds the same installer intent as tryInstallApk, here wrapped in a PendingIntent so
        // tapping the notice starts the install.
        if (Build.VERSION.SDK_INT >= 24) {//Android 7.0 以上
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        PendingIntent pendingIntent = PendingIntentAdapter.getActivity(AppUtil.getApplication(), NOTIFY_COMPELET_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String contentTitle = "点击安装";
        String contentText = AppUtil.getPackageName() + "下载完成";
        Notification notification = null;
        // API 26 and up needs a channel id on the builder; older versions use NotificationCompat
        // with the same title, text, icon, colour and auto-cancel.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(context, "alibaba_def_notification");
            builder.setTicker(AppUtil.getPackageName() + "下载完成").setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.v5_update_notify_sucessicon)
                    .setColor(Color.parseColor("#FF7300"))
                    .setContentIntent(pendingIntent).setAutoCancel(true);
            notification = builder.build();

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setTicker(AppUtil.getPackageName() + "下载完成").setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.v5_update_notify_sucessicon)
                    .setColor(Color.parseColor("#FF7300"))
                    .setContentIntent(pendingIntent).setAutoCancel(true);
            notification = builder.build();
        }

        nm.notify(NOTIFY_COMPELET_ID, notification);

        return notification;
    }
}
