/*
 * Activity that shows the face-biometrics flow in a dialog layout. start() puts the
 * BiometricManager into the static ALBiometricsRuntime field and its params into the intent.
 * onCreate reads both back and finishes at once if no manager was stored, so start must be called
 * first. Lifecycle and permission callbacks are forwarded to BiometricsHelper and its step module,
 * with events reported along the way. onDestroy releases the helper and clears the static manager.
 */
package com.alibaba.security.biometrics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.wireless.R;
import com.alibaba.security.biometrics.build.BiometricManager;
import com.alibaba.security.biometrics.build.BiometricsHelper;
import com.alibaba.security.biometrics.build.BiometricsStepModule;
import com.alibaba.security.biometrics.build.CloseClickListener;
import com.alibaba.security.biometrics.build.EventReporter;
import com.alibaba.security.biometrics.build.ViewBinder;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.utils.LocalBroadcastManagerUtils;

/**
 * 人脸核身流程activity页面
 */
public class ALBiometricsDialogActivity extends BaseAlBioActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "ALBiometricsActivity";

    public ALBiometricsParams params;
    public ALBiometricsEventListener eventListener;

    /**
     * 跳转
     *
     * @param context        上下文
     * @param bioManager     生物识别管理器
     */
    public static void start(Context context, BiometricManager bioManager) {
        Intent intent = new Intent(context, ALBiometricsDialogActivity.class);
        // NEW_TASK lets a non-activity context such as an application context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(bioManager != null){
        	intent.putExtra("KEY_FACE_PARAMS", bioManager.getParams());
        }
        // The manager is stored even when it is null, and onCreate then finishes the activity.
        ALBiometricsRuntime.mGlobalAlBiometricManager = bioManager;
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Turns off the exit animation; any error from it is ignored.
            overridePendingTransition(0, 0);
        } catch (Throwable th){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        //没有传递数据，直接返回
        if (intent == null) {
            return;
        }
        // Portrait is requested on every API level except Android O.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The manager comes from the static field that start() sets, not from the intent.
        if (null != ALBiometricsRuntime.mGlobalAlBiometricManager) {
            eventListener = ALBiometricsRuntime.mGlobalAlBiometricManager.getEventListener();
            /**
             * 外部传递数据
             */
            if (intent.hasExtra("KEY_FACE_PARAMS")) {
                //从传参中拿到参数
               params = (ALBiometricsParams) intent.getSerializableExtra("KEY_FACE_PARAMS");
            }
            //参数获取失败，则设为默认值
            if (params == null) {
                // Falls back to default params when the extra is missing or deserializes to null.
                params = new ALBiometricsParams();
            }

            // init must run before attach, and attach before the module lookups below, because
            // those lookups use the helper state it sets up.
            BiometricsHelper.init();
            BiometricsHelper.attach(this, params, ALBiometricsRuntime.mGlobalAlBiometricManager.getConfig(), eventListener);

            View contentView = LayoutInflater.from(this).inflate(R.layout.rp_face_biometrics_dialog,
                    null);
            ALBiometricsDialogParentView parentView = (ALBiometricsDialogParentView) contentView.findViewById(R.id.ll_parent_container);
            parentView.setALBiometricsParams(params);
            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new CloseClickListener(this));
            setContentView(contentView);

            // The step module draws into the dialog's parent view and reports through the same
            // listener given to the helper.
            BiometricsHelper.getModule(BiometricsStepModule.class).attach(this, parentView);
            BiometricsHelper.getModule(BiometricsStepModule.class).setEventListener(eventListener);
            ViewBinder.configureWindow(getWindow(), false);
            Bundle argBundle = new Bundle();
            // Event 10000 records whether step navigation is on, as "1" or "0".
            argBundle.putString("nav", params.stepNav ? "1" : "0");
            EventReporter.getInstance().report("10000", argBundle);
        } else {
            Logging.d(TAG, "onCreate I_ABManager is null");
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Errors from resuming or reporting are logged rather than crashing the activity.
            BiometricsHelper.resume(this);
            EventReporter.getInstance().report("10029", null);
        } catch (Throwable th) {
            Logging.e(TAG, th);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, pausing and reporting here are not wrapped in a try block.
        BiometricsHelper.pause(this);
        EventReporter.getInstance().report("10028", null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Release, then clear the helper, then drop the static manager, so a later launch must
            // go through start() again. Any failure is logged and reported.
            BiometricsHelper.release(this);

            BiometricsHelper.clear();
            ALBiometricsRuntime.mGlobalAlBiometricManager = null;
            LocalBroadcastManagerUtils.dismiss();
            
        } catch (Throwable e){
            Logging.e(TAG, e);
            EventReporter.getInstance().reportError(e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //忽略父类回调中抛出的异常
        try {
            // Exceptions from the superclass are swallowed so the step module still receives the
            // permission result.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable e){

        }
        BiometricsHelper.getModule(BiometricsStepModule.class).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
