/*
 * Runs a fixed set of environment and SDK detectors in the background once a mini app starts
 * successfully. If any detector does not report exactly "SUCCESS" and the start context is an
 * Activity, an animated floating ball is added to that Activity's window. Tapping the ball opens
 * TriverEnvAnalyzerActivity with every collected result. Detection runs on a worker thread, while
 * all view work is posted back to the main thread.
 */
package com.alibaba.triver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.tools.FloatViewUtil;
import com.alibaba.triver.tools.TriverEnvAnalyzerActivity;
import com.alibaba.triver.tools.detector.ARCameraDetector;
import com.alibaba.triver.tools.detector.AriverEnvDetector;
import com.alibaba.triver.tools.detector.AriverSDKDetector;
import com.alibaba.triver.tools.detector.CanvasDetector;
import com.alibaba.triver.tools.detector.Detector;
import com.alibaba.triver.tools.detector.EbizDetector;
import com.alibaba.triver.tools.detector.ImageDetector;
import com.alibaba.triver.tools.detector.LiveDetector;
import com.alibaba.triver.tools.detector.LocationDetector;
import com.alibaba.triver.tools.detector.LoginEnvDetector;
import com.alibaba.triver.tools.detector.LoginSDKDetector;
import com.alibaba.triver.tools.detector.MTOPEnvDetector;
import com.alibaba.triver.tools.detector.MTOPSDKDetector;
import com.alibaba.triver.tools.detector.MapDetector;
import com.alibaba.triver.tools.detector.NetworkEnvDetector;
import com.alibaba.triver.tools.detector.NetworkSDKDetector;
import com.alibaba.triver.tools.detector.OrangeEnvDetector;
import com.alibaba.triver.tools.detector.OrangeSDKDetector;
import com.alibaba.triver.tools.detector.PhenixEnvDetector;
import com.alibaba.triver.tools.detector.PhenixSDKDetector;
import com.alibaba.triver.tools.detector.SecurityGuardDetector;
import com.alibaba.triver.tools.detector.SecurityGuardEnvDetector;
import com.alibaba.triver.tools.detector.TLogEnvDetector;
import com.alibaba.triver.tools.detector.TLogSDKDetector;
import com.alibaba.triver.tools.detector.TriverDetector;
import com.alibaba.triver.tools.detector.UserTrackDetector;
import com.alibaba.triver.tools.detector.UserTrackEnvDetector;
import com.alibaba.triver.tools.detector.WeexComponentDetector;
import com.alibaba.triver.tools.detector.WeexDetector;
import com.alibaba.triver.tools.detector.ZenlarexDetector;
import com.alibaba.triver.tools.detector.ZenlarexEnvDetector;
import com.alibaba.triver.tools.detector.TelvoTecDetector;
import com.alibaba.triver.tools.detector.TelvoTecEnvDetector;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class TRiverToolsExtension implements TriverAnalyticsPoint {

    private static final String TAG = "TRiverToolsExtension";

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public boolean onStart(Context context, Bundle bundle) {
        return true;
    }

    /**
     * Returns at once after scheduling; the detectors and any UI changes run later, so the caller
     * is never blocked by detection.
     */
    @Override
    public void onStartSuccess(Context context, Bundle data) {
        // Detection runs on the URGENT executor instead of the calling thread, because each
        // detector may query SDK state.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                // Insertion order sets the order of the results list that the analyzer screen
                // receives; to add a check, append a new detector here.
                List<Detector> detectors = new ArrayList<Detector>();

                detectors.add(new ARCameraDetector());
                detectors.add(new AriverEnvDetector());
                detectors.add(new AriverSDKDetector());
                detectors.add(new CanvasDetector());
                detectors.add(new EbizDetector());
                detectors.add(new ImageDetector());
                detectors.add(new LiveDetector());
                detectors.add(new LocationDetector());
                detectors.add(new LoginEnvDetector());
                detectors.add(new LoginSDKDetector());
                detectors.add(new MapDetector());
                detectors.add(new MTOPEnvDetector());
                detectors.add(new MTOPSDKDetector());
                detectors.add(new NetworkSDKDetector());
                detectors.add(new NetworkEnvDetector());
                detectors.add(new OrangeSDKDetector());
                detectors.add(new OrangeEnvDetector());
                detectors.add(new PhenixSDKDetector());
                detectors.add(new PhenixEnvDetector());
                detectors.add(new SecurityGuardDetector());
                detectors.add(new SecurityGuardEnvDetector());
                detectors.add(new TLogEnvDetector());
                detectors.add(new TLogSDKDetector());
                detectors.add(new TriverDetector());
                detectors.add(new UserTrackDetector());
                detectors.add(new UserTrackEnvDetector());
                detectors.add(new WeexComponentDetector());
                detectors.add(new WeexDetector());
                detectors.add(new ZenlarexDetector());
                detectors.add(new ZenlarexEnvDetector());
                detectors.add(new TelvoTecDetector());
                detectors.add(new TelvoTecEnvDetector());

                // Starts true and only ever moves to false, so a single failing detector is enough
                // to show the floating ball.
                boolean noError = true;
                // Declared final because the click listener reads it later; the list is complete
                // before the UI runnable is posted, so a tap always sees every result.
                final ArrayList<Detector.Result> results = new ArrayList<Detector.Result>();
                // Every detector runs even after one fails, so each result is collected. Each
                // detector's detect must run before its getResult.
                for(Detector detector :  detectors){
                    detector.detect(context);
                    results.add(detector.getResult());
                    // Any code other than exactly "SUCCESS", including null, "FAIL_INIT" or
                    // "Exception", counts as an error.
                    if(!TextUtils.equals(detector.getResult().code, "SUCCESS")){
                        noError = false;
                    }
                }

                // The ball is attached to an Activity's decor view, so nothing is shown when the
                // context is not an Activity, and the results are then dropped.
                if(!noError && context instanceof Activity){
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The ball is inflated from triver_env_floatball with the
                                // application context and added on top of the host Activity's
                                // decor view.
                                FloatViewUtil.createEnvFloatView((RVProxy.get(RVEnvironmentService.class).getApplicationContext()), R.layout.triver_env_floatball, (ViewGroup) ((Activity) context).getWindow().getDecorView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, TriverEnvAnalyzerActivity.class);
                                        // ArrayList is Serializable, so the whole results list is
                                        // passed as one Serializable extra.
                                        intent.putExtra("results", results);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });

                                // Relies on the inflated layout holding a view with id
                                // env_floatball; if it is missing, the null reference throws and
                                // is logged by the catch below.
                                ImageView customSplashImage = (ImageView) ((ViewGroup) ((Activity) context).getWindow().getDecorView()).findViewById(R.id.env_floatball);
                                customSplashImage.setBackgroundResource(R.drawable.triver_float_ball_anim);
                                // The cast holds only while triver_float_ball_anim is an animation
                                // drawable; a different drawable throws ClassCastException, which
                                // is caught and logged.
                                final AnimationDrawable animationDrawable  = (AnimationDrawable) customSplashImage.getBackground();
                                // Starts the animation 1000 ms later on the main thread, after the
                                // ball has been attached.
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationDrawable.start();
                                    }
                                }, 1000);
                            }catch (Throwable t){
                                // Any failure while building the ball is only logged as a warning,
                                // so the host page keeps running without it.
                                RVLogger.w(TAG, Log.getStackTraceString(t));
                            }

                        }
                    });
                }
            }
        });
    }
}
