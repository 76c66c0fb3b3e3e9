/*
 * Launch entry activity that reports deep-link opens, decides whether a push-notification tap
 * should go straight to its link, and forwards to the home screen with the original intent. Both
 * onCreate and onNewIntent report the incoming intent before calling the superclass, then install
 * this activity's own EventBus as the shared GrowthTraceEvent bus and subscribe to it. Both finish
 * and onDestroy unsubscribe and clear that shared bus. The isInited flag is set by onNotFlow or
 * the first check pass, so a later check call can finish early instead of rerunning the launcher
 * flow. The last opening date is kept in MsgPreference as a yyyyMMdd string to detect the first
 * push open of each day.
 */
package com.alibaba.wireless.launch;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.notify.GrowthTraceEvent;
import com.alibaba.wireless.util.UrlReporter;
import com.taobao.monitor.impl.data.GlobalStats;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.telmelin.FlowHelper;
import app.nav2.NavRouter;
import app.share.token.ShareConfig;
import logging.AppLog;
import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class LandingActivity extends LauncherActivity {
    /**
     * Set true by onNotFlow on a message jump or by the first check pass; check reads it to tell a
     * repeat call from the first one.
     */
    private boolean isInited = false;
    /**
     * Owned by this activity; it serves as the shared GrowthTraceEvent bus while this activity is
     * registered on it.
     */
    private final EventBus mBus = new EventBus();

    @Override
    public void onNewIntent(Intent intent) {
        reportLinkCall(intent);
        super.onNewIntent(intent);
        // Unlike onCreate, this only installs the bus when none is set; the isRegistered check
        // keeps onEvent from being subscribed twice.
        if (GrowthTraceEvent.getBus() == null) {
            GrowthTraceEvent.setBus(mBus);
        }
        if (GrowthTraceEvent.getBus() != null && !GrowthTraceEvent.getBus().isRegistered(this)) {
            GrowthTraceEvent.getBus().register(this);
        }
    }

    @Override
    public void onNotFlow() {
        // A push tap carrying a link ends the launcher flow here and is marked initialized; any
        // other launch continues the normal flow.
        if (isMessageJump()) {
            isInited = true;
        } else {
            super.onNotFlow();
        }
    }

    private void reportLinkCall(Intent intent) {
        // Only ACTION_VIEW intents with non-null data are reported.
        if (intent == null) return;

        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            final Uri data = intent.getData();
            if (data != null) {
                ShareConfig.parseShareIdFromUrl(data);
                // The package-manager lookup and the request run on a new background thread; any
                // exception is only printed, so a failed report never reaches the launch path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String versionName = null;
                            if (LandingActivity.this.getPackageManager() != null) {
                                PackageInfo packageInfo = LandingActivity.this.getPackageManager().getPackageInfo(
                                        LandingActivity.this.getPackageName(),
                                        0
                                );
                                if (packageInfo != null) {
                                    versionName = packageInfo.versionName;
                                }
                            }
                            // The source is read from the amug_fl_src parameter of the URL nested
                            // in the url parameter; for an inner amug_fl_src of x and a request_id
                            // of 7, the report carries callBoot@x|7.
                            String url = data.getQueryParameter("url");
                            String source = null;
                            if (url != null && Uri.parse(url) != null) {
                                source = Uri.parse(url).getQueryParameter("amug_fl_src");
                            }
                            String requestId = data.getQueryParameter("request_id");
                            UrlReporter.requestUrl("https://gw.example/openapi/param2/1/integration.ad/ug.clientlauchlog/103654?appVersion="+Uri.encode(versionName)+"&url=callBoot@"+Uri.encode(source)+"|"+Uri.encode(requestId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        reportLinkCall(getIntent());
        super.onCreate(savedInstanceState);

        // Always replaces any bus already set, so the newest landing activity receives the events.
        GrowthTraceEvent.setBus(mBus);
        if (GrowthTraceEvent.getBus() != null && !GrowthTraceEvent.getBus().isRegistered(this)) {
            GrowthTraceEvent.getBus().register(this);
        }
    }

    @Override
    public void check(boolean startFromWelcom) {
        // Early-finish path: a repeat check not started from the welcome screen, once the
        // inherited privacy-consent flag is true.
        if (!startFromWelcom && isInited && isConfirmPrivacyProtocol.get()) {
            // The normal start and the valriLor start run only when the first tracked activity
            // reference is a LandingActivity; this activity finishes either way.
            if (ActivityLifecycleManager.getActivityReference().size() > 0 && ((WeakReference) ActivityLifecycleManager.getActivityReference().get(0)).get() instanceof LandingActivity) {
                onNormalStart();
                if (FlowHelper.valriLor != null) {
                    FlowHelper.valriLor.start();
                }
            }

            finish();

        } else {
            // First pass: mark initialized and defer to the launcher's own check.
            isInited = true;
            super.check(startFromWelcom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalStats.hasSplash = true;
    }


    /**
     * 判断是否通知进入
     * 1.记录打开来自IM通知时间
     */
    private boolean isMessageJump() {

        // Push extras are read only when isAgoo is true; the message is marked read only with a
        // channelId, and open_by_push logs only the non-empty values. An exception in this block
        // is swallowed, leaving link as far as it was read.
        String link = null;
        Intent intent = getIntent();
        try {
            if (intent.getBooleanExtra("isAgoo", false)) {
                link = intent.getStringExtra("detailLink");
                String channelId = intent.getStringExtra("channelId");
                String messageId = intent.getStringExtra("messageId");
                boolean isImportant = intent.getBooleanExtra("isImportant", false);
                if (!TextUtils.isEmpty(channelId)) {
                    ServiceLocator.getInstance().getService(IWW.class).messageMarkReaded(channelId, messageId,isImportant);
                }
                HashMap<String, String> args = new HashMap<String, String>();
                if (!TextUtils.isEmpty(link)) {
                    args.put("detailLink", link);
                }
                if (!TextUtils.isEmpty(channelId)) {
                    args.put("channelId", channelId);
                }
                if (!TextUtils.isEmpty(messageId)) {
                    args.put("messageId", messageId);
                }
                DataTrack.getInstance().customEvent("", "open_by_push", args);
            }
        } catch (Exception e) {
        }

        // With a link the method returns true and removes tag_skip; if jump is set it navigates
        // and removes jump so a re-read of this intent finds false. Otherwise, or without a link,
        // today's date is stored.
        if(!TextUtils.isEmpty(link)){
            intent.removeExtra("tag_skip");
            boolean jump = intent.getBooleanExtra("jump", false);
            AppLog.logDebug("V5Home", "jump:" + jump + "::: link:" + link);
            if (jump) {
                traceMsgJump(intent,link);
                NavRouter.create(null).navigate(Uri.parse(link));
                intent.removeExtra("jump");
            } else {
                updateAppDate();
            }
           return true;
        }else
             this.updateAppDate();

        return false;
    }

    private void traceMsgJump(Intent intent, String link) {
        // Elapsed time since the launch_push_time_start extra; a missing or zero value skips the
        // report.
        long time = intent.getLongExtra("launch_push_time_start", 0);
        if (time > 0) {
            long t = System.currentTimeMillis() - time;
            HashMap<String, String> args = e.a("value", String.valueOf(t));
            DataTrack.getInstance().customEvent("", "LunchPushTime", args);
        }

        // first_open_by_push fires only when the stored date is missing or differs from today's
        // string; the date is updated first, so later pushes that same day skip it.
        String appOpenDate = MsgPreference.getInstance(this).getString("appOpenDate", null);
        if (TextUtils.isEmpty(appOpenDate) || !appOpenDate.equals(getNowDateStr())) {
            updateAppDate();
            HashMap<String, String> args = e.a("detailLink", link);
            DataTrack.getInstance().customEvent("", "first_open_by_push", args);
        }
    }

    private void updateAppDate() {
        MsgPreference.getInstance(LandingActivity.this).setString("appOpenDate", getNowDateStr());
    }

    private String getNowDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the eight-digit day string
        // follows local time.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        return format.format(calendar.getTime());
    }

    @Override
    public void goToHome() {
        // Data, action and extras are copied to V5HomeActivity; needAnim and showSplash are added
        // only when the original intent had extras.
        Intent intent = new Intent();
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
            intent.putExtra("needAnim", true);
            intent.putExtra("showSplash", false);

        }
        intent.setClass(this, V5HomeActivity.class);
        IntentPackageAdapter.startActivity(this, intent);
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GrowthTraceEvent growthTraceEvent) {
        // The two actions are checked independently, and each is forwarded only when valriLor is
        // set.
        if (GrowthTraceEvent.Action.EVENT_Page_2001.equals(growthTraceEvent.getAction())) {
            AppLog.logDebug(getSimpleActivityName(), growthTraceEvent.getKey() + ": 2001");
            if (FlowHelper.valriLor != null) FlowHelper.valriLor.onPage2001();
        }
        if (GrowthTraceEvent.Action.EVENT_OFFER_2201.equals(growthTraceEvent.getAction())) {
            AppLog.logDebug(getSimpleActivityName(), growthTraceEvent.getKey() + ": 2201");
            if (FlowHelper.valriLor != null) FlowHelper.valriLor.onOffer2201(growthTraceEvent.getData());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void finish() {
        // Unregistering before super.finish stops events reaching a finishing activity; the repeat
        // call from onDestroy does nothing because unregisterEventBus checks isRegistered.
        unregisterEventBus();
        super.finish();
    }

    private void unregisterEventBus() {
        // The shared bus is cleared only when this activity was registered on it, so the next
        // onCreate or onNewIntent installs a bus again.
        if (GrowthTraceEvent.getBus() != null && GrowthTraceEvent.getBus().isRegistered(this)) {
            GrowthTraceEvent.getBus().unregister(this);
            GrowthTraceEvent.setBus(null);
        }
    }

}
