/*
 * Drives the update UI around a downloaded APK: an install confirmation dialog, the installer
 * launch itself, and status-bar notifications for download progress and completion.
 * showNotifyStart posts a progress notification under NOTIFY_PROGRESS_ID and returns it. Callers
 * hand that same Notification to showNotifyProgress, which edits its RemoteViews and reposts it
 * under the same id. showNotifyCompelet then cancels the progress entry and posts a separate one
 * under NOTIFY_COMPELET_ID, whose tap opens the package installer on the file.
 */
package com.alibaba.wireless.update.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.update.DialogClickListener;
import com.alibaba.wireless.update.view.V6DownloadDialog;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class UpdateViewHelper {
    /**
     * Intent extra key that tells the launched activity which notification opened it;
     * showNotifyStart stores NOTIFY_PROGRESS_ID under it.
     */
    public static final String KEY_NOTIFYID = "fromNotification";
    /**
     * These ids serve both as notification ids and as PendingIntent request codes, so the progress
     * and completion entries never replace each other.
     */
    public final static int NOTIFY_PROGRESS_ID = 1000;
    public final static int NOTIFY_ERROR_ID = 1001;
    public final static int NOTIFY_COMPELET_ID = 1002;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    /**
     * The dialog cannot be cancelled by the back key or by an outside touch. Only its two buttons
     * close it, and each button's listener dismisses the dialog itself.
     */
    public static void showInstallDialog(Context ctx, final String updateType, final File apkFile) {
        V6DownloadDialog dialog = new V6DownloadDialog(ctx);
        dialog.setTitle(AppUtil.getPackageName() + "新版本下载完成").setMessage("是否安装？")
                .setOutsideTouchable(false)
                .setPositiveButton("安装", new DialogClickListener() {
                    @Override
                    public void onClick(V6DownloadDialog dialog, int id) {
                        dialog.dismiss();
                        // The file is checked when the button is clicked, not when the dialog is
                        // built, so a file removed in between produces the toast instead of a
                        // failed install.
                        if (apkFile.exists()) {
                            startInstallIntent(AppUtil.getApplication(), apkFile);
                        } else {
                            Toast.makeText(AppUtil.getApplication(), AppUtil.getPackageName() + "新版本已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
                        }
                        updateType.equals("2");
                    }
                }).setNegativeButton("取消", new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int id) {
                updateType.equals("2");
                dialog.dismiss();

            }
        }).show().dismissCloseBtn();
    }

    /**
     * Runs chmod 644 on the APK and waits for it, so that other processes such as the installer
     * can read the file. If chmod fails or is interrupted, the install is still attempted.
     */
    public static void startInstallIntent(Context ctx, File mFileName) {
        String[] command = {"chmod", "644", mFileName.getPath()};
        ProcessBuilder builder = new ProcessBuilder(command);
        Process process = null;
        try {
            process = builder.start();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the install intent below
            // is launched anyway.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        try {
            Intent localIntent = new Intent();
            // NEW_TASK is needed because the caller passes the Application context, which is not
            // an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setDataAndType(Uri.fromFile(mFileName), "application/vnd.android.package-archive");
            ctx.startActivity(localIntent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Returns null without posting anything when the application context is unavailable, so
     * callers must check for null before passing the result to showNotifyProgress.
     */
    public static Notification showNotifyStart(Context context, long totalLen) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Context ctx = AppUtil.getApplication();
        if (ctx == null) {
            return null;
        }
        String title = ctx.getString(R.string.update_dialog_downloadProgress_message);
        int icon = R.drawable.update_notify_ingicon;

        // Tapping the progress entry reopens the home action with CLEAR_TOP and marks the intent
        // as coming from the progress notification.
        Intent intent = new Intent("android.alibaba.action.home");
        intent.putExtra(KEY_NOTIFYID, NOTIFY_PROGRESS_ID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes repeated starts refresh the extras of the existing
        // PendingIntent that has request code 1000.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, NOTIFY_PROGRESS_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView;
        contentView = new RemoteViews(ctx.getPackageName(), R.layout.update_notification_progress);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Shows the size in MiB with at most two decimals. For example, 5,767,168 bytes /
        // 1,048,576 = 5.5, which gives "5.5M".
        String size = decimalFormat.format(totalLen / (double) (1024 * 1024)) + "M";
        contentView.setTextViewText(R.id.update_notify_totalSize, size);
        // The custom layout replaces the default notification body; showNotifyProgress later
        // updates this same RemoteViews object.
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFY_PROGRESS_ID, notification);
        return notification;
    }

    public static void showNotifyProgress(NotificationManager manager, Notification notification, long downloadLen, long totalLen) {
        RemoteViews contentView = notification.contentView;
        // totalLen must not be zero, otherwise the long division throws. For example, downloadLen
        // 512 and totalLen 2048 give 51200 / 2048 = 25, shown as "25%".
        int percent = (int) (downloadLen * 100 / totalLen);
        contentView.setProgressBar(R.id.update_notify_progressbar, 100, percent, false);
        String str = percent + "%";
        contentView.setTextViewText(R.id.update_notify_percent, str);
        // With a null manager the views are still updated but not reposted, so the visible
        // notification stays unchanged.
        if (manager != null) {
            manager.notify(NOTIFY_PROGRESS_ID, notification);
        }
    }

    public static Notification showNotifyCompelet(Context context, File file) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the progress entry so only the completion entry remains.
        notificationManager.cancel(NOTIFY_PROGRESS_ID);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Uses the Application context and request code 1002, so this PendingIntent does not
        // collide with the progress one.
        PendingIntent contentIntent = PendingIntent.getActivity(AppUtil.getApplication(), NOTIFY_COMPELET_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(AppUtil.getPackageName() + "新版本下载完成")
                .setContentTitle("点击安装")
                .setContentText(AppUtil.getPackageName() + "新版本下载完成")
                .setSmallIcon(R.drawable.v5_update_notify_sucessicon)
                .setColor(Color.parseColor("#FF7300"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(NOTIFY_COMPELET_ID, notification);
        return notification;
    }
}
