/*
 * Started service that runs an update check and shows its results. Each start command reads the
 * manual flag, city and user id from the intent and passes them to an UpdatePresenter. The service
 * hands itself to the presenter as an IUpdateView, so the presenter reports back through the
 * dialog and notification methods here. Tapping download in the has-update prompt calls back into
 * the presenter, so the presenter built in onCreate must exist before any command arrives. Binding
 * is not offered.
 */
package com.alibaba.wireless.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.update.presenter.UpdatePresenter;
import com.alibaba.wireless.update.util.UpdateViewHelper;
import com.alibaba.wireless.update.view.IUpdateView;
import com.alibaba.wireless.update.view.V6CheckDialog;
import com.alibaba.wireless.update.view.V6DownloadDialog;

import java.io.File;

public class UpdateService extends Service implements IUpdateView {
    /**
     * Replaced on every progress or finish callback by whatever notification the helper returns.
     */
    private Notification updateNotification;
    private NotificationManager notificationManager;
    private UpdatePresenter updatePresenter;
    private boolean isManual; //是否手动查找新版本
    /**
     * These empty defaults are overwritten by getStringExtra, which can store null when the extra
     * is absent.
     */
    private String city = "";
    private String userId = "";
    /**
     * Set to the service itself in onCreate and used to build every dialog.
     */
    private Context mContext;
    /**
     * Created on the first check-dialog request and then reused, so repeated checks show the same
     * instance.
     */
    private V6CheckDialog mCheckingProgressDialog;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The service is passed for both constructor arguments.
        updatePresenter = new UpdatePresenter(this,this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips the check and leaves the fields from the previous command unchanged.
        if (intent != null) {
            isManual = intent.getBooleanExtra("isManual", false);
            city = intent.getStringExtra("city");
            userId = intent.getStringExtra("userId");
            updatePresenter.checkUpdate(isManual,city,userId);
        }
        // The start mode is whatever the base Service returns by default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showDownPersentDialog(long currentSize, long totalSize) {
        // A start notification is built again on every progress callback, and then the current and
        // total sizes are applied to it.
        updateNotification = UpdateViewHelper.showNotifyStart(this, totalSize);
        UpdateViewHelper.showNotifyProgress(notificationManager, updateNotification, currentSize, totalSize);
    }

    @Override
    public void showNoUpdateDialog() {
        // Tapping outside does not dismiss this dialog; only the OK button closes it.
        new V6DownloadDialog(mContext).showContentIcon().setOutsideTouchable(false)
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
    public void showInstallDialog(String path,File apk) {
        UpdateViewHelper.showInstallDialog(this,path,apk);
    }

    @Override
    public void showDownFinishDialog(String path,File apk) {
        // The completion notification is posted first, and then the install dialog opens right
        // away with the same path and file.
        updateNotification = UpdateViewHelper.showNotifyCompelet(this, apk);
        showInstallDialog(path,apk);
    }

    @Override
    public void showCheckUpdateDialog() {
        // The existing dialog is reshown rather than stacking a second one.
        if (mCheckingProgressDialog != null) {
            mCheckingProgressDialog.show();
        } else {
            mCheckingProgressDialog = new V6CheckDialog(mContext);
            mCheckingProgressDialog.show();
        }
    }

    @Override
    public void dismissCheckUpdateDialog() {
        // Nothing happens if no check dialog was ever created.
        if (mCheckingProgressDialog != null) {
            mCheckingProgressDialog.dismiss();
        }
    }

    @Override
    public void showHasUpdateDialog() {
        // Each call builds a fresh dialog instead of reusing an earlier one.
        V6DownloadDialog dialog = new V6DownloadDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("发现新版本，是否立即下载？");
        dialog.setPositiveButton("下载", new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                dialog.dismiss();
                // The prompt is dismissed before the presenter starts the download.
                updatePresenter.beginDownload();
            }
        });
        dialog.setNegativeButton("取消", new DialogClickListener() {
            @Override
            public void onClick(V6DownloadDialog dialog, int which) {
                // Cancel only closes the prompt and never calls the presenter.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
