/*
 * Holds the marketing activities parsed from the JSON array stored in common preferences under
 * marketing_activity_info. getInstance creates the single instance lazily and without
 * synchronization, and the list is never reloaded afterwards. MarketingTrigger reads it on every
 * trigger.
 */
package marketing.trigger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;

import java.util.List;

/**
 * @description: 营销活动仓库
 */
public final class MarketingActivityStore {

    public static MarketingActivityStore instance = null;
    public final List<ActivityInfo> infos;

    public static MarketingActivityStore getInstance() {
        if (instance == null) {
            instance = new MarketingActivityStore();
        }
        return instance;
    }

    public MarketingActivityStore() {
        String text = CommonPreferences.getInstance(AppUtil.getApplication()).getString("marketing_activity_info");
        if (TextUtils.isEmpty(text)) {
            // A missing or empty value leaves the list null, which callers must check.
            infos = null;
        } else {
            infos = JSON.parseArray(text, ActivityInfo.class);
        }
    }

    public final List<ActivityInfo> getActivities() {
        return infos;
    }
}
