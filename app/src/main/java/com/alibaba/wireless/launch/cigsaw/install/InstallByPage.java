/*
 * Runs a screen that installs a list of feature modules through the Play Core SplitInstallManager
 * and reports the outcome. onCreate reads the module names, plus an optional target Intent or Uri,
 * from the launching Intent. The first onResume registers myListener and calls startInstall.
 * Session updates flow through myListener into one handler per status; these update the progress
 * text and bar, ask for user confirmation, or end the screen with a local broadcast and a tracking
 * event. A back press may cancel the running session. Each method first offers its call to the
 * static surgeon hook.
 */
package com.alibaba.wireless.launch.cigsaw.install;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import logging.LogUtil2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.dynamicfeature.DefaultProgressView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import app.dlog.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InstallByPage extends FragmentActivity {
    private static final String TAG = "cigsaw";
    private static final int USER_CONFIRMATION_REQ_CODE = 11;
    /**
     * Static hook read at the start of each method. When InstrumentAPI.support accepts it for that
     * method's id string, the call goes to surgeon$dispatch with the receiver and arguments, and
     * the rest of the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private SplitInstallManager mInstallManager;
    /**
     * Session id taken from the successful startInstall task. It stays 0 until then, and
     * onBackPressed only cancels when it is nonzero.
     */
    private int mSessionId;
    /**
     * Requested modules from the launching Intent. It stays null when onCreate finishes early;
     * myListener checks for that, while startInstall assumes the list is set.
     */
    private ArrayList<String> mModuleNames;
    /**
     * Last status number accepted by myListener. It stays 0 before any matching update, and
     * onBackPressed treats 0 as "download not started".
     */
    private int mStatus;
    /**
     * onInstalled opens this target first and falls back to mTargetUri only when it is null.
     */
    private Intent mTargetIntent;
    private Uri mTargetUri;
    /**
     * Set to true once the startInstall task completes, whether it succeeds or fails. Until then,
     * onBackPressed ignores back presses for any status other than 0, 3, 4 and 9.
     */
    private boolean startInstallFlag;
    /**
     * Cleared after the first onResume. Later resumes, such as the return from the confirmation
     * screen, then re-register the listener without starting a second install.
     */
    private boolean mFirstStartup = true;
    private DefaultProgressView mProgressView;
    private LinearLayout mInstallerLayout;
    private TextView mProgressText;
    public static final String KEY_MODULE_NAMES = "moduleNames";
    public static final String KEY_SUCCESS = "success";
    public static final String TARGET_INTENT = "targetIntent";
    public static final String TARGET_URI = "targetUri";
    /**
     * Extra data sent with the Start and Fail tracking events. onCreate stores the module list in
     * it under "modules".
     */
    HashMap<String, String> dataTrackExt = new HashMap<>();
    private SplitInstallStateUpdatedListener myListener = new SplitInstallStateUpdatedListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onStateUpdate(SplitInstallSessionState state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, state});
            } else if (InstallByPage.this.mModuleNames != null && state.moduleNames().containsAll(InstallByPage.this.mModuleNames)) {
                // The status is stored even when no branch below handles it, such as 4 or 9, so
                // that onBackPressed can see it.
                InstallByPage.this.mStatus = state.status();
                if (InstallByPage.this.mStatus == 1) {
                    InstallByPage.this.onPending(state);
                } else if (InstallByPage.this.mStatus == 2) {
                    InstallByPage.this.onDownloading(state);
                } else if (InstallByPage.this.mStatus == 3) {
                    InstallByPage.this.onDownloaded();
                } else if (InstallByPage.this.mStatus == 5) {
                    InstallByPage.this.onInstalled();
                } else if (InstallByPage.this.mStatus == 6) {
                    InstallByPage.this.onFailed();
                } else if (InstallByPage.this.mStatus == 8) {
                    InstallByPage.this.onRequiresUserConfirmation(state);
                }
            }
        }
    };


    private void handleInstallRequestError(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, str});
            return;
        }
        // The one-argument form always shows the message and finishes; only the -8 error path
        // calls the two-argument form with false.
        handleInstallRequestError(str, true);
    }

    private void onDownloaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
        } else {
            updateProgressMessage(getString(R.string.installer_downloaded));
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void onDownloading(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, state});
            return;
        }
        // The installer layout becomes visible on the first downloading update if it is GONE at
        // that point.
        if (mInstallerLayout != null && mInstallerLayout.getVisibility() == View.GONE) {
            mInstallerLayout.setVisibility(View.VISIBLE);
        }
        // Percent of bytes downloaded out of the total, truncated to an int. Example: 3,000 of
        // 12,000 bytes gives 0.25 × 100 = 25. A total of 0 gives NaN (cast to 0) or infinity (cast
        // to Integer.MAX_VALUE, which the check below caps at 100).
        int progress = (int) (((double) state.bytesDownloaded() * 1.0d / ((double) state.totalBytesToDownload())) * 100.0d);
        if (progress > 100) {
            progress = 100;
        }
        DefaultProgressView defaultProgressView = mProgressView;
        if (defaultProgressView != null) {
            defaultProgressView.onProgress(progress);
        }
        updateProgressMessage(getString(R.string.installer_downloading));
    }

    private void onFailed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // The outcome is announced on the in-process LocalBroadcastManager with the module names
        // and success false. Result code 0 is RESULT_CANCELED and carries no data Intent.
        Intent intent = new Intent("1688_Dynamic_Feature_ACTION");
        intent.putExtra(KEY_MODULE_NAMES, mModuleNames);
        setResult(0);
        intent.putExtra(KEY_SUCCESS, false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DataTrack.getInstance().customEvent("Cigsaw", "InstallByPage", "Install", "Fail", dataTrackExt);
        finish();
    }

    private void onInstalled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        Intent intent = new Intent("1688_Dynamic_Feature_ACTION");
        intent.putExtra(KEY_MODULE_NAMES, mModuleNames);
        // Result code -1 is RESULT_OK and uses the same Intent as the broadcast that follows.
        setResult(-1, intent);
        intent.putExtra(KEY_SUCCESS, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // This path is also reached from startInstall when the modules are already installed;
        // there, no Start event is tracked. When both targets are null, the screen simply closes.
        if (mTargetIntent != null) {
            IntentPackageAdapter.startActivity(this, mTargetIntent);
        } else if (mTargetUri != null) {
            Navn.from().to(mTargetUri);
        }
        finish();
    }

    private void onPending(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, state});
            return;
        }
        updateProgressMessage(getString(R.string.installer_pending));
    }

    /**
     * Opens the resolution intent sender carried by the session state. Its result returns through
     * onActivityResult with request code 11.
     */
    private void onRequiresUserConfirmation(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, state});
            return;
        }
        try {
            // 11 is USER_CONFIRMATION_REQ_CODE. If the sender cannot be launched the failure is
            // printed and reported through onFailed.
            startIntentSenderForResult(state.resolutionIntent().getIntentSender(), 11, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException sendIntentException) {
            sendIntentException.printStackTrace();
            onFailed();
        }
    }

    private void startInstall() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        LogUtil2.log(TAG, "startInstall 1 ");
        // If every requested module is already installed, no session is requested and onInstalled
        // runs directly. Example: with [a, b] requested and {a, b, c} installed, the screen goes
        // straight to the target. This needs mModuleNames from onCreate.
        if (mInstallManager.getInstalledModules().containsAll(mModuleNames)) {
            onInstalled();
            return;
        }
        // The Start event is tracked only when an install request is actually sent.
        DataTrack.getInstance().customEvent("Cigsaw", "InstallByPage", "Install", "Start", dataTrackExt);
        LogUtil2.log(TAG, "startInstall 2, size = " + mModuleNames.size());
        SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
        for (String moduleName : mModuleNames) {
            builder.addModule(moduleName);
        }
        // The task result is the session id. The success and failure listeners both set
        // startInstallFlag, which unlocks cancel on back press.
        Task<Integer> startInstall = mInstallManager.startInstall(builder.build());
        startInstall.addOnSuccessListener(new OnSuccessListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onSuccess(Object obj) {
                Integer sessionId = (Integer) obj;
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, sessionId});
                    return;
                }

                LogUtil2.log(TAG, "startInstall Task onSuccess");
                // Stores the id that onBackPressed passes to cancelInstall.
                mSessionId = sessionId;
                startInstallFlag = true;
            }
        });
        startInstall.addOnFailureListener(new OnFailureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onFailure(Exception exc) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, exc});
                    return;
                }

                LogUtil2.log(TAG, "startInstall Task onFailure : " + exc.getMessage());
                startInstallFlag = true;
                // Each listed error code picks a message that is shown as a toast and as progress
                // text, after which the screen finishes. Code -8 only shows the toast. Code -1
                // shows a fixed message, then cancels sessions that are still downloading.
                // Unlisted codes show nothing but still reach onFailed.
                if (exc instanceof SplitInstallException) {
                    int errorCode = ((SplitInstallException) exc).getErrorCode();
                    if (errorCode == -100) {
                        handleInstallRequestError(getString(R.string.installer_error_internal_error));
                    } else if (errorCode == -9) {
                        handleInstallRequestError(getString(R.string.installer_error_service_died));
                    } else if (errorCode == -8) {
                        handleInstallRequestError(getString(R.string.installer_error_incompatible_with_existing_session), false);
                    } else if (errorCode == -7) {
                        handleInstallRequestError(getString(R.string.installer_error_access_denied));
                    } else if (errorCode == -6) {
                        handleInstallRequestError(getString(R.string.installer_error_network_error));
                    } else if (errorCode == -3) {
                        handleInstallRequestError(getString(R.string.installer_error_invalid_request));
                    } else if (errorCode == -2) {
                        handleInstallRequestError(getString(R.string.installer_error_module_unavailable));
                    } else if (errorCode == -1) {
                        handleInstallRequestError("组件准备中,请稍后重试");
                        // Runs after the toast and finish request, so the cancel happens while the
                        // screen is already closing.
                        checkForActiveDownloads();
                    }
                    // This runs for every SplitInstallException, including codes that have no
                    // message above. It sends the failure broadcast and finishes. Exceptions of
                    // any other type also send the failure broadcast and finish.
                    onFailed();
                    // The numeric code goes into the error log as text, after the failure
                    // broadcast.
                    DLog.logErrorMessage("Cigsaw", "" + errorCode, exc.getMessage(), "InstallByPage", null);
                } else {
                    onFailed();
                }
            }
        });
    }

    private void updateProgressMessage(String progressMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, progressMessage});
            return;
        }
        // Depends on mProgressText, which onCreate finds in the layout.
        mProgressText.setText(progressMessage);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_nav_dynamic_installer);
        DataTrack.getInstance().pageSkip(this);
        // The manager is created before the module check, so onPause and onResume always have a
        // manager, even when the screen closes early.
        mInstallManager = SplitInstallManagerFactory.create(this);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra(KEY_MODULE_NAMES);
        Parcelable parcelableExtra = getIntent().getParcelableExtra(TARGET_INTENT);
        Parcelable targetUriExtra = getIntent().getParcelableExtra(TARGET_URI);
        LogUtil2.log(TAG, "AppBundleInstaller onCreate: " + stringArrayListExtra);
        // A missing or empty module list closes the screen before any target or view is read, and
        // mModuleNames stays null.
        if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
            finish();
            return;
        }
        mModuleNames = stringArrayListExtra;
        // Extras of the wrong type are dropped and leave the target null; the instanceof test
        // alone already excludes null.
        if (parcelableExtra != null && (parcelableExtra instanceof Intent)) {
            mTargetIntent = (Intent) parcelableExtra;
        }
        if (targetUriExtra != null && (targetUriExtra instanceof Uri)) {
            mTargetUri = (Uri) targetUriExtra;
        }
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mProgressText = (TextView) findViewById(R.id.cigsaw_installer_status);
        mInstallerLayout = (LinearLayout) findViewById(R.id.cigsaw_installer_layout);
        mProgressView = (DefaultProgressView) findViewById(R.id.cigsaw_installer_progress);
        // The modules are recorded as their list text. Example: ["a", "b"] gives "[a, b]".
        dataTrackExt.put("modules", Arrays.toString(stringArrayListExtra.toArray()));
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        super.onPause();
        // The listener is attached only while the screen is resumed, so mStatus keeps whatever
        // value it had before the pause.
        mInstallManager.unregisterListener(myListener);
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
        // The listener is registered before startInstall, so it is already attached when the first
        // install request is sent.
        mInstallManager.registerListener(myListener);
        LogUtil2.log(TAG, "AppBundleInstaller onResume mFirstStartup: " + mFirstStartup);
        if (mFirstStartup) {
            LogUtil2.log(TAG, "AppBundleInstaller 0 ");
            startInstall();
        }
        mFirstStartup = false;
    }

    private void handleInstallRequestError(String errorMessage, boolean shouldFinish) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, errorMessage, shouldFinish});
            return;
        }
        // No toast is shown for a null or empty message. With shouldFinish, the message also goes
        // into the progress text before finish.
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        if (shouldFinish) {
            updateProgressMessage(errorMessage);
            finish();
        }
    }

    public void checkForActiveDownloads() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Requests the state of every session of the manager; the cancel below is not limited to
        // sessions for mModuleNames.
        Task<List<SplitInstallSessionState>> sessionStates = mInstallManager.getSessionStates();
        OnCompleteListener listener = new OnCompleteListener<List<SplitInstallSessionState>>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onComplete(Task<List<SplitInstallSessionState>> task) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, task});
                } else if (task.isSuccessful()) {
                    for (SplitInstallSessionState sessionState : task.getResult()) {
                        if (sessionState.status() == 2) {
                            mInstallManager.cancelInstall(sessionState.sessionId());
                        }
                    }
                }
            }
        };
        // The listener runs on the main thread, also for a result already available
        sessionStates.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        // Status 0 means no matching update has arrived yet, so the default back action runs.
        if (mStatus == 0) {
            LogUtil2.log(TAG, "Split download is not started!");
            super.onBackPressed();
        } else if (mStatus == 9 || mStatus == 3 || mStatus == 4) {
        } else {
            // For any other status, back presses are ignored until startInstallFlag is set. After
            // that, a nonzero session is cancelled and the screen finishes whether the cancel
            // succeeds or fails. With session id 0, the default back action runs instead.
            if (startInstallFlag) {
                if (mSessionId != 0) {
                    Task<Void> cancelInstall = mInstallManager.cancelInstall(mSessionId);
                    cancelInstall.addOnSuccessListener(new OnSuccessListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onSuccess(Object obj) {
                            Void result = (Void) obj;
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, result});
                                return;
                            }
                            LogUtil2.log(TAG, "Cancel task successfully, session id :" + mSessionId);
                            // The isFinishing check skips finish when a status handler has already
                            // closed the screen.
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    });
                    cancelInstall.addOnFailureListener(new OnFailureListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void onFailure(Exception exc) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, exc});
                                return;
                            }
                            LogUtil2.log(TAG, "Cancel task failed, session id :" + mSessionId);
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    });
                    return;
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
            return;
        }
        // The request code, including 11 from the confirmation request, is not inspected here; it
        // is only passed to super.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
