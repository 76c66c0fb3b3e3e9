/*
 * Base screen for an authentication step. On creation it claims the AuthContext that a processor
 * parked in a static map under this activity's class name, and it starts a private worker thread.
 * Subclasses report an outcome through sendResponse, which builds a result Bundle from the shared
 * FaceContext singleton, reports statistics events and passes the Bundle to sendResult. sendResult
 * broadcasts it on the worker thread under the action received as K_PROCESSOR_NAME, and the
 * launching processor's receiver turns it into callback calls. A failed outcome also finishes the
 * screen.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AuthActivity extends Activity implements AuthResponder {
    /**
     * Broadcast action the launching processor listens on. It stays null if the launch intent
     * carried no extras, and the result intent then has no action.
     */
    protected String processorName;
    public AuthContext authContext;
    public BroadcastManager broadcastManager;
    /**
     * Created in onCreate and quit in onDestroy; the handler posts onto its looper, so the result
     * broadcast never runs on the main thread.
     */
    protected HandlerThread handlerThread;
    protected Handler handler;

    public AuthContext getAuthContext() {
        return authContext;
    }

    /**
     * Returns null rather than throwing when no context was handed over to this instance.
     */
    protected Bundle getAuthParams2() {
        if (this.authContext == null) {
            return null;
        }
        return this.authContext.getAuthParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService("window");
        Display display = wm.getDefaultDisplay();
        // Stores the default display's width and height on the shared FaceContext before the rest
        // of setup.
        FaceContext.getInstance().setRetryCount(display.getWidth());
        FaceContext.getInstance().setErrorCount(display.getHeight());
        this.setVolumeControlStream(3);
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.processorName = this.getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }

        // The context is removed, not just read, so each parked context goes to one activity
        // instance only. A recreated instance, or a class whose name differs from the key the
        // processor used, gets null, and sendResult then drops every result.
        this.authContext = AuthActivityProcessor.removeAuthContext(getClass().getName());
        this.handlerThread = new HandlerThread("AuthActivity");
        this.handlerThread.start();
        // sendResult posts to this handler, so it must not be called before onCreate has run.
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        if (this.handlerThread != null) {
            // Quits once the result broadcasts already queued on the worker thread have run.
            this.handlerThread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void sendResult(final Bundle bundle) {
        if (this.authContext != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(AuthActivity.this.processorName);
                        if (bundle != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA", bundle);
                        }

                        if (AuthActivity.this.broadcastManager == null) {
                            AuthActivity.this.broadcastManager = BroadcastManager.getInstance(AuthActivity.this.getApplicationContext());
                        }

                        if (!AuthActivity.this.broadcastManager.sendBroadcast(intent)) {
                            // Restricting the package keeps the fallback broadcast within this
                            // app.
                            intent.setPackage(AuthActivity.this.getPackageName());
                            AuthActivity.this.authContext.getContext().sendBroadcast(intent);
                        }
                    } catch (Throwable throwable) {
                        LogUtil.error("AuthActivity", throwable);
                        EventReporter.getInstance().reportException(throwable);
                    }

                }
            });
        }

    }

    @Override
    public void sendResponse(int errorCode) {
        LogUtil.debug("AuthActivity", "[sendResponse] start ... --resultType: " + errorCode);

        try {
            Bundle response = new Bundle();
            // The state bundle is copied here and again after the result data is added, so any key
            // it shares with the entries below ends up with the state value.
            if (FaceContext.getInstance().getStateBundle() != null) {
                response.putAll(FaceContext.getInstance().getStateBundle());
            }

            Bundle paramsBundle;
            if (errorCode == 0) {
                response.putInt("K_CALLBACK_TYPE", 1);
                paramsBundle = new Bundle();
                // The statistics fields match in both branches except succ, which is 1 here and 0
                // on failure; retry_tt is FaceContext's frame count.
                paramsBundle.putInt("succ", 1);
                paramsBundle.putInt("reason", errorCode);
                paramsBundle.putInt("retry_tt", FaceContext.getInstance().getFrameCount());
                if (FaceContext.getInstance().getLivenessResult() != null) {
                    paramsBundle.putString("r_json", FaceContext.getInstance().getLivenessResult().toJson());
                }

                if (this.authContext != null && this.authContext.getAuthParams() != null) {
                    // The flags become 1 or 0: an absent STEP_NAV counts as off and an absent
                    // KEY_STEP_ADJUST counts as on.
                    paramsBundle.putInt("time_show_nav", this.authContext.getAuthParams().getBoolean("STEP_NAV", false) ? 1 : 0);
                    paramsBundle.putInt("time_adj_enable", this.authContext.getAuthParams().getBoolean("KEY_STEP_ADJUST", true) ? 1 : 0);
                }

                EventReporter.getInstance().reportEvent("10031", paramsBundle);
            } else {
                response.putInt("K_CALLBACK_TYPE", 2);
                response.putInt("K_CALLBACK_ERRORCODE", errorCode);
                paramsBundle = new Bundle();
                paramsBundle.putInt("succ", 0);
                paramsBundle.putInt("reason", errorCode);
                paramsBundle.putInt("retry_tt", FaceContext.getInstance().getFrameCount());
                if (FaceContext.getInstance().getLivenessResult() != null) {
                    paramsBundle.putString("r_json", FaceContext.getInstance().getLivenessResult().toJson());
                }

                if (this.authContext != null && this.authContext.getAuthParams() != null) {
                    paramsBundle.putInt("time_show_nav", this.authContext.getAuthParams().getBoolean("STEP_NAV", false) ? 1 : 0);
                    paramsBundle.putInt("time_adj_enable", this.authContext.getAuthParams().getBoolean("KEY_STEP_ADJUST", true) ? 1 : 0);
                }

                EventReporter.getInstance().reportEvent("10031", paramsBundle);
            }

            // One timestamp stamps both the liveness and the action result, so their end times are
            // equal.
            long currentTime = System.currentTimeMillis();
            if (FaceContext.getInstance().getLivenessResult() != null) {
                FaceContext.getInstance().getLivenessResult().setEt(currentTime);
                FaceContext.getInstance().getLivenessResult().setR(errorCode);
                FaceContext.getInstance().getLivenessResult().setRt(FaceContext.getInstance().getFrameCount());
                if (FaceContext.getInstance().getActionResult() != null) {
                    FaceContext.getInstance().getActionResult().setEt(currentTime);
                    FaceContext.getInstance().getActionResult().setR(errorCode);
                }

                // The liveness result and frame count are attached only when a liveness result
                // exists. Otherwise the response holds just the type fields and the state.
                response.putSerializable("K_RESULT_DATA", FaceContext.getInstance().getLivenessResult());
                response.putInt("K_RESULT_RETRYTIMES", FaceContext.getInstance().getFrameCount());
            } else {
                LogUtil.e("sendResponse FaceContext.i().getLivenessResult() is null");
            }

            if (FaceContext.getInstance().getStateBundle() != null) {
                response.putAll(FaceContext.getInstance().getStateBundle());
            }

            FaceContext.getInstance().getStrategy().onResult(10000);
            if (errorCode == 159) {
                EventReporter.getInstance().reportEvent("10030", (Bundle) null);
            }

            // The broadcast is queued, not sent yet, so it may run after the finish() call below.
            this.sendResult(response);
        } catch (Throwable throwable) {
            EventReporter.getInstance().reportException(throwable);
            LogUtil.e("sendResponse error" + throwable.getMessage());
        } finally {
            // only a failed result closes the screen here
            if (errorCode != 0) {
                this.finish();
                if (this.authContext != null && this.authContext.getAuthCallback() != null) {
                    this.authContext.getAuthCallback().onFinish(new Bundle());
                }
            }

        }

        LogUtil.debug("AuthActivity", "[sendResponse] ... end");
    }

    @Override
    public void finish() {
        super.finish();

        try {
            this.overridePendingTransition(0, 0);
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }

    }
}
