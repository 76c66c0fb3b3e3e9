/*
 * Decides, for a scene string, which cached marketing activities to open, and navigates to them.
 * triggerActivity walks the list from MarketingInfoService, installs a fresh navigated flag for
 * each activity and tests its conditions in order through checkCondition, which checks the active
 * state, the server-time window and the scene regex. A condition that passes locally navigates at
 * once. One that needs the server fires MartketingRequestApi.triggerByNet and reports false,
 * leaving navigation to the response. The shared flag lets each activity navigate at most once per
 * trigger, whichever path wins.
 */
package com.alibaba.wireless.v5.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.nav.IMarketingTrigger;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;
import com.alibaba.wireless.v5.marketing.data.ConditionInfo;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponse;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponseData;
import com.alibaba.wireless.v5.marketing.request.MartketingRequestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class MarketingTriggerService implements IMarketingTrigger {
    private static transient ISurgeon $surgeonFlag;
    private static MarketingTriggerService instance;
    /**
     * Per-activity guard: triggerActivity swaps in a new one for every activity, and
     * checkCondition captures the current one for its network callback.
     */
    private AtomicBoolean navigated = new AtomicBoolean(false);

    public static MarketingTriggerService instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MarketingTriggerService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new MarketingTriggerService();
        }
        return instance;
    }

    private MarketingTriggerService() {
    }

    @Override
    public void triggerActivity(String sceneParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sceneParam});
            return;
        }
        triggerActivity(AppUtil.getApplication(), sceneParam);
    }

    @Override
    public void triggerActivity(Context context, String sceneParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context, sceneParam});
            return;
        }
        List<ActivityInfo> list = MarketingInfoService.instance().getActivityInfo();
        // A null list, meaning nothing was cached, triggers nothing.
        if (list != null) {
            for (ActivityInfo info : list) {
                // A new flag per activity means several activities can each navigate in one call;
                // only navigation within a single activity is limited to once.
                navigated = new AtomicBoolean(false);
                for (ConditionInfo condition : info.getConditions()) {
                    // The first condition that passes locally ends this activity's loop.
                    // Conditions needing the server return false, so later conditions are still
                    // tried while the request is in flight.
                    if (checkCondition(info, condition, sceneParam)) {
                        // The set fails if a network response for this activity has already
                        // navigated.
                        if (navigated.compareAndSet(false, true)) {
                            goToActivity(info, sceneParam);
                        }
                        break;
                    }
                }
            }
        }
    }

    private boolean checkCondition(final ActivityInfo activity, ConditionInfo condition, final String place) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, activity, condition, place})).booleanValue();
        }
        // Captured before any early return, so the anonymous listener keeps this activity's flag
        // even after triggerActivity replaces the field for the next activity.
        final AtomicBoolean activityNavigated = navigated;
        // Server time, not the device clock, is compared with the window.
        long currentTimeStampMillons = TimeStampManager.getServerTime();
        //状态是否启用
        if (!condition.isActive()) {
            return false;
        }
        //时间是否满足
        if (condition.getStartTime() > currentTimeStampMillons || condition.getEndTime() < currentTimeStampMillons) {
            return false;
        }
        if (!matchScene(place, condition.getScene())) {
            return false;
        }
        //是否调用接口
        if (condition.isNeedApi()) {
            // The decision arrives later. The listener navigates only when the response data
            // reports a true result and the activity has not already navigated in this trigger,
            // and a null anywhere along that chain drops it silently.
            MartketingRequestApi.triggerByNet(activity.getId(), condition.getId(), generatPersonInfo(place), new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "2")) {
                        listenerSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    if (netResult != null) {
                        GetTriggerResponse getTrggerResponse = (GetTriggerResponse) netResult.getData();
                        if (getTrggerResponse != null) {
                            GetTriggerResponseData getTriggerResponseData = getTrggerResponse.getData();
                            if (getTriggerResponseData != null) {
                                if (getTriggerResponseData.isResult() && activityNavigated.compareAndSet(false, true)) {
                                    goToActivity(activity, place);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                        return;
                    }

                }
            });
            // Returning false keeps triggerActivity from navigating now; only the response can
            // navigate for this condition.
            return false;
        }
        // Every local check passed and no server call is needed, so the caller may navigate at
        // once.
        return true;
    }

    private void goToActivity(ActivityInfo activity, String place) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, activity, place});
            return;
        }
        // A null activity or an empty link makes this a no-op.
        if (activity != null && !TextUtils.isEmpty(activity.getLink())) {
            Uri uri = Uri.parse(disposeUrl(activity, place));
            // Nav.from is given null, so no caller context is passed to the navigation.
            Nav.from(null).to(uri);
        }
    }

    private String disposeUrl(ActivityInfo activityInfo, String place) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, activityInfo, place});
        }
        // Tags the link with the activity id and the place. With id 12 and place home, link page
        // becomes page?activityId=12&_place_=home, and page?x=1 becomes
        // page?x=1&activityId=12&_place_=home. The place is appended as given.
        String url = activityInfo.getLink();
        long activityId = activityInfo.getId();
        String disposed = "";
        if (url.contains("?")) {
            disposed = url + "&activityId=" + activityId + "&_place_=" + place;
        } else {
            disposed = url + "?activityId=" + activityId + "&_place_=" + place;
        }
        return disposed;
    }

    private Map<String, Object> generatPersonInfo(String place) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Map) surgeon.surgeon$dispatch("7", new Object[]{this, place});
        }
        // The city comes from LocateManager's last stored location and is sent together with the
        // place to the server check.
        LocateInfo info = LocateManager.getLastLocation();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("place", place);
        map.put("city", info.getCity());
        return map;
    }

    private boolean matchScene(String place, String condition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, place, condition})).booleanValue();
        }

        // The pattern is compiled on each call. matches() requires the whole place to match, so
        // scene home.* accepts home_top but not my_home.
        Pattern pattern = Pattern.compile(condition);
        if (pattern.matcher(place).matches()) {
            return true;
        }
        return false;
    }
}
