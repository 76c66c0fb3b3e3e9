package marketing.trigger;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponse;
import com.alibaba.wireless.v5.marketing.request.GetTriggerResponseData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: 监听营销活动触发响应
 */
public final class TriggerResponseListener implements NetDataListener {

    public final MarketingTrigger trigger;

    /**
     * 被触发的营销活动
     */
    public final ActivityInfo activityInfo;

    /**
     * 触发地点
     */
    public final String place;

    /**
     * Shared by the activity's conditions in one trigger, so its link opens once.
     */
    public final AtomicBoolean opened;

    public TriggerResponseListener(MarketingTrigger trigger, ActivityInfo activityInfo, String place, AtomicBoolean opened) {
        this.trigger = trigger;
        this.activityInfo = activityInfo;
        this.place = place;
        this.opened = opened;
    }

    /**
     * Opens the activity link only when the server result is true and the link has not been opened
     * in this trigger yet; any null layer makes it quietly do nothing.
     */
    @Override
    public void onDataArrive(NetResult result) {
        if (result == null) {
            return;
        }

        // The cast assumes the request was made for a GetTriggerResponse.
        GetTriggerResponse response = (GetTriggerResponse) result.getData();
        if (response == null) {
            return;
        }

        GetTriggerResponseData data = response.getData();
        if (data == null) {
            return;
        }

        if (data.isResult() && opened.compareAndSet(false, true)) {
            trigger.openActivityLink(activityInfo, place);
        }
    }

    /**
     * Progress updates are not used.
     */
    @Override
    public void onProgress(String state, int progress, int total) {

    }
}
