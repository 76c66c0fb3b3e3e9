/*
 * WindVane JS bridge plugin that runs speech recognition for a web page. execute sends
 * startRecording and endRecording to private handlers and always returns the result of the base
 * execute. startRecording makes the back key end recording and asks the top activity for
 * RECORD_AUDIO permission. Once permission is granted it parses the params as JSON, replaces any
 * existing SpeechRecognizerWrapper and forwards recognizer events to the same JS callback, which
 * is kept alive. Shared state is the single recognizerWrapper plus the flag and lifecycle observer
 * used to re-check permission after the user visits system settings.
 */
package com.alibaba.wireless.video.tool.practice.common.js;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.tool.practice.common.intelligent.SpeechRecognizerWrapper;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.application.common.ApmManager;

public class AliSpeechRecognizer extends BaseAliWvApiPlugin {
    private static final String START_RECORDING = "startRecording";
    private static final String END_RECORDING = "endRecording";
    private static final String SPEECH_RECOGNIZER_INIT = "speechRecognizerInit";
    private static final String SPEECH_RECOGNIZER_DESTROY = "speechRecognizerDestroy";
    /**
     * Only RECORD_AUDIO is requested; permission callbacks receive one permission name from this
     * array.
     */
    private String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};

    /**
     * At most one recognizer exists at a time; it is replaced on each start and set to null after
     * end or destroy.
     */
    private SpeechRecognizerWrapper recognizerWrapper;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (START_RECORDING.equals(action)) {
            startRecording(params, callbackContext);
        } else if (END_RECORDING.equals(action)) {
            endRecording(callbackContext);
        } else if (SPEECH_RECOGNIZER_INIT.equals(action)) {
        } else if (SPEECH_RECOGNIZER_DESTROY.equals(action)) {
        }
        return super.execute(action, params, callbackContext);
    }

    private void initRecording(final String params, final WVCallBackContext callbackContext) {
    }

    private void startRecording(final String params, final WVCallBackContext callbackContext) {

        // The back-key hook is installed before permission is known, so pressing back even during
        // the permission prompt calls endRecording, which does nothing while there is no
        // recognizer.
        if (mWebView instanceof AliWebView) {
            ((AliWebView) mWebView).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The listener removes itself after the first back press, and returning false
                    // still lets the web view handle the key as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        endRecording(callbackContext);
                        ((AliWebView) mWebView).setOnKeyListener(null);
                    }
                    return false;
                }
            });
        }

        requestAudioRecordPermission(callbackContext, new Runnable() {
            @Override
            public void run() {
                // Null or blank params fail with "init failed" before any parsing, so no
                // recognizer is created.
                if (params == null || params.trim().length() <= 0) {
                    JSAPIUtil.callbackfail(callbackContext, "init failed");
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSONObject.parseObject(params);
                    } catch (Exception e) {
                        JSAPIUtil.callbackfail(callbackContext, "init failed");
                        return;
                    }
                    // A null parse result returns without any JS callback, unlike the other
                    // failure paths.
                    if (jsonObject == null) {
                        return;
                    }

                    // Releasing the previous recognizer first keeps a repeated startRecording from
                    // leaving two sessions alive.
                    destroyRecording();
                    recognizerWrapper = new SpeechRecognizerWrapper();
                    recognizerWrapper.doInit(jsonObject);

                    // The session receives the raw params string, while doInit received the parsed
                    // object built from the same text.
                    recognizerWrapper.stepUpRecognizerSession(params, new SpeechRecognizerWrapper.RecognizerCallback() {
                        @Override
                        public void onEventCall(String event, String params) {
                            try {
                                // Each event payload is parsed as JSON and pushed through the
                                // kept-alive callback. A payload that fails to parse is dropped
                                // without notifying JS.
                                JSONObject data = JSONObject.parseObject(params);
                                JSAPIUtil.callbackSuccessAndKeepAlive(callbackContext, data);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onException(String errorInfo) {
                            JSAPIUtil.callbackfail(callbackContext, errorInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shuts down the speech session before destroying the wrapper. With no active recognizer
     * nothing happens, and no callback is sent either way.
     */
    private void endRecording(final WVCallBackContext callbackContext) {
        if (recognizerWrapper != null) {
            recognizerWrapper.shutDownSpeechSession();

            destroyRecording();
        }
    }

    /**
     * Safe to call repeatedly: the null check plus resetting to null makes later calls no-ops.
     */
    private void destroyRecording() {
        if (recognizerWrapper != null) {
            recognizerWrapper.doDestroy();

            recognizerWrapper = null;
        }
    }

    /**
     * Set in the observer's onPause and read in onResume, so the permission re-check runs only on
     * a resume that follows leaving the activity.
     */
    private boolean go2PermissionSettingPage = false;
    /**
     * Observer registered on the activity's lifecycle while waiting for the user to return from
     * settings; at most one is held.
     */
    private LifecycleObserver recordPageLifeCycleObserver;

    /**
     * Runs grantedRunnable once permission is available, otherwise sends "No audio record
     * permission!" to JS. Every outcome is posted through Handler_ instead of running inline in
     * the permission callback.
     */
    private void requestAudioRecordPermission(final WVCallBackContext callbackContext, final Runnable grantedRunnable) {
        final Activity activity = ApmManager.getTopActivity();
        // Without a live top activity no prompt can be shown, so the request fails at once.
        if (activity == null || activity.isFinishing()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JSAPIUtil.callbackfail(callbackContext, "No audio record permission!");
                }
            });
        } else {
            PermissionHelper.buildPermissionTask(activity, permissions).setDescStr("“示例应用”想申请设置录音权限").setCancellable(true).setAcePermissionRequestCallback(new AcePermissionRequestCallback() {
                @Override
                public void onPermissionSuccess(String permission) {
                    Handler_.getInstance().post(grantedRunnable);
                }

                @Override
                public void onPermissionFail(String permission) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            JSAPIUtil.callbackfail(callbackContext, "No audio record permission!");
                        }
                    });
                }

                @Override
                public void onPermissionDisable(String permission) {
                    // This branch sends no callback to JS; it only opens the prompt that leads to
                    // the settings screen.
                    PermissionHelper.requestPermissionViaSettingScreen(activity, "当前功能需要获取录音权限，需要去设置中打开", true, false);
                }

                @Override
                public void onPermissionCancel(String permission) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            JSAPIUtil.callbackfail(callbackContext, "No audio record permission!");
                        }
                    });
                }

                @Override
                public void onPermissionGo2Setting(String permission) {
                    // Only a ComponentActivity exposes the Lifecycle used here; other activities
                    // get no observer, so JS receives no result from this path.
                    if (activity != null && activity instanceof ComponentActivity) {
                        if (!activity.isFinishing()) {
                            // Any earlier observer is removed first so repeated trips to settings
                            // never stack observers.
                            if (recordPageLifeCycleObserver != null) {
                                ((ComponentActivity) activity).getLifecycle().removeObserver(recordPageLifeCycleObserver);
                                recordPageLifeCycleObserver = null;
                            }

                            // re-check the permission when the user comes back from the settings screen
                            recordPageLifeCycleObserver = new DefaultLifecycleObserver() {
                                @Override
                                public void onResume(@NonNull LifecycleOwner owner) {
                                    // A resume that arrives before any pause is ignored, because
                                    // the flag is set only in onPause. The check therefore runs on
                                    // the first return after leaving the activity.
                                    if (go2PermissionSettingPage) {
                                        // Re-checks with ActivityCompat because the outcome of the
                                        // settings visit is reported only through this lifecycle.
                                        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                                            Handler_.getInstance().post(grantedRunnable);
                                        } else {
                                            Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JSAPIUtil.callbackfail(callbackContext, "No audio record permission!");
                                                }
                                            });
                                        }

                                        // Clearing the flag and unregistering makes the re-check
                                        // happen once per trip to settings.
                                        go2PermissionSettingPage = false;

                                        if (recordPageLifeCycleObserver != null) {
                                            ((ComponentActivity) activity).getLifecycle().removeObserver(recordPageLifeCycleObserver);
                                            recordPageLifeCycleObserver = null;
                                        }
                                    }
                                }

                                @Override
                                public void onPause(@NonNull LifecycleOwner owner) {
                                    // The observer null check keeps a pause after cleanup from
                                    // setting the flag again.
                                    if (recordPageLifeCycleObserver != null) {
                                        go2PermissionSettingPage = true;
                                    }
                                }

                                @Override
                                public void onDestroy(@NonNull LifecycleOwner owner) {
                                    // Unregisters on destroy so the observer does not keep the
                                    // destroyed activity reachable through this plugin.
                                    if (recordPageLifeCycleObserver != null) {
                                        ((ComponentActivity) activity).getLifecycle().removeObserver(recordPageLifeCycleObserver);
                                        recordPageLifeCycleObserver = null;
                                    }
                                }
                            };

                            ((ComponentActivity) activity).getLifecycle().addObserver(recordPageLifeCycleObserver);
                        } else {
                            // When the activity is finishing, only a stale observer is dropped and
                            // no new one is registered.
                            if (recordPageLifeCycleObserver != null) {
                                ((ComponentActivity) activity).getLifecycle().removeObserver(recordPageLifeCycleObserver);
                                recordPageLifeCycleObserver = null;
                            }
                        }
                    }
                }
            }).execute();
        }
    }
}
