/*
 * Runs an app update check as a started Android service and acts as the view that UpdatePresenter
 * drives. Each start intent carries an "isManual" flag that is handed to the presenter's check.
 * The presenter then calls back into this service to show or hide a checking dialog, report that
 * no update exists, offer a download, show download progress in a notification, and prompt for
 * install. All dialogs use the service itself as their context.
 */
package com.alibaba.wireless.v5.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.update.presenter.UpdatePresenter;
import com.alibaba.wireless.v5.update.util.UpdateViewHelper;
import com.alibaba.wireless.v5.update.view.IUpdateView;
import com.alibaba.wireless.v5.update.view.V6CheckDialog;
import com.alibaba.wireless.v5.update.view.V6DownloadDialog;

import java.io.File;

public class UpdateService extends Service implements IUpdateView {

    private Context mContext;
    private UpdatePresenter updatePresenter;
    /**
     * Created on the first check and reused by later show and dismiss calls.
     */
    private V6CheckDialog mCheckingProgressDialog;
    private NotificationManager notificationManager;
    /**
     * Replaced on every progress callback and again when the download finishes.
     */
    private Notification updateNotification;
    private boolean isManual;

    public UpdateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mContext = this;
        // Built once per service instance, so every later start reuses the same presenter, which
        // receives this service as both context and view.
        updatePresenter = new UpdatePresenter(this, this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service it may pass a null intent, and then no check is
        // run.
        if (intent != null) {
            isManual = intent.getBooleanExtra("isManual", false);
            updatePresenter.checkUpdate(isManual);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showDownPersentDialog(long currSize, long totalSize) {
        // Each progress callback builds a fresh start notification for the total size and then
        // updates it with the current byte count.
        updateNotification = UpdateViewHelper.showNotifyStart(this, totalSize);
        UpdateViewHelper.showNotifyProgress(notificationManager, updateNotification, currSize, totalSize);
    }

    @Override
    public void showNoUpdateDialog() {
        // Outside touches are ignored, so only the OK button closes this dialog.
        new V6DownloadDialog(mContext).showContentIcon()
                .setOutsideTouchable(false)
                .setTitle(R.string.check_update)
                .setMessage(R.string.update_not_available_hint)
                .setPositiveButton(R.string.ok, new DialogClickListener() {
                    @Override
                    public void onClick(V6DownloadDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showInstallDialog(String updateType, File file) {
        UpdateViewHelper.showInstallDialog(this, updateType, file);
    }

    @Override
    public void showDownFinishDialog(String updateType, File apkFile) {
        // Swaps the progress notification for a completion one that refers to the APK, then asks
        // the user to install it.
        updateNotification = UpdateViewHelper.showNotifyCompelet(this, apkFile);
        showInstallDialog(updateType, apkFile);
    }

    @Override
    public void showCheckUpdateDialog() {
        if (null != mCheckingProgressDialog) {
            mCheckingProgressDialog.show();
        } else {
            mCheckingProgressDialog = new V6CheckDialog(mContext);
            mCheckingProgressDialog.show();
        }
    }

    @Override
    public void dismissCheckUpdateDialog() {
        // Does nothing if no check dialog was ever created.
        if (null != mCheckingProgressDialog) {
            mCheckingProgressDialog.dismiss();
        }
    }

    @Override
    public void showHasUpdateDialog() {
        // A new dialog is built on each call. Its positive button closes the dialog and starts the
        // download through the presenter, and its negative button only closes it.
        V6DownloadDialog v6DownloadDialog = new V6DownloadDialog(mContext);
        v6DownloadDialog.setTitle("提示");
        v6DownloadDialog.setMessage("发现新版本，是否立即下载？");
        v6DownloadDialog.setPositiveButton("下载", new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                dialog.dismiss();
                updatePresenter.beginDownload();
            }
        });
        v6DownloadDialog.setNegativeButton("取消", new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                dialog.dismiss();
            }
        });
        v6DownloadDialog.show();
    }
}
