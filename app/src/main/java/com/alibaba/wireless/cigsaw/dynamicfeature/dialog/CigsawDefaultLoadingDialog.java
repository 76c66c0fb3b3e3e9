/*
 * Shows progress while Play Core installs a list of on-demand modules, and runs the callback once
 * they are all present. On the first onStart it either finds the modules already installed or
 * submits one install request for all of them. State updates then arrive through a listener that
 * is registered only between onStart and onStop; it keeps updates for this dialog's modules and
 * dispatches them by status. The latest status, and whether the start request has completed, are
 * kept in fields that decide whether the back key may close the dialog. Failures and a failed
 * confirmation launch end by dismissing the dialog, with toasts for the known error codes.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cigsaw.dynamicfeature.DefaultProgressView;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.text.DecimalFormat;
import java.util.List;

public class CigsawDefaultLoadingDialog extends LoadingDialog<Runnable> {
    private static final String TAG = "CigsawDefaultLoadingDialog";
    /**
     * Latest session status seen by the listener. It keeps the int default 0 until the first
     * matching update arrives, and onBackPressed reads it.
     */
    private int mStatus;
    /**
     * Request code passed with the user-confirmation intent, so the result comes back to the owner
     * activity under this code.
     */
    private static final int USER_CONFIRMATION_REQ_CODE = 11;

    /**
     * Becomes true once the startInstall task has completed, whether it succeeded or failed; until
     * then onBackPressed swallows the back key.
     */
    private boolean startInstallFlag;
    /**
     * Ensures only the first onStart submits the install, so showing the dialog again after onStop
     * does not issue a second request.
     */
    private boolean mFirstStartup = true;
    private DefaultProgressView mProgressView;
    private TextView mProgressText;
    private LinearLayout mInstallerLayout;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.00");

    private SplitInstallStateUpdatedListener mSplitInstallStateUpdatedListener = new SplitInstallStateUpdatedListener() {
        @Override
        public final void onStateUpdate(SplitInstallSessionState state) {
            // Updates for other sessions are dropped. Only updates whose module set covers every
            // requested name pass; for example, with a request for [a, b], an update for [a] alone
            // is ignored.
            if (mModuleNames == null || !state.moduleNames().containsAll(mModuleNames)) {
                return;
            }

            // Read the current status of the request after receiving state updates.
            mStatus = state.status();

            // Statuses without a case, such as DOWNLOADED, INSTALLING or CANCELING, are only
            // recorded in mStatus, where they block the back key.
            switch (mStatus) {
                // The request is being downloaded and we have the bytes downloaded and the total
                // bytes to calculate the progress.
                case SplitInstallSessionStatus.DOWNLOADING:
                    onDownloading(state);
                    break;

                // The request is waiting to be processed.
                case SplitInstallSessionStatus.PENDING:
                    onPending(state);
                    break;

                // Upon successful installation, we switch to the content of the feature.
                case SplitInstallSessionStatus.INSTALLED:
                    onInstalled();
                    break;

                // User approval is required to continue the progress of the request.
                case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    onRequiresUserConfirmation(state);
                    break;

                // On failure the dialog is closed.
                case SplitInstallSessionStatus.FAILED:
                    onFailed();
            }
        }
    };

    public CigsawDefaultLoadingDialog(@NonNull Context context, List<String> moduleNames, Runnable callback) {
        super(context, R.style.CigsawLoadingDialog, moduleNames, callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cigsaw_dialog_loading);
        setCanceledOnTouchOutside(false);
        mProgressText = findViewById(R.id.installer_status);
        mInstallerLayout = findViewById(R.id.installer_layout);
        mProgressView = findViewById(R.id.installer_progress);
    }

    /**
     * 处理模块安装失败的错误信息
     *
     * @param error 错误信息
     */
    private void handleInstallRequestError(String error) {
        handleInstallRequestError(error, true);
    }

    /**
     * Cancels every session, for any module, that the state query reports as downloading. It is
     * called when the session limit is exceeded. The work is asynchronous, so the sessions may
     * still be active when this method returns.
     */
    public void checkForActiveDownloads() {
        // Create request to get all active sessions.
        Task<List<SplitInstallSessionState>> sessionStates = mInstallManager.getSessionStates();
        OnCompleteListener<List<SplitInstallSessionState>> listener =
                new OnCompleteListener<List<SplitInstallSessionState>>() {
                    @Override
                    public void onComplete(Task<List<SplitInstallSessionState>> task) {
                        if (task.isSuccessful()) {
                            for (SplitInstallSessionState state : task.getResult()) {
                                if (state.status() == 2) { // DOWNLOADING
                                    mInstallManager.cancelInstall(state.sessionId());
                                }
                            }
                        }
                    }
                };
        // Attach the completion listener to the session states task.
        // The listener runs even if the task already finished.
        sessionStates.addOnCompleteListener(listener);
    }



    @Override
    public void onStart() {
        super.onStart();
        mInstallManager.registerListener(mSplitInstallStateUpdatedListener);
        // An install the first onStart finds already complete goes straight to onInstalled; the
        // dialog is showing by then, so the callback runs.
        if (mFirstStartup) {
            startInstall();
        }
        mFirstStartup = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mInstallManager.unregisterListener(mSplitInstallStateUpdatedListener);
    }

    @Override
    public void onBackPressed() {

        // 安装完成中，展示进度条时 禁用后退键
        if (mStatus == 0) {
            super.onBackPressed();
            return;
        }

        // While the modules are being applied or cancelled, back is ignored.
        if (mStatus == SplitInstallSessionStatus.DOWNLOADED || mStatus == SplitInstallSessionStatus.INSTALLING || mStatus == SplitInstallSessionStatus.CANCELING) {
            return;
        }

        // In any other status, back works only after the start request has returned.
        if (!startInstallFlag) return;

        super.onBackPressed();
    }

    /**
     * Precondition: mModuleNames is non-null, because containsAll and the loop both dereference
     * it. Progress after submission comes only through the registered listener; the success
     * callback just sets startInstallFlag.
     */
    private void startInstall() {
        if (mInstallManager.getInstalledModules().containsAll(mModuleNames)) {
            onInstalled();
            return;
        }

        // Request installation of all on-demand modules.
        SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
        for (String moduleName : mModuleNames) {
            builder.addModule(moduleName);
        }

        SplitInstallRequest request = builder.build();

        // Load and install the requested feature module.
        Task<Integer> task = mInstallManager.startInstall(request);

        task.addOnSuccessListener(
                new OnSuccessListener<Integer>() {
                    @Override
                    public final void onSuccess(Integer sessionId) {
                        startInstallFlag = true;
                    }
                });

        task.addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception exception) {
                        // Set before error handling so the back key is no longer swallowed even if
                        // the dialog stays up.
                        startInstallFlag = true;
                        if (exception instanceof SplitInstallException) {
                            int errorCode = ((SplitInstallException) exception).getErrorCode();
                            if (exception instanceof SplitInstallException) {
                                errorCode = ((SplitInstallException) exception).getErrorCode();
                                // Each listed code toasts a message. Codes not listed show no
                                // toast. Every code reaches onFailed afterwards, which dismisses
                                // the dialog.
                                switch (errorCode) {
                                    case SplitInstallErrorCode.NETWORK_ERROR:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_network_error));
                                        break;
                                    case SplitInstallErrorCode.ACCESS_DENIED:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_access_denied));
                                        break;
                                    case SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION:
                                        // dismiss=false gives only a toast here, but onFailed
                                        // below still dismisses the dialog.
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_incompatible_with_existing_session), false);
                                        break;
                                    case SplitInstallErrorCode.SERVICE_DIED:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_service_died));
                                        break;
                                    case SplitInstallErrorCode.INTERNAL_ERROR:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_internal_error));
                                        break;
                                    case SplitInstallErrorCode.MODULE_UNAVAILABLE:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_module_unavailable));
                                        break;
                                    case SplitInstallErrorCode.INVALID_REQUEST:
                                        handleInstallRequestError(getContext().getString(R.string.installer_error_invalid_request));
                                        break;
                                    case SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED:
                                        handleInstallRequestError("组件准备中,请稍后重试");
                                        // Besides the toast and dismissal, this cancels any
                                        // downloading sessions so that later requests have free
                                        // session slots.
                                        checkForActiveDownloads();
                                        break;
                                }
                                onFailed();
                            }
                        } else {
                            onFailed();
                        }
                    }
                });
    }

    /**
     * An empty or null error skips the toast. With dismiss true, the message is also written to
     * the progress text before the dialog closes.
     */
    private void handleInstallRequestError(String error, boolean dismiss) {
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
        if (dismiss) {
            updateProgressMessage(error);
            dismiss();
        }
    }

    private void onDownloading(SplitInstallSessionState state) {
        // The installer layout is revealed on the first downloading update if it was hidden.
        if (null != mInstallerLayout) {
            if (mInstallerLayout.getVisibility() == View.GONE) {
                mInstallerLayout.setVisibility(View.VISIBLE);
            }
        }
        // Multiplying by 1.0 forces floating-point division; integer division would truncate every
        // partial download to 0. Example: 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25.
        int progress = (int) (state.bytesDownloaded() * 1.0 / state.totalBytesToDownload() * 100);
        // Clamped so the progress view never receives more than 100.
        if (progress > 100) {
            progress = 100;
        }
        if (null != mProgressView) {
            mProgressView.onProgress(progress);
        }
    }

    private void onPending(SplitInstallSessionState state) {
        updateProgressMessage("加载中，请稍后...");
    }

    /**
     * Relies on mProgressText, which is bound only in onCreate.
     */
    private void updateProgressMessage(String message) {
        mProgressText.setText(message);
    }

    private void onInstalled() {
        updateProgressMessage("加载完成");
        // The callback runs only while the dialog is showing, so an install that finishes after
        // dismissal does not trigger it; dismiss is called either way.
        if (isShowing()) {
            mCallback.run();
        }
        dismiss();
    }

    private void onFailed() {
        dismiss();
    }

    /**
     * On success, further progress still arrives as state updates through the listener.
     */
    private void onRequiresUserConfirmation(SplitInstallSessionState state) {
        try {
            // Needs an owner activity to launch the confirmation screen; a failed send is logged
            // and closes the dialog through onFailed.
            getOwnerActivity().startIntentSenderForResult(state.resolutionIntent().getIntentSender(), USER_CONFIRMATION_REQ_CODE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            onFailed();
        }
    }
}
