/*
 * Runs app-update checks and package downloads for an IUpdateView. An automatic check reads the
 * server's strategy code and either prompts, pre-downloads silently on Wi-Fi, or marks the update
 * as forced. A manual check fetches the newest release and reports through the view, storing the
 * response for a later beginDownload. Each download runs through one AppDownloadTask, whose
 * callbacks drive a progress dialog built lazily, the view and notifications. The state shared
 * between these paths is isForceUpdate, which makes cancelling exit the app, and isDismissDialog,
 * which records that the user hid the progress dialog.
 */
package com.alibaba.wireless.v5.update.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.V5AppUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.v5.update.DialogClickListener;
import com.alibaba.wireless.v5.update.UICallbackInterface;
import com.alibaba.wireless.v5.update.UpdateUtil;
import com.alibaba.wireless.v5.update.model.IUpdateBussiness;
import com.alibaba.wireless.v5.update.model.UpdateBussinessImp;
import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.alibaba.wireless.v5.update.util.AppDownloadTask;
import com.alibaba.wireless.v5.update.util.UpdateViewHelper;
import com.alibaba.wireless.v5.update.view.IUpdateView;
import com.alibaba.wireless.v5.update.view.V6DownloadDialog;
import com.alibaba.wireless.v5.update.view.V6UpdateDialog;

import java.io.File;
import java.text.DecimalFormat;

public class UpdatePresenter {
    private Context context;
    private IUpdateBussiness updateBussiness;
    private IUpdateView updateView;
    /**
     * Set only by a successful manual check. beginDownload converts it without a null check, so a
     * manual check must have returned data first.
     */
    private MtopAliUpgradeGetUpgradeInfoResponseData mtopAliUpgradeGetUpgradeInfoResponseData;

    /**
     * The current download. downloadPackage replaces it, and the cancel button stops it and sets
     * it to null.
     */
    private AppDownloadTask mDownloadFileTask;
    /**
     * Built on the first visible progress callback and reused afterwards. The progress bar and
     * percent text below belong to its view and exist only once it has been built.
     */
    private V6DownloadDialog mDownloadingProgressDialog;
    private ProgressBar mUpdateDialogProgressBar;
    private TextView mUpdateDialogPercentText;
    /**
     * Set by strategy "2" and never cleared here. After that, cancelling a download or closing the
     * update dialog exits the app, and the install dialog stays open after a tap.
     */
    private boolean isForceUpdate;
    private NotificationManager nm;
    /**
     * True after the user taps the hide button on the progress dialog. Progress ticks then stop
     * redrawing the dialog, and the next manual check reopens it instead of reporting a result.
     * Completion, error or that reopen clears it.
     */
    private boolean isDismissDialog;

    public UpdatePresenter(Context context, IUpdateView updateView) {
        this.context = context;
        this.updateView = updateView;
        updateBussiness = new UpdateBussinessImp();
        // Obtained from the application rather than from the context passed in.
        nm = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * When isManual is false, the gray-update check runs without a checking dialog and shows UI
     * only if the strategy calls for it. When it is true, the newest-release check shows a
     * checking dialog and reports its outcome through the view.
     */
    public void checkUpdate(final boolean isManual) {
        String desVersion = AppUtil.getVersionName();
        // A null version name is sent as an empty string instead of null.
        if (desVersion == null) desVersion = "";

        if (!isManual) {
            updateBussiness.checkUpdate(desVersion, new V5RequestListener<AppGrayUpdateInfoResponseModel>() {

                public void onUIProgress(Object apicontext, String desc, int current, int size) {
                }

                public void onUIDataArrive(Object apicontext, AppGrayUpdateInfoResponseModel result) {
                    // Nothing happens unless a response arrived and its upgrade flag is exactly
                    // the string "true".
                    if (result == null || !result.getIsUpgrade().equals("true")) {
                        return;
                    }
                    UpdateModel updateModel = UpdateModel.convertToUpdateModel(result);
                    // Strategy "1" prompts with a closable dialog or pre-downloads on Wi-Fi.
                    // Strategy "2" marks the update forced and prompts with a non-cancelable
                    // dialog. "0", "3" and unknown codes do nothing.
                    switch (result.getStrategy()) {
                        case "1":
                            if (UpdateUtil.isHasTheAPK(updateModel)) {//直接显示更新提示框
                                showHasUpdateDialog(context, "1", updateModel, true);
                            } else if ("WIFI".equals(PhoneInfo.getNetworkType2(AppUtil.getApplication()))) {//下载更新包
                                // The silent download uses isShowNotify false, so there is no
                                // progress UI. On completion, the install dialog appears with
                                // isDownloaded set to true.
                                downloadPackage("1", updateModel, false);
                            } else {
                                showHasUpdateDialog(context, "1", updateModel, false);//提示有新版本
                            }
                            break;
                        case "2":
                            // Set before the dialog is shown so that its click handlers and any
                            // later cancel see the forced state.
                            isForceUpdate = true;
                            if (UpdateUtil.isHasTheAPK(updateModel)) {
                                showHasUpdateDialog(context, "2", updateModel, true);
                            } else {
                                showHasUpdateDialog(context, "2", updateModel, false);//提示检测到新版本，建议立即更新
                            }
                            break;
                        case "0":
                            break;
                        case "3":
                            break;
                    }
                }
            });
        } else {
            updateView.showCheckUpdateDialog();
            updateBussiness.checkNewestUpdate(new V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData>() {

                public void onUIDataArrive(Object apicontext, MtopAliUpgradeGetUpgradeInfoResponseData res) {
                    if (res != null) {
                        mtopAliUpgradeGetUpgradeInfoResponseData = res;
                        updateView.dismissCheckUpdateDialog();
                        // The flag can only be true after the hide button on an existing progress
                        // dialog was tapped, so the dialog is non-null here and is shown again
                        // instead of a result dialog.
                        if (isDismissDialog) {
                            isDismissDialog = false;
                            mDownloadingProgressDialog.show();
                        } else {
                            // Compares the installed version name with the server's version to
                            // choose between the has-update and no-update views.
                            if (PluginDBMgr.needUpdate(AppUtil.getVersionName(), res.getVersion())) {
                                updateView.showHasUpdateDialog();
                            } else {
                                updateView.showNoUpdateDialog();
                            }
                        }
                    }
                }

                public void onUIProgress(Object apicontext, String desc, int current, int size) {
                }

            });
        }
    }


    /**
     * Starts a download with progress UI from the stored manual-check data, always as type "1". A
     * running task is stopped first so that only one runs at a time. A response with no URL is
     * reported as no update.
     */
    public void beginDownload() {
        if (mDownloadFileTask != null && mDownloadFileTask.getTaskState() == AsyncTask.Status.RUNNING) {
            mDownloadFileTask.stopDownload();
        }
        UpdateModel updateModel = UpdateModel.convertToUpdateModel(mtopAliUpgradeGetUpgradeInfoResponseData);
        if (updateModel.getDownloadUrl() != null) {
            downloadPackage("1", updateModel, true);
        } else {
            updateView.showNoUpdateDialog();
        }
    }

    /**
     * Runs only when UpdateUtil.isImportantUpdate accepts the version. Otherwise it returns
     * without downloading, and no callback fires. Before starting, it deletes both the
     * external-storage and the app-private update directories, then runs a task with MD5 checking.
     */
    private void downloadPackage(final String updateType, final UpdateModel updateModel, final boolean isShowNotify) {
        if (UpdateUtil.isImportantUpdate(updateModel.getVersion())) {
            File sdcardDir = new File(Environment.getExternalStorageDirectory(), "Alibaba" + File.separator + "appUpdate");
            UpdateUtil.deleteDirOrFile(sdcardDir);

            File dateDir = AppUtil.getApplication().getDir("appUpdate", Context.MODE_PRIVATE);
            UpdateUtil.deleteDirOrFile(dateDir);

            boolean md5checkNeed = true;

            mDownloadFileTask = new AppDownloadTask(UpdateUtil.getUpdateOrSdcardCatch(updateModel), md5checkNeed, new UICallbackInterface() {

                @Override
                public void percentDownLoad(long currSize, long totalSize) {
                    // A tick whose current size exceeds the total is reported to AppMonitor as a
                    // failure and is not displayed.
                    if (currSize > totalSize) {
                        AppMonitor.Alarm.commitFail("UpdateApp", "DownloadProgress", "70000", "currSize > totalSize is error");
                    } else {
                        if (nm != null) {
                            //消除notification
                            nm.cancel(1001);
                            nm.cancel(1002);
                        }
                        // Silent downloads skip both the view update and the progress dialog.
                        if (isShowNotify) {
                            updateView.showDownPersentDialog(currSize, totalSize);
                            if (!isDismissDialog) {
                                updateDownloadProgressDialog(updateType, currSize, totalSize);
                            }
                        }
                    }
                }

                @Override
                public void completedDownLoad(File apkFile) {
                    // Clearing the hide flag lets the next download show its progress dialog
                    // again.
                    isDismissDialog = false;
                    if (isShowNotify) {
                        updateView.showDownFinishDialog(updateType, apkFile);
                        if (mDownloadingProgressDialog != null) {
                            mDownloadingProgressDialog.dismiss();
                        }
                    } else {
                        // A silent download has finished, so the install dialog is offered with
                        // isDownloaded set to true.
                        showHasUpdateDialog(context, updateType, updateModel, true);
                    }
                }

                @Override
                public void downloadError(int errorCode, File downloadFile) {
                    isDismissDialog = false;
                    if (isShowNotify) {
                        if (mDownloadingProgressDialog != null) {
                            mDownloadingProgressDialog.dismiss();
                        }
                        // Only downloads with progress UI show a failure toast; a silent download
                        // fails without any message.
                        Toast.makeText(AppUtil.getApplication(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mDownloadFileTask.startDownload(updateModel);
        }
    }

    private void updateDownloadProgressDialog(String updateType, long currSize, long totalSize) {
        int percent = 0;
        try {
            // Multiplying before dividing in long arithmetic keeps whole percents. For example,
            // 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50.
            percent = (int) (currSize * 100 / totalSize);
        } catch (NumberFormatException e) {
            Log.e("UpdateDialog", "NumberFormatException");
        }
        // Once the dialog exists, it is only refreshed, and shown again if it was hidden.
        if (mDownloadingProgressDialog != null) {
            mUpdateDialogProgressBar.setProgress(percent);
            mUpdateDialogPercentText.setText(percent + "%");
            if (!mDownloadingProgressDialog.isShowing()) {
                mDownloadingProgressDialog.show();
            }
        } else {
            View customTitleView = LayoutInflater.from(context).inflate(R.layout.update_dialog_progress, null);
            mUpdateDialogProgressBar = (ProgressBar) customTitleView.findViewById(R.id.update_dialog_progressbar);
            mUpdateDialogPercentText = (TextView) customTitleView.findViewById(R.id.update_dialog_percent);
            mUpdateDialogProgressBar.setMax(100);
            DecimalFormat format = new DecimalFormat("#.##");
            // Converts bytes to megabytes with up to two decimals. For example, 5,767,168 /
            // 1,048,576 = 5.5, which displays as "5.5M".
            String total = format.format((float) totalSize / 1048576) + "M";

            TextView updateSize_tv = (TextView) customTitleView.findViewById(R.id.update_dialog_totalSize);
            updateSize_tv.setText(total);
            // A forced download gets only the cancel button, with no hide option, so the user can
            // stop the download but not hide it.
            if (updateType.equals("2")) {
                mDownloadingProgressDialog = new V6DownloadDialog(context).setOutsideTouchable(false)
                        .setTitle(R.string.update_dialog_downloadProgress_title)
                        .setView(customTitleView)
                        .setNegativeButton("取消", mProgressClickListener);
                mDownloadingProgressDialog.dismissCloseBtn();
            } else {
                mDownloadingProgressDialog = new V6DownloadDialog(context).setOutsideTouchable(false)
                        .setTitle(R.string.update_dialog_downloadProgress_title)
                        .setView(customTitleView)
                        .setNegativeButton("取消", mProgressClickListener)
                        .setPositiveButton("隐藏", mProgressClickListener);
            }
            mDownloadingProgressDialog.show();
            // The close button is removed for every update type after the dialog is shown.
            mDownloadingProgressDialog.dismissCloseBtn();
            mUpdateDialogProgressBar.setProgress(percent);
            mUpdateDialogPercentText.setText(percent + "%");

        }
    }

    /**
     * One listener serves both progress-dialog buttons. Its dialog parameter shadows the field of
     * the same name.
     */
    DialogClickListener mProgressClickListener = new DialogClickListener() {

        @Override
        public void onClick(V6DownloadDialog mDownloadingProgressDialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE://隐藏
                    // Hiding only dismisses the dialog. The download keeps running, and the flag
                    // stops progress ticks from reopening the dialog.
                    isDismissDialog = true;
                    mDownloadingProgressDialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE://停止下载
                    // Cancelling stops and drops the task, exits the app when the update is
                    // forced, and cancels notification 1000.
                    if (mDownloadFileTask != null) {
                        mDownloadFileTask.stopDownload();
                        mDownloadFileTask = null;
                    }
                    mDownloadingProgressDialog.dismiss();
                    if (isForceUpdate) {
                        V5AppUtils.getInstance().exitApp();
                    }
                    //消除notification
                    nm.cancel(1000);
                    break;

            }

        }


    };

    /**
     * Does nothing when context is null. isDownloaded chooses between installing the existing
     * package and downloading with progress on confirm. updateType chooses what the close button
     * does.
     */
    public void showHasUpdateDialog(final Context context, final String updateType, final UpdateModel updateModel, boolean isDownloaded) {
        if (context != null) {
            final V6UpdateDialog v6UpdateDialog = new V6UpdateDialog(context);
            v6UpdateDialog.setTitleName(updateModel.getTitle());
            v6UpdateDialog.setVersition(updateModel.getVersion());
            v6UpdateDialog.setPackageSize("(" + UpdateUtil.getSizeForM(updateModel.getDownloadSize()) + ")");
            v6UpdateDialog.setContent(updateModel.getChangelog());
            v6UpdateDialog.show();
            if (isDownloaded) {
                v6UpdateDialog.setDownloadTV("已在Wi-Fi下为您准备好新版本的安装包");
                v6UpdateDialog.setSureBtnText("安装");
                v6UpdateDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File nowApkFile = null;
                        // Installs whatever file UpdateUtil.getTheApk returns at click time. If
                        // that is null, nothing is installed.
                        if (UpdateUtil.getTheApk() != null) {
                            nowApkFile = UpdateUtil.getTheApk();
                            UpdateViewHelper.startInstallIntent(AppUtil.getApplication(), nowApkFile);
                        }
                        // A forced update keeps the dialog open after the install starts.
                        if (!isForceUpdate) {
                            v6UpdateDialog.dismiss();
                        }
                        UTLog.pageButtonClick("update_apk_install");
                    }
                });

            } else {
                v6UpdateDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File nowApkFile = null;
                        // Checks for the package again at click time, since it may have arrived
                        // after the dialog opened. If it is missing, a download with progress UI
                        // starts.
                        if (UpdateUtil.isHasTheAPK(updateModel)) {
                            nowApkFile = UpdateUtil.getTheApk();
                            UpdateViewHelper.startInstallIntent(AppUtil.getApplication(), nowApkFile);
                        } else {
                            downloadPackage(updateType, updateModel, true);
                        }
                        v6UpdateDialog.dismiss();
                    }
                });
            }
            // For type "1", close just dismisses the dialog. For type "2", the dialog ignores back
            // and outside taps, and close exits the app. Other types get no close listener.
            switch (updateType) {
                case "1":
                    v6UpdateDialog.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v6UpdateDialog.dismiss();
                        }
                    });
                    break;
                case "2":
                    v6UpdateDialog.setCancelable(false);
                    v6UpdateDialog.setOnCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            V5AppUtils.getInstance().exitApp();
                            v6UpdateDialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }
}
