/*
 * Drives a file-transfer detail screen: it asks a use case for the file's preview URL and hands
 * the URL to the view, and it reacts to local download-status broadcasts. Each broadcast either
 * opens a virus-scan dialog or passes status and progress to a button presenter. The constructor
 * registers the receiver and reads msgId and authorId from the activity's intent. start() marks
 * this file as the top detail, creates the button presenter and subscribes to network changes;
 * stop() reverses the marker and the subscription. onDestroy unregisters the receiver and
 * dismisses dialogs. Broadcasts that arrive before start() are ignored because the button
 * presenter is still null.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.GetPreviewUrl;
import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.filetransfer.utils.FileTransferManager;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.network.NetworkManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.widget.CommonWidgetManager;
import com.taobao.message.uikit.widget.ICommonDialogCb;
import com.taobao.message.uikit.widget.ICommonWidgetCustomizer;
import com.taobao.message.uikit.widget.OutsideUnclickableDialogManager;

public class FileTransferDetailPresenter implements FileTransferDetailContract.Presenter {

    /**
     * Host screen; when null, preview fetching, dialog display, finishing and receiver
     * unregistering are all skipped.
     */
    private Activity activity;
    private NetworkManager mNetworkManager;
    /**
     * Refetches the preview whenever a change reports a non-mobile network; it is added in start()
     * and removed in stop(), so it only fires while started.
     */
    NetworkManager.INetworkChangeListener mNetWorkStateChangeListener;

    /**
     * Created only when an activity is present; it shows the scan dialog and is asked on destroy
     * to dismiss dialogs and its popup window.
     */
    private OutsideUnclickableDialogManager mOutsideUnclickableDialogManager = null;

    @NonNull
    private final FileTransferDetailContract.View mView;
    /**
     * Created in start(); until then the receiver returns early, so status updates are dropped.
     */
    private FileTransferDetailContract.IFileTransferBtnPresenter mFileTransferBtnViewPresenter;
    private final FileTransferMsg mFileTransferMsg;
    private UseCaseHandler mUseCaseHandler;
    private GetPreviewUrl mGetPreviewUrl;
    private UserContext mUserContext;
    /**
     * Taken from the user context's long nick. A null value makes start() finish the screen and
     * getFileTransferDetail() show the not-online state. The receiver matches it against the
     * message's long user id.
     */
    private String account;
    private final String conversation;
    private String msgId = "";
    private String authorId = null;
    private String mPreviewUrl; // preview url
    /**
     * Keeps at most one preview request in flight; every early return in getFileTransferDetail()
     * clears it, so a later network change can retry.
     */
    private boolean loading = false;

    /**
     * The receiver is registered here rather than in start(), so it stays live from construction
     * until onDestroy().
     */
    public FileTransferDetailPresenter(@NonNull UseCaseHandler mUseCaseHandler, Activity activity,
                                       @NonNull FileTransferDetailContract.View view,
                                       @NonNull GetPreviewUrl getPreviewUrl,
                                       UserContext userContext, FileTransferMsg fileTransferMsg, String conversation) {
        mNetworkManager = NetworkManager.getInstance();
        mNetWorkStateChangeListener = (isMobileNetwork, networkType) -> {
            if (!isMobileNetwork) {
                // 刷新网络
                getFileTransferDetail();
            }
        };
        this.mUseCaseHandler = ActivityUtils.checkNotNull(mUseCaseHandler, "usecaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "mView cannot be null!");
        mGetPreviewUrl = ActivityUtils.checkNotNull(getPreviewUrl, "mGetPreviewUrl cannot be null!");
        // Gives the view its presenter before the remaining fields are set; the view must not call
        // back into the presenter synchronously.
        mView.setPresenter(this);
        mUserContext = userContext;
        mFileTransferMsg = ActivityUtils.checkNotNull(fileTransferMsg, "fileTransferMsg cannot be null!");
        account = mUserContext.getLongNick();
        registerBroadcastReceiver(activity);

        this.conversation = conversation;
        this.activity = activity;
        if (this.activity != null) {
            Intent intent = this.activity.getIntent();
            if (intent != null) {
                // getStringExtra returns null when an extra is absent, so msgId can end up null
                // despite its empty-string default.
                msgId = intent.getStringExtra("msgId");
                authorId = intent.getStringExtra("authorId");
            }
        }
        if (this.activity != null) {
            mOutsideUnclickableDialogManager = new OutsideUnclickableDialogManager(this.activity);
            mOutsideUnclickableDialogManager.init();
        }
        addListeners();
    }

    public void addListeners() {
    }

    /**
     * Checks run in order: in-flight request, activity, network, account. Only then is a request
     * built from the message's node fields and handed to the use case handler, whose callback
     * stores the URL and loads it into the view.
     */
    @Override
    public void getFileTransferDetail() {
        if (loading) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Set before the network and account checks, so each of those failure paths must reset it.
        loading = true;

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            mView.showNoNetWork();
            loading = false;
            return;
        }

        if(account == null){
            mView.showNotOnLine();
            loading = false;
            return;
        }

        RequestGetPreviewUrl requestGetPreviewUrl = new RequestGetPreviewUrl(mUserContext.getIdentifier(), account, mFileTransferMsg.getNodeId(),
                mFileTransferMsg.getParentId(), mFileTransferMsg.getNodeName(), mFileTransferMsg.getNodeSize(),
                mFileTransferMsg.getNodeType(), mFileTransferMsg.getMd5());
        GetPreviewUrl.RequestValues requestValues = new GetPreviewUrl.RequestValues(requestGetPreviewUrl);
        mUseCaseHandler.execute(mGetPreviewUrl, requestValues, 1,
                new UseCase.UseCaseCallback<GetPreviewUrl.ResponseValue>() {
                    @Override
                    public void onSuccess(GetPreviewUrl.ResponseValue responseValue) {
                        // Cleared before the view is touched, so a refetch triggered from the view
                        // is not swallowed.
                        loading = false;
                        ResponseGetPreviewUrl response = responseValue.getResponse();
                        mPreviewUrl = response.getUrl();
                        mView.loadPreview(mPreviewUrl);
                    }

                    @Override
                    public void onError(GetPreviewUrl.ResponseValue responseValue) {
                        // The error tip comes from the response and is shown with the application
                        // context, not the activity.
                        Utils.showShort(Env.getApplication(), responseValue.getResponse().getErrorTip());
                        loading = false;
                    }

                    @Override
                    public void onProgress(GetPreviewUrl.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(GetPreviewUrl.ResponseValue responseValue) {

                    }

                    @Override
                    public void onCancel(GetPreviewUrl.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetPreviewUrl.ResponseValue responseValue) {

                    }
                });
    }

    @Override
    public FileTransferMsg getFileTransferMsg() {
        return mFileTransferMsg;
    }

    @Override
    public String getAccount() {
        return null;
    }

    /**
     * RESULT_OK is ignored. Only a cancelled result whose "type" extra equals "withdrawed" closes
     * this screen. For example, resultCode RESULT_CANCELED with type "withdrawed" finishes the
     * activity, while the same code with no data does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MessageLog.v("@ft", "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED && data!=null) {
            String type = data.getStringExtra("type");
            if (type != null && type.equals("withdrawed")) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Runs the cleanup that start() does not pair with stop(): it unregisters the receiver and
     * dismisses both dialogs and the popup window.
     */
    @Override
    public void onDestroy() {
        if (mView != null ) {
            if (activity != null) {
                unregisterBroadcastReceiver(activity);
            }
        }
        if (mOutsideUnclickableDialogManager != null) {
            mOutsideUnclickableDialogManager.dismissDialog(scanDlg);
            mOutsideUnclickableDialogManager.dismissDialog(handleWithDrawDialog);
            mOutsideUnclickableDialogManager.dismissmPopupWindow();
        }
        removeListeners();
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    public void removeListeners() {
    }

    @Override
    public void start() {
        // A missing account means no request can be made, so the screen closes instead of showing
        // an empty page.
        if (mFileTransferMsg == null || account == null) {
            if (mView != null) {
                if (activity != null) {
                    activity.finish();
                }
            }
            return;
        }
        // The key is the long user id concatenated with the unique id; for example, "u1" and "abc"
        // give "u1abc". stop() resets it to an empty string.
        FileTransferManager.getInstance().setTopFileTransferDownloadDetail(mFileTransferMsg.getLongUserId() + mFileTransferMsg.getUnqId());
        initFileTransferBtnViewPresenter(mFileTransferMsg, mView);
        //  refresh detail page
        if (mNetworkManager != null) {
            mNetworkManager.addNetworkChangeListener(mNetWorkStateChangeListener);
        }
    }

    @Override
    public void stop() {
        if (mFileTransferMsg != null) {
            FileTransferManager.getInstance().setTopFileTransferDownloadDetail("");
        }
        if (mNetworkManager != null) {
            mNetworkManager.removeNetworkChangeListener(mNetWorkStateChangeListener);
        }
    }

    private void initFileTransferBtnViewPresenter(FileTransferMsg fileTransferMsg, FileTransferDetailContract.View filetransferDetailView) {
        mFileTransferBtnViewPresenter = new FileTransferDetailBtnPresenter(filetransferDetailView, fileTransferMsg, mUserContext);
    }

    /**
     * Accepts only status updates whose unique id and owner account both match the message held by
     * the button presenter; all others are ignored.
     */
    private BroadcastReceiver UIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_update_ft_download_status".equals(intent.getAction())) {
                String ftUnqId = intent.getStringExtra("ft_unqid");
                // A missing extra yields -1, which falls through to the button update branch
                // below.
                int ftProgress = intent.getIntExtra("ft_progress", -1);
                int ftSRequestStatus = intent.getIntExtra("ft_download_status", -1);
                int scanViewStatus = intent.getIntExtra("ft_scan_virus_status", -1);
                if (mFileTransferBtnViewPresenter == null) {
                    return;
                }
                FileTransferMsg fileTransferMsg = mFileTransferBtnViewPresenter.getFileTransferMsg();
                // A null or different unique id fails equals, so a broadcast for another file is
                // dropped.
                if (!fileTransferMsg.getUnqId().equals(ftUnqId)) return;
                if (!account.equals(fileTransferMsg.getLongUserId())) return;

                // Status 7 opens the scan dialog using the scan code. Any other status, such as 4
                // with progress 40, is forwarded to the button presenter.
                if (ftSRequestStatus == FileTransferDownloadStatus.SCAN_VIRUS_MIDDLE_STATUS) {
                    displayDialog(scanViewStatus, fileTransferMsg);
                } else {
                    mFileTransferBtnViewPresenter.updateBtnVisibilityStatus(ftSRequestStatus, ftProgress);
                }
            }
        }
    };

    /**
     * Holds only the most recently created scan dialog; a new broadcast replaces the reference,
     * and onDestroy dismisses whichever is current.
     */
    private Dialog scanDlg;

    /**
     * Picks the message text from the scan code and falls back to the generic text for unlisted
     * codes. It builds a download/cancel dialog only when a widget customizer is registered;
     * otherwise nothing is shown.
     */
    private void displayDialog(int scanViewStatus, FileTransferMsg fileTransferMsg) {
        if (activity != null) {
            int resStr = R.string.ft_other_text;
            int downloadResStr = R.string.ft_download_blank;
            int cancelTextResStr = R.string.aliyw_common_cancel;
            // virus scan result codes: -1003 scanning, -1004 warning, -1005 virus, -1006 unknown
            switch (scanViewStatus) {
                case -1003:
                    resStr = R.string.ft_scanning_text;
                    break;
                case -1004:
                    resStr = R.string.ft_warn_text;
                    break;
                case -1005:
                    resStr = R.string.ft_virus_text;
                    break;
                case -1006:
                    resStr = R.string.ft_unknow_text;
                    break;
                default:
            }
            String content = Env.getApplication().getString(resStr);
            ICommonWidgetCustomizer iCommonWidgetCustomizer = CommonWidgetManager.getInstance().getCustomizer();
            if (iCommonWidgetCustomizer != null) {
                scanDlg = iCommonWidgetCustomizer.createDialog(activity, null, content,
                        Env.getApplication().getString(downloadResStr),
                        Env.getApplication().getString(cancelTextResStr), false, new ICommonDialogCb() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                // Both buttons first remove the file's unique id from the button
                                // presenter's downloading set before closing.
                                mFileTransferBtnViewPresenter.getDownloadingSet().remove(fileTransferMsg.getUnqId());
                                dialog.dismiss();
                                mOutsideUnclickableDialogManager.dismissmPopupWindow();
                            }

                            @Override
                            public void onConfirm(Dialog dialog) {
                                mFileTransferBtnViewPresenter.getDownloadingSet().remove(fileTransferMsg.getUnqId());
                                // Confirming starts a new download through the shared handler
                                // singleton, not the injected mUseCaseHandler, and reports to a
                                // separate static callback.
                                RequestDownloadFile requestDownloadFile = new RequestDownloadFile(mUserContext, fileTransferMsg, true);
                                DownloadFile.RequestValues requestValues = new DownloadFile.RequestValues(requestDownloadFile);
                                DownloadFile downloadFile = Injection.provideDownloadFile();
                                UseCaseHandler.getInstance().execute(downloadFile, requestValues, 1, new DownloadFileStaticCallback());
                                mOutsideUnclickableDialogManager.dismissmPopupWindow();
                            }
                        });
                mOutsideUnclickableDialogManager.showDialog(scanDlg);
            }
        } else {
            MessageLog.e("@ft", "activity is null should't happen!");
        }
    }

    private void registerBroadcastReceiver(Activity ac) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_ft_download_status");
        // Registers with the local broadcast manager for the single status action, so only
        // broadcasts sent through that manager are received.
        LocalBroadcastManager.getInstance(ac).registerReceiver(UIReceiver,intentFilter);

    }

    private void unregisterBroadcastReceiver(Activity ac) {
        if (UIReceiver != null) {
            LocalBroadcastManager.getInstance(ac).unregisterReceiver(UIReceiver);
        }
    }

    private Dialog handleWithDrawDialog = null;

}
