/*
 * Handles full face-liveness requests. process checks whether a request matches and otherwise
 * passes it down the chain. doProcess reports failure at once on unsupported devices or failed
 * environment checks. Otherwise it prepares the theme and camera config, registers the inherited
 * CallbackReceiver and launches the liveness activity with the parked AuthContext. dismiss removes
 * that receiver registration and releases the BroadcastManager.
 */
package com.alibaba.security.biometrics.build;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity2;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceLivenessProcessor extends AuthActivityProcessor {
    public FaceLivenessProcessor() {
        LogUtil.debug("FaceLivenessProcessor", "[FaceLivenessProcessor] --version: 2.2.10.39 20190422");
    }

    @Override
    protected boolean matchesAuthType(AuthContext ctx) {
        LogUtil.debug("FaceLivenessProcessor", "[canProcess] run can process ...");
        // An absent K_FACEDETECT_ONLY counts as false and an absent K_ACTION_T as 0. A BIO_FACE
        // request with only default params therefore matches here, not in FaceDetectProcessor.
        return ctx != null
                && ctx.getAuthParams() != null
                && ctx.getAuthType() == AuthContext.AuthType.BIO_FACE
                && !ctx.getAuthParams().getBoolean("K_FACEDETECT_ONLY")
                && ctx.getAuthParams().getInt("K_ACTION_T", 0) == 0;
    }

    @Override
    protected boolean doProcess(final AuthContext ctx) {
        LogUtil.debug("FaceLivenessProcessor", "[doProcess] run do process ...");

        EventReporter.getInstance().init(ctx); // 提前初始化上报
        // On an unsupported device no activity is launched. Events 10000 and 10031 are reported
        // with reason 170, and the callback's onError receives code 170 directly.
        if(!DeviceChecker.isSupported()){
            // 事件：10000
            {
                Bundle performanceTimer  = new Bundle();
                // STEP_NAV is sent here as the string "1" or "0", unlike the int flags in event
                // 10031.
                performanceTimer.putString("nav", ctx.getAuthParams().getBoolean("STEP_NAV", false)?"1":"0");
                performanceTimer.putString("code", "10000");
                performanceTimer.putString("eventId", "10000");
                EventReporter.getInstance().reportEvent("10000", performanceTimer);
            }

            // 事件：10031
            {
                final Bundle resultPageEvent = new Bundle();
                resultPageEvent.putInt("succ", 0);
                resultPageEvent.putInt("reason", 170);
                resultPageEvent.putString("code", "10031");
                resultPageEvent.putString("eventId", "10031");

                resultPageEvent.putInt("retry_tt", 0);
                // The flag lookups are guarded, so a failure there still lets the event and the
                // error callback go out.
                try{
                    resultPageEvent.putInt("time_show_nav", ctx.getAuthParams().getBoolean("STEP_NAV", false)?1:0);
                    resultPageEvent.putInt("time_adj_enable", ctx.getAuthParams().getBoolean("KEY_STEP_ADJUST", true)?1:0);
                }catch(Throwable throwable){
                    LogUtil.error("FaceLivenessProcessor", throwable);
                }
                EventReporter.getInstance().reportEvent("10031",resultPageEvent);
            }

            LogUtil.debug("FaceLivenessProcessor", "... run authCallback.onError ...");
            ctx.getAuthCallback().onError(getContext(), 170, new Bundle());
            LogUtil.debug("FaceLivenessProcessor", "... run authCallback.onError ... end");
        }
        else {

            if (ctx != null && ctx.getAuthParams() != null && ctx.getContext() != null) { // 自动下载主题
                String theme = ctx.getAuthParams().getString("theme", null);
                FaceThemeManager.getInstance().setContext(ctx.getContext());
                // A download starts only when the queue built for the requested theme is
                // non-empty; the calling thread then pauses 150 ms before continuing.
                if (FaceThemeManager.getInstance().buildDownloadQueue(theme).size() > 0) {
                    FaceThemeManager.getInstance().startDownload(FaceThemeManager.themeOrange, 3);
                    try {
                        Thread.sleep(150);
                    } catch (Throwable t) {
                        LogUtil.error("FaceLivenessProcessor", t);
                    }
                }
            }
            // The back-camera config is applied only when the params contain K_BACK_CAMERA_CFG.
            if (ctx != null && ctx.getAuthParams() != null && ctx.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
                DisplayUtil.setBackCameraConfig(ctx.getAuthParams().getString("K_BACK_CAMERA_CFG"));
            } else {
                LogUtil.debug("FaceLivenessProcessor", "... run but no KEY_BACK_CAMERA_CFG");
            }

            // When SHOW_CHECK_DIALOG is false (the default is true), the environment is checked
            // here. On failure the same two events are reported with the checker's error code,
            // onError receives that code, and true is returned without launching the activity.
            if(!ctx.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", true)){
                EnvironmentChecker checker = new AndroidEnvironmentChecker(ctx.getContext());
                if(!checker.check(ctx.getAuthParams())){
                    if(ctx != null && ctx.getAuthCallback() != null) {
                        // 事件：10000
                        {
                            Bundle performanceTimer  = new Bundle();
                            performanceTimer.putString("nav", ctx.getAuthParams().getBoolean("STEP_NAV", false)?"1":"0");
                            performanceTimer.putString("code", "10000");
                            performanceTimer.putString("eventId", "10000");
                            EventReporter.getInstance().reportEvent("10000", performanceTimer);
                        }

                        // 事件：10031
                        {
                            final Bundle resultPageEvent = new Bundle();
                            resultPageEvent.putInt("succ", 0);
                            resultPageEvent.putInt("reason", checker.getErrorCode());
                            resultPageEvent.putString("code", "10031");
                            resultPageEvent.putString("eventId", "10031");

                            resultPageEvent.putInt("retry_tt", 0);
                            try{
                                resultPageEvent.putInt("time_show_nav", ctx.getAuthParams().getBoolean("STEP_NAV", false)?1:0);
                                resultPageEvent.putInt("time_adj_enable", ctx.getAuthParams().getBoolean("KEY_STEP_ADJUST", true)?1:0);
                            }catch(Throwable throwable){
                                LogUtil.error("FaceLivenessProcessor", throwable);
                            }
                            EventReporter.getInstance().reportEvent("10031",resultPageEvent);
                        }


                        LogUtil.debug("FaceLivenessProcessor", "... run authCallback.onError ...");
                        ctx.getAuthCallback().onError(getContext(), checker.getErrorCode(), new Bundle());
                        LogUtil.debug("FaceLivenessProcessor", "... run authCallback.onError ... end");
                    }
                    return true;
                }
            }
            // Repeats the parent's receiver registration, because this override does not call the
            // parent's doProcess.
            if (this.resultReceiver == null) {
                this.resultReceiver = new CallbackReceiver();
                IntentFilter filter = new IntentFilter(this.resultAction);
                BroadcastManager.getInstance(ctx.getContext().getApplicationContext()).registerReceiver(this.resultReceiver, filter);
            }

            ctx.setActualProcessor(this);
            Intent intent = new Intent();
            String clazz = FaceLivenessActivity.class.getName();
            // startNoAffinityAct selects FaceLivenessActivity2; when it is absent,
            // FaceLivenessActivity is launched.
            if(ctx.getAuthParams().getBoolean("startNoAffinityAct", false)){
                clazz = FaceLivenessActivity2.class.getName();
            }
            intent.setClassName(ctx.getContext(), clazz);
            // 268435456 is the value of Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            intent.putExtra("K_PROCESSOR_NAME", this.resultAction);
            // The full auth params also travel in the intent, under KEY_FACE_PARAMS.
            intent.putExtra("KEY_FACE_PARAMS", ctx.getAuthParams());
            // Keyed by the launched class name, the key under which removeAuthContext hands the
            // context over.
            putAuthContext(clazz, ctx);
            this.getContext().startActivity(intent);

        }
        // Every branch returns true, so a matching request is never passed on to the next
        // processor.
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.debug("FaceLivenessProcessor", "[dismiss] start ...");
        if (this.resultReceiver != null) {
            BroadcastManager.getInstance(context.getContext().getApplicationContext()).unregisterReceiver(this.resultReceiver);
            this.resultReceiver = null;
            BroadcastManager.release();
        }
        LogUtil.debug("FaceLivenessProcessor", "[dismiss] ... end");
    }

    @Override
    public boolean process(AuthContext ctx) {
        LogUtil.debug("FaceLivenessProcessor", "[process] start ...");
        boolean processed = false;
        if (this.matchesAuthType(ctx)) {
            this.setContext(ctx);
            ctx.setAuthState(AuthContext.AuthState.PROCESSING);
            processed = this.doProcess(ctx);
        }
        if (!processed && this.getNext() != null) {
            LogUtil.debug("FaceLivenessProcessor", "... has next processor");
            processed = this.getNext().process(ctx);
            LogUtil.debug("FaceLivenessProcessor", "[process] ... end --processed: " + processed);
        } else {
            LogUtil.debug("FaceLivenessProcessor", "[process] ... end --processed: " + processed);
        }

        return processed;
    }
}
