/*
 * Hosts an authentication screen that hands its outcome back to the processor that launched it.
 * onCreate takes the AuthContext left in AuthActivityProcessor's static map under this class's
 * name, reads the broadcast action from the K_PROCESSOR_NAME extra and starts a worker thread.
 * sendResponse turns a result code into a callback Bundle, reports statistics and stamps the
 * shared FaceContext liveness result. It then passes the Bundle to sendResultBroadcast, which
 * sends it on the worker thread as a broadcast whose action is that extra. onCreate must run
 * before either send method, since both rely on the handler and the name it sets.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.util.LogUtil;

public class AuthActivity extends Activity implements ResponseSender {
    protected HandlerThread handlerThread;
    protected AuthContext authContext;

    /**
     * Broadcast action for results, taken from the launching intent; it matches the action the
     * launching processor's receiver listens on.
     */
    protected String processorName;
    protected Handler handler;
    protected BroadcastManager broadcastManager;

    public AuthContext getAuthContext() {
        return authContext;
    }

    protected Bundle getAuthParams() {
        return (authContext != null ? authContext.getAuthParams() : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 处理分辨率
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        FaceContext.getInstance().setScreenWidth(display.getWidth());
        FaceContext.getInstance().setScreenHeight(display.getHeight());

        // 调整音量控制类型
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 读取处理器名称
        if (getIntent() != null && getIntent().getExtras() != null) {
            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }
        // Removing rather than reading hands the context to one activity instance only; a later
        // instance finds null, and sendResultBroadcast then sends nothing.
        authContext = AuthActivityProcessor.removeAuthContext(this.getClass().getName());

        // Results are broadcast from this worker thread, so sendResultBroadcast returns at once
        // and the UI thread is not blocked.
        handlerThread = new HandlerThread("AuthActivity");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        if (handlerThread != null && handler != null) {
            // Quit after any result broadcasts already queued on the worker thread have run.
            final HandlerThread thread = handlerThread;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
        super.onDestroy();
    }

    /** 通过广播发送结果 */
    @Override
    public void sendResultBroadcast(final Bundle resultData) {
        if (this.authContext != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 组装Intent广播
                        Intent intent = new Intent(processorName);
                        if (resultData != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA", resultData);
                        }
                        // 发送广播
                        if (broadcastManager == null) {
                            broadcastManager = BroadcastManager.getInstance(getApplicationContext());
                        }
                        // When BroadcastManager's sendBroadcast returns false, the same intent
                        // goes out as a system broadcast limited to this app's package, through
                        // the context held by AuthContext.
                        if (!broadcastManager.sendBroadcast(intent)) {
                            intent.setPackage(getPackageName());
                            authContext.getContext().sendBroadcast(intent);
                        }
                    } catch (Throwable e) {
                        LogUtil.error("AuthActivity", e);
                        ErrorReporter.getInstance().reportError(e);
                    }
                }
            });
        }
    }

    /**
     * resultType 0 means success and gives K_CALLBACK_TYPE 1; any other value gives type 2 with
     * the value copied into K_CALLBACK_ERRORCODE. For example, 159 gives type 2, error code 159
     * and an extra 10030 event. Both branches report event 10031 with the same statistics except
     * succ.
     */
    @Override
    public void sendResponse(int resultType) {
        LogUtil.debug("AuthActivity", "[sendResponse] start ..."
                + " --" + "resultType: " + resultType);

        try {
            // The extra bundle is copied first and again near the end, so its entries win over
            // same-named keys written in between, such as K_CALLBACK_TYPE.
            Bundle callbackBundle = new Bundle();
            if (FaceContext.getInstance().getExtraBundle() != null) {
                callbackBundle.putAll(FaceContext.getInstance().getExtraBundle());
            }

            if (resultType == 0) {
                callbackBundle.putInt("K_CALLBACK_TYPE", 1);

                Bundle statBundle = new Bundle();
                statBundle.putInt("succ", 1);
                statBundle.putInt("reason", resultType);
                statBundle.putInt("retry_tt", FaceContext.getInstance().getRetryTimes());

                if (FaceContext.getInstance().getLivenessResult() != null) {
                    statBundle.putString("r_json", FaceContext.getInstance().getLivenessResult().toJson());
                }

                if (authContext != null && authContext.getAuthParams() != null) {
                    // STEP_NAV defaults to false and KEY_STEP_ADJUST to true, so absent params
                    // report time_show_nav 0 and time_adj_enable 1.
                    statBundle.putInt("time_show_nav", authContext.getAuthParams().getBoolean(
                            "STEP_NAV", false) ? 1 : 0);

                    statBundle.putInt("time_adj_enable", authContext.getAuthParams().getBoolean(
                            "KEY_STEP_ADJUST", true) ? 1 : 0);
                }

                ErrorReporter.getInstance().reportEvent("10031", statBundle);
            } else {
                callbackBundle.putInt("K_CALLBACK_TYPE", 2);
                callbackBundle.putInt("K_CALLBACK_ERRORCODE", resultType);

                Bundle statBundle = new Bundle();
                statBundle.putInt("succ", 0);
                statBundle.putInt("reason", resultType);
                statBundle.putInt("retry_tt", FaceContext.getInstance().getRetryTimes());

                if (FaceContext.getInstance().getLivenessResult() != null) {
                    statBundle.putString("r_json", FaceContext.getInstance().getLivenessResult().toJson());
                }

                if (authContext != null && authContext.getAuthParams() != null) {
                    statBundle.putInt("time_show_nav", authContext.getAuthParams().getBoolean(
                            "STEP_NAV", false) ? 1 : 0);

                    statBundle.putInt("time_adj_enable", authContext.getAuthParams().getBoolean(
                            "KEY_STEP_ADJUST", true) ? 1 : 0);
                }

                ErrorReporter.getInstance().reportEvent("10031", statBundle);
            }

            // 开始组装返回码数据, 记录结束时间、组装返回码
            long endTime = System.currentTimeMillis();
            if (FaceContext.getInstance().getLivenessResult() != null) {
                FaceContext.getInstance().getLivenessResult().setEt(endTime);
                FaceContext.getInstance().getLivenessResult().setR(resultType);
                FaceContext.getInstance().getLivenessResult().setRt(FaceContext.getInstance().getRetryTimes());
                if (FaceContext.getInstance().getCurrentActionResult() != null) {
                    FaceContext.getInstance().getCurrentActionResult().setEt(endTime);
                    FaceContext.getInstance().getCurrentActionResult().setR(resultType);
                }
                // The result data is attached only when a liveness result exists; otherwise the
                // callback Bundle carries just the type, code and extras.
                callbackBundle.putSerializable("K_RESULT_DATA", FaceContext.getInstance().getLivenessResult());
                callbackBundle.putInt("K_RESULT_RETRYTIMES", FaceContext.getInstance().getRetryTimes());
            } else {
                // 此段代码只做logcast用处
                LogUtil.e("sendResponse FaceContext.i().getLivenessResult() is null");
            }
            if (FaceContext.getInstance().getExtraBundle() != null) {
                callbackBundle.putAll(FaceContext.getInstance().getExtraBundle());
            }

            FaceContext.getInstance().getProcessHandler().sendMessage(10000);

            if (resultType == 159) {
                ErrorReporter.getInstance().reportEvent("10030", null);
            }

            // 返回结果
            sendResultBroadcast(callbackBundle);
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportError(e);
            LogUtil.e("sendResponse error" + e.getMessage());
        } finally {
            // 退出Activity
            if (resultType != 0) {
                finish();
                if (authContext != null && authContext.getAuthCallback() != null) {
                    authContext.getAuthCallback().onFinish(new Bundle());
                }
            }
        }
        LogUtil.debug("AuthActivity", "[sendResponse] ... end");
    }

    /**
     * Passing 0, 0 suppresses the exit transition; any failure from that call is only printed.
     */
    @Override
    public void finish() {
        super.finish();

        try {
            overridePendingTransition(0, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
