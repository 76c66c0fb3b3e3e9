/*
 * Drives the app upgrade flow. It asks the update business layer whether a newer version exists,
 * then uses the server's strategy to decide whether to prompt, pre-download silently on Wi-Fi, or
 * force the upgrade. It then runs the download and install dialogs. checkUpdate handles one of two
 * responses: a gray-release response, handled entirely here, or a newest-version response, which
 * is stored for beginDownload and rendered through IUpdateView. downloadPackage starts an
 * AppDownloadTask whose callbacks drive a single lazily built progress dialog and, on completion,
 * either the view's finish dialog or the install prompt. The flags isForceUpdate and
 * isDismissDialog and that one progress dialog are shared by the download callbacks and the dialog
 * buttons.
 */
package com.alibaba.wireless.update.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.update.DialogClickListener;
import com.alibaba.wireless.v5.update.UICallbackInterface;
import com.alibaba.wireless.v5.update.UpdateUtil;
import com.alibaba.wireless.update.model.IUpdateBussiness;
import com.alibaba.wireless.update.model.UpdateBussinessImp;
import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.update.util.UpdateVersionUtil;
import com.alibaba.wireless.update.util.UpdateViewHelper;
import com.alibaba.wireless.update.view.IUpdateView;
import com.alibaba.wireless.update.view.V6DownloadDialog;
import com.alibaba.wireless.update.view.V6UpdateDialog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;

import java.io.File;
import java.text.DecimalFormat;

public class UpdatePresenter {
    private Context context;
    private IUpdateView updateView;
    private IUpdateBussiness updateBussiness;
    /**
     * The active download task. It is replaced on each downloadPackage call, stopped by
     * beginDownload when still running, and stopped and cleared when the user presses cancel.
     */
    private AppDownloadTask mDownloadFileTask;
    /**
     * Set only by the newest-version check callback. beginDownload converts it into an
     * UpdateModel, so that check must have delivered a response before beginDownload is called.
     */
    private MtopAliUpgradeGetUpgradeInfoResponseData mtopAliUpgradeGetUpgradeInfoResponseData;
    private NotificationManager nm;
    /**
     * Becomes true when a strategy "2" response arrives. Nothing in this class sets it back to
     * false, so it then applies to the install button for the rest of this presenter's life.
     */
    private boolean isForceUpdate;
    private V6DownloadDialog mDownloadingProgressDialog; // 下载进度对话框

    /**
     * True after the user presses hide on the progress dialog. While it is true, progress ticks
     * stop redrawing the dialog, and the next newest-version check reopens the dialog instead of
     * comparing versions. Download completion and download errors reset it.
     */
    private boolean isDismissDialog;

    // 下载进度
    private ProgressBar mUpdateDialogProgressBar;
    /**
     * Built together with the progress dialog on the first progress tick and reused on every later
     * tick.
     */
    private TextView mUpdateDialogPercentText;


    // 下载进度对话框按钮监听
    DialogClickListener mProgressClickListener = new DialogClickListener() {

        @Override
        public void onClick(V6DownloadDialog dialog, int which) {
            switch (which) {
                // Hide only dismisses the dialog; the download keeps running, and the flag keeps
                // later ticks from reopening it.
                case DialogInterface.BUTTON_POSITIVE: // 隐藏
                    isDismissDialog = true;
                    dialog.dismiss();
                    break;
                // Cancel stops and drops the task, so a later download builds a new one. It then
                // clears the notification with id 1000.
                case DialogInterface.BUTTON_NEGATIVE: // 取消

                    if (mDownloadFileTask != null) {
                        mDownloadFileTask.stopDownload();
                        mDownloadFileTask = null;
                    }
                    dialog.dismiss();

                    if (isForceUpdate) {
                    } else {

                    }
                    nm.cancel(1000);
                    break;
            }
        }
    };

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    public UpdatePresenter(Context context, IUpdateView updateView) {
        this.context = context;
        this.updateView = updateView;
        this.updateBussiness = new UpdateBussinessImp();

        // Taken from the application rather than the passed context.
        nm = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 检查版本更新
     *
     * @param isCheckNewestUpdate true表示查询最新版本，false表示检查更新版本
     */
    public void checkUpdate(boolean isCheckNewestUpdate, String updateBusiness, String updateSource) {
        String versionName = AppUtil.getVersionName();
        // A null version name becomes empty so the business call always receives a string.
        if (versionName == null) {
            versionName = "";
        }

        if (!isCheckNewestUpdate) {

            updateBussiness.checkUpdate(versionName, updateBusiness, updateSource, new V5RequestListener<AppGrayUpdateInfoResponseModel>() {
                @Override
                public void onUIDataArrive(Object source, AppGrayUpdateInfoResponseModel responseModel) {
                    if (responseModel == null) {
                        return;
                    }
                    // Only an upgrade flag of "true" goes on. The strategy string then picks the
                    // behaviour, and "0", "3" or any other value does nothing.
                    if (responseModel.getIsUpgrade().equals("true")) {
                        // 有更新
                        UpdateModel updateModel = UpdateModel.convertToUpdateModel(responseModel);
                        switch (responseModel.getStrategy()) {
                            case "0":
                                break;
                            // Recommended update. A package already on disk goes straight to an
                            // install prompt. On a network reported as "WIFI", the package is
                            // fetched with no progress shown, and the install prompt appears when
                            // it finishes. Otherwise the user is asked before any download starts.
                            case "1":

                                //如果该版本安装包已经下载到本地
                                if (UpdateUtil.isHasTheAPK(updateModel)) {
                                    showHasUpdateDialog(context, "1", updateModel, true);
                                } else if ("WIFI".equals(PhoneInfo.getNetworkType2(AppUtil.getApplication()))) {
                                    downloadPackage("1", updateModel, false);
                                } else {

                                    // 其他情况，显示更新提示对话框
                                    showHasUpdateDialog(context, "1", updateModel, false);
                                }
                                break;
                            // Forced update. It never downloads silently and always prompts;
                            // isOneM is true only when the package is already local.
                            case "2":
                                isForceUpdate = true;

                                //如果该版本安装包已经下载到本地
                                if (UpdateUtil.isHasTheAPK(updateModel)) {
                                    showHasUpdateDialog(context, "2", updateModel, true);
                                } else {
                                    showHasUpdateDialog(context, "2", updateModel, false);

                                }
                                break;
                            case "3":
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onUIProgress(Object source, String message, int curr, int total) {

                }
            });
        } else {

            // This checking dialog is dismissed only when a non-null response arrives; a null
            // response leaves it showing.
            updateView.showCheckUpdateDialog();

            // 走mtop接口
            updateBussiness.checkNewestUpdate(new V5RequestListener<MtopAliUpgradeGetUpgradeInfoResponseData>() {

                @Override
                public void onUIDataArrive(Object source, MtopAliUpgradeGetUpgradeInfoResponseData responseModel) {

                    if (responseModel != null) {
                        mtopAliUpgradeGetUpgradeInfoResponseData = responseModel;
                        // 查询成功后调用UpdateView根据规则决定是否显示更新界面
                        updateView.dismissCheckUpdateDialog();

                        // isDismissDialog is set only by the progress dialog's hide button, so the
                        // dialog exists at this point. A hidden download is brought back into view
                        // instead of checking versions again.
                        if (isDismissDialog) {
                            isDismissDialog = false;
                            mDownloadingProgressDialog.show();
                        } else {

                            // 先比较版本号
                            if (UpdateVersionUtil.needUpdate(AppUtil.getVersionName(), responseModel.getVersion())) {
                                // 显示有新版本的Dialog
                                updateView.showHasUpdateDialog();
                            } else {
                                // 显示没有更新的Dialog
                                updateView.showNoUpdateDialog();
                            }
                        }
                    }
                }

                @Override
                public void onUIProgress(Object source, String message, int curr, int total) {

                }
            });
        }
    }


    /**
     * 开始下载
     */
    public void beginDownload() {
        // A task still in RUNNING state is stopped before a new one is created, so only the new
        // task keeps downloading.
        if (mDownloadFileTask != null) {
            if (mDownloadFileTask.getTaskState() == AsyncTask.Status.RUNNING) {
                mDownloadFileTask.stopDownload();
            }
        }
        UpdateModel updateModel = UpdateModel.convertToUpdateModel(mtopAliUpgradeGetUpgradeInfoResponseData);
        // A response without a download URL is shown as "no update" instead of starting a
        // download.
        if (updateModel.getDownloadUrl() == null) {
            updateView.showNoUpdateDialog();
        } else {
            // Started as a recommended update with progress and completion shown through the view.
            downloadPackage("1", updateModel, true);
        }
    }


    /**
     * 下载文件
     */
    private void downloadPackage(final String updateType, final UpdateModel updateModel,
                                 final boolean isShowNotify) {

        // Nothing at all happens unless UpdateUtil.isImportantUpdate accepts the version: no task
        // is created and no callback fires.
        if (UpdateUtil.isImportantUpdate(updateModel.getVersion())) {
            File cacheFile = new File(AppUtil.getApplication().getExternalCacheDir(),
                    "Alibaba" + File.separator + "appUpdate");
            // Earlier packages are deleted from both the external cache folder and the private
            // appUpdate directory before the new download begins.
            UpdateUtil.deleteDirOrFile(cacheFile);
            // 清除data目录下的文件
            File dataFile = AppUtil.getApplication().getDir("appUpdate", Context.MODE_PRIVATE);
            UpdateUtil.deleteDirOrFile(dataFile);

            mDownloadFileTask = new AppDownloadTask(UpdateUtil.getUpdateOrSdcardCatch(updateModel), false,
                    new UICallbackInterface() {
                        @Override
                        public void completedDownLoad(File apkFile) {
                            // Resetting the flag makes the next newest-version check compare
                            // versions again instead of reopening the progress dialog.
                            isDismissDialog = false;
                            // For a visible download, the view shows its finish dialog and the
                            // progress dialog closes. For a silent Wi-Fi download, the install
                            // prompt opens with isOneM true.
                            if (isShowNotify) {
                                updateView.showDownFinishDialog(updateType, apkFile);
                                if (mDownloadingProgressDialog != null) {
                                    mDownloadingProgressDialog.dismiss();
                                }
                            } else {
                                showHasUpdateDialog(context, updateType, updateModel, true);
                            }

                        }

                        @Override
                        public void percentDownLoad(long byteNow, long byteALL) {

                            // A current size above the total is reported as a failure through
                            // AppMonitor.Alarm, and that tick is ignored.
                            if (byteNow > byteALL) {
                                AppMonitor.Alarm.commitFail("UpdateApp",
                                        "DownloadProgress", "70000", "currSize > totalSize is error");
                                return;
                            }
                            // Notifications 1001 and 1002 are cleared on every valid progress
                            // tick.
                            if (nm != null) {
                                nm.cancel(1001);
                                nm.cancel(1002);

                            }

                            // Silent downloads report no progress. Visible downloads update the
                            // view on each tick, and update the dialog too unless it was hidden.
                            if (isShowNotify) {
                                updateView.showDownPersentDialog(byteNow, byteALL);
                                if (!isDismissDialog) {
                                    updateDownloadProgressDialog(updateType, byteNow, byteALL);
                                }
                            }
                        }

                        @Override
                        public void downloadError(int errorCode, File filePath) {
                            //下载错误
                            isDismissDialog = false;
                            // A silent download fails with no message. A visible one closes the
                            // progress dialog and shows a failure toast.
                            if (isShowNotify) {
                                if (mDownloadingProgressDialog != null) {
                                    mDownloadingProgressDialog.dismiss();
                                }
                                Toast.makeText(AppUtil.getApplication(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            mDownloadFileTask.startDownload(updateModel);
        }
    }


    /**
     * 更新下载进度窗体
     *
     * @param byteNow 当前下载的字节值
     * @param byteALL 总的值
     */
    private void updateDownloadProgressDialog(String updateType, long byteNow, long byteALL) {
        // Uses integer long arithmetic: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A
        // total of 0 throws ArithmeticException and is shown as 0 percent.
        int progress;
        try {
            progress = (int) ((byteNow * 100) / byteALL);
        } catch (ArithmeticException e) {
            progress = 0;
            Log.e("UpdateDialog", "ArithmeticException");
        }

        // Later ticks reuse the stored views and show the dialog again if it was dismissed. Ticks
        // after a hide never get here, because the caller checks isDismissDialog.
        if (mDownloadingProgressDialog != null) {

            mUpdateDialogProgressBar.setProgress(progress);
            mUpdateDialogPercentText.setText(progress + "%");

            if (!mDownloadingProgressDialog.isShowing()) {
                mDownloadingProgressDialog.show();
            }
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_progress, null);
            mUpdateDialogProgressBar = (ProgressBar) view.findViewById(R.id.update_dialog_progressbar);
            mUpdateDialogPercentText = (TextView) view.findViewById(R.id.update_dialog_percent);
            mUpdateDialogProgressBar.setMax(100);

            // The total size is divided by 1024 twice and formatted with at most two decimals. For
            // example, 1572864 bytes gives 1536, then 1.5, then "1.5M".
            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            double mb = byteALL / 1024f;
            double mb2 = mb / 1024f;
            String str = decimalFormat.format(mb2);
            str = str + "M";
            TextView totalSizeText = (TextView) view.findViewById(R.id.update_dialog_totalSize);
            totalSizeText.setText(str);

            // A forced update ("2") gets only a cancel button, so the download cannot be hidden.
            // Other types also get a hide button.
            if (updateType.equals("2")) {
                mDownloadingProgressDialog = new V6DownloadDialog(context).setOutsideTouchable(false)
                        .setTitle(R.string.update_dialog_downloadProgress_title)
                        .setView(view)
                        .setNegativeButton("取消", mProgressClickListener);

                mDownloadingProgressDialog.dismissCloseBtn();

            } else {
                mDownloadingProgressDialog = new V6DownloadDialog(context).setOutsideTouchable(false)
                        .setTitle(R.string.update_dialog_downloadProgress_title)
                        .setView(view)
                        .setNegativeButton("取消", mProgressClickListener)
                        .setPositiveButton("隐藏", mProgressClickListener);
            }

            mDownloadingProgressDialog.show();
            // The close button is removed after showing, and progress is set on the freshly built
            // views so the first tick is not lost.
            mDownloadingProgressDialog.dismissCloseBtn();
            mUpdateDialogProgressBar.setProgress(progress);
            mUpdateDialogPercentText.setText(progress + "%");
        }
    }

    /**
     * 显示提醒更新的Dialog
     */
    public void showHasUpdateDialog(Context context, final String updateType, final UpdateModel updateModel, boolean isOneM) {
        // Without a context, no dialog is built and nothing happens.
        if (context == null) {
            return;
        }
        final V6UpdateDialog v6UpdateDialog = new V6UpdateDialog(context);
        v6UpdateDialog.setTitleName(updateModel.getTitle());
        v6UpdateDialog.setVersition(updateModel.getVersion());
        // The download size is shown in parentheses next to the version.
        v6UpdateDialog.setPackageSize("(" + UpdateUtil.getSizeForM(updateModel.getDownloadSize()) + ")");
        v6UpdateDialog.setContent(updateModel.getChangelog());
        v6UpdateDialog.show();

        // isOneM means the package is already local. The button reads install and starts the
        // install intent if the APK still exists. Under a forced update the dialog stays open
        // after the click.
        if (isOneM) {
            v6UpdateDialog.setDownloadTV("已在Wi-Fi下为您准备好新版本的安装包");
            v6UpdateDialog.setSureBtnText("安装");

            v6UpdateDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UpdateUtil.isHasTheAPK(updateModel)) {
                        File apk = UpdateUtil.getTheApk();
                        UpdateViewHelper.startInstallIntent(AppUtil.getApplication(), apk);
                    }
                    if (isForceUpdate) {
                    } else {
                        v6UpdateDialog.dismiss();
                    }
                }
            });
        } else {

            // Installs when the package has appeared locally in the meantime; otherwise it starts
            // a visible download. In both cases the prompt is dismissed.
            v6UpdateDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果该版本安装包已经下载到本地
                    if (UpdateUtil.isHasTheAPK(updateModel)) {
                        UpdateViewHelper.startInstallIntent(AppUtil.getApplication(), UpdateUtil.getTheApk());
                    } else {
                        downloadPackage(updateType, updateModel, true);
                    }


                    v6UpdateDialog.dismiss();

                }
            });
        }
        // A forced update blocks cancelling through setCancelable(false), but for both types the
        // close button still dismisses the dialog.
        switch (updateType) {
            case "1"://建议更新
                v6UpdateDialog.setOnCloseClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v6UpdateDialog.dismiss();
                    }
                });
                break;
            case "2"://强制更新
                v6UpdateDialog.setCancelable(false);
                v6UpdateDialog.setOnCloseClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v6UpdateDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
