/*
 * Launcher proxy page that initialises the app and then runs the inherited link check. onCreate
 * marks the page entered; onResume and onNewIntent call check, which records start-up steps in
 * SelneTorImp and runs showPrivacyWindow, which initialises the app, writes the privacy flag into
 * the intent and calls checkAction. When normal start is chosen, onNormalStart publishes the
 * monitor data, lowers the activity count and clears the entered flag, so later resumes skip
 * check.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.valrilor.selnetor.SelneTorImp;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.launch.AliBridgeApplication;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.launch.tracking.hexworkbeanch.HexWorkWebSocketUtils;
import com.alibaba.wireless.performance.monitor.LoadMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LauncherProxyPage extends FlowOpenProxyPage {
    private static transient ISurgeon $surgeonFlag;

    private boolean needShowPrivacy = false;
    /**
     * Set to true once initialisation and checkAction have finished inside showPrivacyWindow.
     */
    public AtomicBoolean isConfirmPrivacyProtocol = new AtomicBoolean(false);

    private Activity mActivity;

    /**
     * Limits the socket reconnect to the first onResume of each instance.
     */
    private boolean isFirstReConnectSocket = true;

    public LauncherProxyPage(Activity activity) {
        // Starts the count at 2; onNormalStart lowers it by one, for example to 1 after a normal
        // start.
        AppUtil.activityCount = 2;
        mActivity = activity;
    }

    /**
     * Static, so shared by every instance: true from onCreate until onNormalStart, and onResume
     * calls check only while it is true.
     */
    private static boolean hasEnteredLauncherPage;

    @Override
    public void onCreate(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }

        super.onCreate(intent);
        hasEnteredLauncherPage = true;
        LoadMonitor.getInstance().getHomeMonitor().loadFrom(this.getClass().getSimpleName());
    }

    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        if (hasEnteredLauncherPage) {
            check(false);
        }
        if (isFirstReConnectSocket) {
            HexWorkWebSocketUtils.getInstance().reConnectSocket();//进入工作站后开启Socket
            isFirstReConnectSocket = false;
        }
    }

    @Override
    public void onNewIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        // check runs before super.onNewIntent sets cold boot to false, so checkAction here still
        // sees the earlier cold-boot value.
        check(true);
        super.onNewIntent();
    }

    @Override
    protected void onNormalStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        onDestroy();
        AppUtil.activityCount--;
        hasEnteredLauncherPage = false;
    }

    protected void check(boolean isNewIntent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, isNewIntent});
            return;
        }

        SelneTorImp.getInstance().start(AppUtil.getApplication());
        //监控应用启动
        dog_read_url(mActivity.getIntent());
        SelneTorImp.getInstance().step("ArchType", "64 bit");
        showPrivacyWindow(mActivity);
        // Set after the privacy window, so the first check writes false into the intent extra and
        // each later check on this instance writes true.
        needShowPrivacy = true;
    }

    private void dog_read_url(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, intent});
            return;
        }

        // A null intent or missing data string is logged as the text "null".
        String url = intent != null && intent.getDataString() != null ? intent.getDataString() : "null";
        SelneTorImp.getInstance().step("LauncherActivity", String.format("url = %s", url));
    }

    private void showPrivacyWindow(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, activity});
            return;
        }

        // Tracking runs only when the application asks for a privacy check; initialisation below
        // runs either way and is recorded as an automatic step.
        if (AliBridgeApplication.needCheckPrivacyProtocol) {
            onAppLaunchPrivacy(activity.getIntent());
        }
        SelneTorImp.getInstance().step("PrivacyDialog", "auto");
        initAndCheckIntent(activity, false);
        isConfirmPrivacyProtocol.set(true);
    }

    private void initAndCheckIntent(Activity activity, boolean needInvokeLifecycleMethod) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity, needInvokeLifecycleMethod});
            return;
        }

        // Initialisation finishes before checkAction starts flows or normal start; the lifecycle
        // replay runs only on request, and the one call in this class passes false.
        AppInitialization.attach();
        AppInitialization.init();
        if (needInvokeLifecycleMethod) {
            AliBridgeApplication application = (AliBridgeApplication) AppUtil.getApplication();
            application.setLostLifecycleActivity(getClass().getName());
            AliReflect.invokeLostActivityLifeCycles(application, activity);
        }
        // Written before checkAction because checkAction reads needShowPrivacy back from this
        // intent.
        activity.getIntent().putExtra("needShowPrivacy", needShowPrivacy);
        checkAction(activity);
        // A failing recommend prefetch is printed and ignored, so the launch continues.
        try {
            V10HomeRepository.getInstance().requestRecommendPrefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onAppLaunchPrivacy(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, intent});
            return;
        }

        String amugUrl = intent.getDataString();
        // A null or empty data string is tracked as "normal launch".
        if (TextUtils.isEmpty(amugUrl) && TextUtils.isEmpty(amugUrl)) {
            amugUrl = "normal launch";
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("amug_url", amugUrl);

        DataTrack.getInstance().customEvent("", "AppLaunchPrivacy", args);
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        super.onDestroy();
    }
}
