/*
 * Keeps the app's launch state and timing in one shared instance and sends named custom tracking
 * events built from that state. Setters fill fields such as the cold flag, awake id, flow id,
 * first-launch string and reappear flag. buildCommonParams copies those fields into a new map for
 * each event, and each report method adds its own keys before passing the map to
 * DataTrack.customEvent. Navigate-type request reports and the nav start and end calls also drive
 * LandingTracker. Every method first asks the hot-patch hook whether it handles that method's id
 * string, and if so hands the call over and skips its own body.
 */
package app.telmelin;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.landing.LandingTracker;

import java.util.HashMap;

import launch.InteractiveLaunchRegistry;
import logging.AppLog;
import service.ServiceLocator;

public final class TelmeLin {

    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built instance.
     */
    public static volatile TelmeLin instance = null;

    /**
     * Both times are epoch milliseconds from System.currentTimeMillis. recordStartTime sets
     * startTime and markEndTime sets endTime, and both stay 0 until then.
     */
    public long startTime;
    public long endTime;
    /**
     * Starts true, so events report a cold launch until setCold(false) is called.
     */
    public boolean cold = true;
    public boolean interactive;
    /**
     * Added to events and to the landing properties only when it is neither null nor empty.
     */
    public String awakeId;
    public String flowId;
    public boolean reappear = false;
    /**
     * Stored as text because it goes straight into the isAppFirstLaunch event parameter.
     * setFirstLaunch turns the boolean into "true" or "false".
     */
    public String firstLaunch = "false";
    /**
     * Starts at 0, so the first reportAppLaunch always passes its 2-second check, since the
     * current time minus 0 is far above 2000.
     */
    public long lastLaunchTime;

    public TelmeLin() {
        DimensionValueSet.create();
    }

    public static TelmeLin getInstance() {
        // The hook is read into a local once, so the support check and the dispatch use the same
        // reference even if the static field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        // Each method passes its own id string. When the hook supports it, the hook's return value
        // is cast and returned in place of the code below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TelmeLin) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TelmeLin.class) {
                if (instance == null) {
                    instance = new TelmeLin();
                }
            }
        }
        return instance;
    }

    public final void recordStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        startTime = System.currentTimeMillis();
    }

    public final long getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Long) surgeon.surgeon$dispatch("14", new Object[]{this})).longValue();
        }
        return startTime;
    }

    public final long markEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Long) surgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        // Returns the same value it stores, so the caller gets the end stamp without a second
        // call.
        endTime = System.currentTimeMillis();
        return endTime;
    }

    public final long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Long) surgeon.surgeon$dispatch("16", new Object[]{this})).longValue();
        }
        // Only meaningful after both recordStartTime and markEndTime. With a start of 1000 and an
        // end of 1500 it returns 500, but if markEndTime was never called, endTime is 0 and the
        // result is negative.
        return endTime - startTime;
    }

    public final long getElapsedTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Long) surgeon.surgeon$dispatch("17", new Object[]{this})).longValue();
        }
        // Measured against the live clock rather than endTime. If recordStartTime was never
        // called, startTime is 0 and this returns the full epoch time.
        return System.currentTimeMillis() - startTime;
    }

    public final void stampCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
    }

    public final void stampResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
    }

    public final void stampPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
    }

    public final void stampLaunch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
    }

    public final void stampRender() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
        System.currentTimeMillis();
    }

    public final void stampDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
        System.currentTimeMillis();
    }

    public final void stampReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
        System.currentTimeMillis();
    }

    public final void stampStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
    }

    public final void reportNavStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
        // Both properties are added before onNavStart is called, and is_cold comes from isCold, so
        // a patched isCold also changes what is sent here.
        if (!TextUtils.isEmpty(awakeId)) {
            LandingTracker.instance().addProperty("awake_id", awakeId);
        }
        LandingTracker.instance().addProperty("is_cold", isCold());
        LandingTracker.instance().onNavStart();
    }

    public final void reportNavEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        long stamp = System.currentTimeMillis();
        // Pairs with reportNavStart. Nothing here checks that a nav start was reported first.
        LandingTracker.instance().onNavEnd();
    }

    public final void setAwakeId(String awakeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, awakeId});
            return;
        }
        this.awakeId = awakeId;
    }

    public final void setCold(boolean cold2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(cold2)});
            return;
        }
        this.cold = cold2;
    }

    public final void setInteractive(boolean interactive2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(interactive2)});
            return;
        }
        this.interactive = interactive2;
    }

    public final void setFlowId(String flowId2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, flowId2});
            return;
        }
        this.flowId = flowId2;
    }

    public final boolean isCold() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return cold;
    }

    public final boolean isInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return interactive;
    }

    private void log(String key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, key, Double.valueOf(value)});
            return;
        }
        // Writes a debug line tagged "TelmeLin" in the form "key : value", for example "cost :
        // 12.5".
        AppLog.logDebug("TelmeLin", key + " : " + value);
    }

    public final void setFirstLaunch(boolean firstLaunch2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(firstLaunch2)});
            return;
        }
        // For example, true is stored as "true", which buildCommonParams later sends unchanged.
        this.firstLaunch = String.valueOf(firstLaunch2);
    }

    public final String getFirstLaunch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return firstLaunch;
    }

    public final boolean isReappear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return reappear;
    }

    public final void setReappear(boolean reappear2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(reappear2)});
            return;
        }
        this.reappear = reappear2;
    }

    public final void reportClipboardEnd(boolean isReappear) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, Boolean.valueOf(isReappear)});
            return;
        }
        // The isReappear value sent comes from the argument, not from the reappear field that
        // setReappear sets.
        HashMap<String, String> params = buildCommonParams();
        params.put("isReappear", String.valueOf(isReappear));
        DataTrack.getInstance().customEvent((String) null, "amug_app_clipboard_end", params);
    }

    public final void reportClipboardStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this});
            return;
        }
        DataTrack.getInstance().customEvent((String) null, "amug_app_clipboard_start", buildCommonParams());
    }

    public final void reportClipboardPlanNum(String clipContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            surgeon.surgeon$dispatch("45", new Object[]{this, clipContext});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        // A null clipContext is stored as a null value, because HashMap allows null values.
        params.put("clipContext", clipContext);
        DataTrack.getInstance().customEvent((String) null, "amug_app_clipboard_plan_num", params);
    }

    public final void reportAppLaunch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this});
            return;
        }
        // Ignore launches reported within 2 seconds of the previous one
        if (System.currentTimeMillis() - lastLaunchTime > 2000) {
            // Sent only when more than 2000 ms have passed since lastLaunchTime. For example, with
            // lastLaunchTime at 10000, a call at 11500 gives 1500 and sends nothing.
            HashMap<String, String> params = buildCommonParams();
            if (isCold()) {
                // On a cold launch this replaces the build-time currentTime with the recorded
                // startTime. It is 0 if recordStartTime has not run.
                params.put("currentTime", String.valueOf(startTime));
                // A new callback is registered on every cold launch event that passes the time
                // check. Only onLaunchInteractive does any work without a patch, and it sends the
                // interactive event.
                InteractiveLaunchRegistry.getInstance().addCallback((InteractiveCallback) new InteractiveCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onLaunchInteractive() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // TelmeLin.this is the instance that registered the callback, so the
                        // interactive event uses that instance's state as it is when the callback
                        // fires.
                        TelmeLin.this.reportLaunchInteractive();
                    }

                    @Override
                    public final void onLaunchSKIInteractive() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                    }

                    @Override
                    public final void onLaunchCompleted() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                    }
                });
            }
            // Sent for both cold and warm launches; only the cold case adds the callback and the
            // startTime override.
            DataTrack.getInstance().customEvent((String) null, "amug_app_launch", params);
            // Updated only after an event is actually sent, so a skipped call does not push the
            // 2-second window forward.
            lastLaunchTime = System.currentTimeMillis();
        }
    }

    public final void reportLaunchInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        DataTrack.getInstance().customEvent((String) null, "amug_app_launch_interactive", buildCommonParams());
    }

    public final void reportLaunchLogin(String linkUrl, boolean isNeedForceLogin, String flowUrl, String type, boolean isNeedLogin, boolean isLogin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, linkUrl, flowUrl, Boolean.valueOf(isNeedForceLogin), Boolean.valueOf(isNeedLogin), Boolean.valueOf(isLogin), type});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        // Null strings such as linkUrl, flowUrl or type are stored as null values rather than
        // being skipped. The three flags are sent as "true" or "false".
        params.put("linkUrl", linkUrl);
        params.put("flowUrl", flowUrl);
        params.put("isNeedForceLogin", String.valueOf(isNeedForceLogin));
        params.put("isNeedLogin", String.valueOf(isNeedLogin));
        params.put("isLogin", String.valueOf(isLogin));
        params.put("type", type);
        DataTrack.getInstance().customEvent((String) null, "amug_app_launch_login", params);
    }

    public final void reportLaunchLoginResult(String linkUrl, String type, boolean isNeedForceLogin, boolean loginResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, linkUrl, Boolean.valueOf(isNeedForceLogin), Boolean.valueOf(loginResult), type});
            return;
        }
        // Carries the login outcome for the same linkUrl and type as reportLaunchLogin, with
        // loginResult as text.
        HashMap<String, String> params = buildCommonParams();
        params.put("linkUrl", linkUrl);
        params.put("isNeedForceLogin", String.valueOf(isNeedForceLogin));
        params.put("loginResult", String.valueOf(loginResult));
        params.put("type", type);
        DataTrack.getInstance().customEvent((String) null, "amug_app_launch_login_result", params);
    }

    public final void reportNavigate(String linkUrl, boolean isNewTraffic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, linkUrl, Boolean.valueOf(isNewTraffic)});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("linkUrl", linkUrl);
        // isNewTraffic is sent as "true" or "false" alongside the common parameters.
        params.put("isNewTraffic", String.valueOf(isNewTraffic));
        DataTrack.getInstance().customEvent((String) null, "amug_app_launch_navigate", params);
    }

    public final void reportLaunchUrl(String launchUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, launchUrl});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        // linkUrl is left out when launchUrl is null or empty, unlike the other reports, which
        // store whatever they are given.
        if (!TextUtils.isEmpty(launchUrl)) {
            params.put("linkUrl", launchUrl);
        }
        DataTrack.getInstance().customEvent((String) null, "amug_app_launch_url", params);
    }

    public final void reportLocalNavigate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        DataTrack.getInstance().customEvent((String) null, "amug_app_local_navigate", buildCommonParams());
    }

    public final void reportRequestEnd(String type, String url, boolean ret) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon.surgeon$dispatch("39", new Object[]{this, type, url, Boolean.valueOf(ret)});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("type", type);
        params.put("linkUrl", url);
        params.put("success", String.valueOf(ret));
        DataTrack.getInstance().customEvent((String) null, "amug_app_request_end", params);
        // Calling equals on the literal keeps a null type from throwing; a null type simply skips
        // the landing calls.
        if ("navigate".equals(type)) {
            // onRequestEnd runs for every navigate request. finish is called with 2 only when the
            // request failed.
            LandingTracker.instance().onRequestEnd();
            if (!ret) {
                LandingTracker.instance().finish(2);
            }
        }
    }

    public final void reportRequestStart(String type, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, type, url});
            return;
        }
        // Final so the delayed Runnable can capture it. Each call gets its own map from
        // buildCommonParams, so pending runnables never share a map.
        final HashMap<String, String> params = buildCommonParams();
        params.put("type", type);
        params.put("linkUrl", url);
        // The event is posted to run 2000 ms later rather than sent at once. Any other keys would
        // have to be added before the post to be sure of appearing.
        Handler_.a(false).postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // flowId is read when the runnable runs, not when the request started, so a flowId
                // set within the 2 seconds is included. This put replaces the flowId from
                // buildCommonParams and may store null.
                params.put("flowId", TelmeLin.this.flowId);
                DataTrack.getInstance().customEvent((String) null, "amug_app_request_start", params);
            }
        }, 2000);
        // The landing calls run at once, before the delayed event is sent.
        if ("navigate".equals(type)) {
            LandingTracker.instance().onRequestStart();
            // The login state is read from AliMemberService through ServiceLocator at the moment
            // the request starts.
            LandingTracker.instance().addProperty("is_login_gateway", ServiceLocator.get(AliMemberService.class).isLogin());
        }
    }

    public final void reportShareNavigate(String navigateUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, navigateUrl});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("navigateUrl", navigateUrl);
        DataTrack.getInstance().customEvent((String) null, "amug_app_share_navigate", params);
    }

    public final void reportSharePop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this});
            return;
        }
        DataTrack.getInstance().customEvent((String) null, "amug_app_share_pop", buildCommonParams());
    }

    public final void reportShareRequestEnd(boolean ret) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            surgeon.surgeon$dispatch("47", new Object[]{this, Boolean.valueOf(ret)});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        // success is sent as "true" or "false".
        params.put("success", String.valueOf(ret));
        DataTrack.getInstance().customEvent((String) null, "amug_app_share_request_end", params);
    }

    public final void reportShareRequestStart(String tokenType, String token) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, tokenType, token});
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("tokenType", tokenType);
        // Both values are stored as given; nulls become null values in the map.
        params.put("token", token);
        DataTrack.getInstance().customEvent((String) null, "amug_app_share_request_start", params);
    }

    public final HashMap<String, String> buildCommonParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            return (HashMap) surgeon.surgeon$dispatch("50", new Object[]{this});
        }
        // A new map is built on every call, so callers can add keys without changing other events.
        HashMap<String, String> params = new HashMap<>();
        params.put("isAppFirstLaunch", firstLaunch);
        // The key is spelled "isClod" here and sent with the cold field as "true" or "false".
        params.put("isClod", String.valueOf(cold));
        // Stamped when the map is built; reportAppLaunch overwrites it with startTime for cold
        // launches.
        params.put("currentTime", String.valueOf(System.currentTimeMillis()));
        // preChannelId comes from AppUtil.getPreloadId for the current application.
        params.put("preChannelId", AppUtil.getPreloadId(AppUtil.getApplication()));
        // awakeId and flowId are added only when neither null nor empty, so events sent before the
        // setters run lack these keys.
        if (!TextUtils.isEmpty(awakeId)) {
            params.put("awakeId", awakeId);
        }
        if (!TextUtils.isEmpty(flowId)) {
            params.put("flowId", flowId);
        }
        return params;
    }
}
