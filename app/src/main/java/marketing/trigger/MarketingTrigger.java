/*
 * Decides, each time the app reaches a named place, which stored marketing activities to open. For
 * every activity from MarketingActivityStore it walks the conditions and skips any that is
 * inactive, out of time or of a non-matching scene. A condition needing no server check opens the
 * link at once; one that does sends a TriggerApi request, and its TriggerResponseListener may open
 * the link later. One AtomicBoolean per activity is shared by the direct path and all that
 * activity's listeners, so its link opens at most once per call.
 */
package marketing.trigger;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.nav.IMarketingTrigger;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;
import com.alibaba.wireless.v5.marketing.data.ConditionInfo;

import locate.LocateClient;
import app.marketing.TriggerApi;
import app.nav2.NavRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 营销活动触发器
 */
final public class MarketingTrigger implements IMarketingTrigger {

    public static MarketingTrigger instance = null;

    public static MarketingTrigger getInstance() {
        if (instance == null) {
            instance = new MarketingTrigger();
        }
        return instance;
    }

    @Override
    public void triggerActivity(String place) {
        triggerActivity(AppUtil.getApplication(), place);
    }

    @Override
    public void triggerActivity(Context context, String place) {
        List<ActivityInfo> list = MarketingActivityStore.getInstance().getActivities();
        if (list == null) {
            return;
        }
        for (ActivityInfo activityInfo : list) {
            List<ConditionInfo> conditionInfos = activityInfo.getConditions();
            // A fresh flag per activity, so different activities can each open their own link in
            // one call.
            AtomicBoolean opened = new AtomicBoolean(false);
            for (ConditionInfo conditionInfo : conditionInfos) {
                boolean justOpenLink = false;

                long time = TimeStampManager.getServerTime();
                // Each break leaves the block early; only the no-API exit sets justOpenLink, so
                // every other exit just moves on to the next condition.
                BACK_2_MAIN:
                {
                    if (!conditionInfo.isActive()) {
                        // 活动条件未激活；
                        break BACK_2_MAIN;
                    }
                    // Bounds are inclusive: a condition is live when start <= server time <= end,
                    // measured by server time rather than the device clock.
                    if (conditionInfo.getStartTime() > time || conditionInfo.getEndTime() < time) {
                        // 不在活动的有效期范围内；
                        break BACK_2_MAIN;
                    }
                    String reg = conditionInfo.getScene();
                    if (!isMatch(place, reg)) {
                        // 本场景不能用于接受此营销活动；
                        break BACK_2_MAIN;
                    }
                    if (!conditionInfo.isNeedApi()) {
                        justOpenLink = true;
                        break BACK_2_MAIN;
                    }

                    Long activityId = activityInfo.getId();
                    Long conditionId = conditionInfo.getId();
                    Map<String, Object> params = getParams(place);
                    // The request is asynchronous and the loop carries on, so several conditions
                    // of one activity can each send one; the shared flag lets only the first
                    // positive reply open the link.
                    TriggerApi.fetchTrigger(activityId, conditionId, params, new TriggerResponseListener(this, activityInfo, place, opened));
                }
                if (justOpenLink) {
                    if (opened.compareAndSet(false, true)) {
                        openActivityLink(activityInfo, place);
                    }
                    // Stops checking this activity's remaining conditions, even when a listener
                    // had already opened the link and the flag refused.
                    break;
                }
            }
        }
    }

    /**
     * 判断是否能接受营销活动
     *
     * @param place  触发时机
     * @param scene 条件代表的场景
     * @return true - 此场景时机满足营销活动条件
     */
    private boolean isMatch(String place, String scene) {
        // Whole-string match: scene "home.*" accepts "homePage" but not "myHome"; the pattern is
        // compiled on every call.
        Pattern pattern = Pattern.compile(scene);
        Matcher matcher = pattern.matcher(place);
        return matcher.matches();
    }

    /**
     * 参与活动参数组装
     */
    private Map<String, Object> getParams(String place) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("place", place);

        // 地理位置
        LocateInfo info = LocateClient.getLocateInfo();
        parameters.put("city", info.getCity());
        return parameters;
    }

    /**
     * 参与活动
     */
    public void openActivityLink(ActivityInfo activityInfo, String place) {
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.getLink())) {
            return;
        }

        String uriStr = getMarketUrl(activityInfo, place);
        Uri uri = Uri.parse(uriStr);
        NavRouter.create(null).navigate(uri);
    }

    private String getMarketUrl(ActivityInfo activityInfo, String place) {
        String uriStr = activityInfo.getLink();
        long activityId = activityInfo.getId();
        if (uriStr.contains("?")) {
            uriStr = uriStr + "&activityId=" + activityId + "&_place_=" + place;
        } else {
            uriStr = uriStr + "?activityId=" + activityId + "&_place_=" + place;
        }
        return uriStr;
    }
}
