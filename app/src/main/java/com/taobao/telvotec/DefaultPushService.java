/*
 * Subscribes to SlideLoad push messages by tag and passes them to a PushMessageCallback as a list
 * of strings. subscribePushMessage registers a ZSlideSubscriber that wraps the callback. When it
 * is notified, the subscriber collects the extra field of every payload and hands the whole list
 * to the callback in one call.
 */
package com.taobao.telvotec;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.PayloadDO;
import com.taobao.slide.model.ResultDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DefaultPushService implements IZCachePushService {
    @Override
    public void subscribePushMessage(String type, final PushMessageCallback callback) {
        // A null type or callback is a silent no-op, so nothing is subscribed or logged.
        if (type == null || callback == null)
            return;

        String[] tags = new String[]{type};
        try {
            SlideLoad.getInstance().subscribeByTag(tags, new ZSlideSubscriber(callback));
            RVLLog.build(RVLLevel.Info, "TelvoTec/Setup").event("subscribePushMessage")
                    .append("type", type)
                    .done();
        } catch (NoClassDefFoundError e) {
            // A missing SlideLoad class or subscribeByTag method is logged with error code 101
            // instead of being thrown, so setup continues without push delivery.
            RVLLog.build(RVLLevel.Info, "TelvoTec/Setup").event("subscribePushMessage")
                    .error(101, "No SlideLoad class")
                    .append("type", type)
                    .done();
        } catch (NoSuchMethodError e) {
            RVLLog.build(RVLLevel.Info, "TelvoTec/Setup").event("subscribePushMessage")
                    .error(101, "No subscribeByTag method")
                    .append("type", type)
                    .done();
        }
    }

    private static class ZSlideSubscriber extends SlideSubscriber {
        private final PushMessageCallback callback;

        public ZSlideSubscriber(PushMessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNotify(Map<String, ResultDO> map) {
            List<String> packageList = new ArrayList<>(map.size());
            Iterator<Map.Entry<String, ResultDO>> items = map.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry<String, ResultDO> item = items.next();
                ResultDO value = item.getValue();
                // Null results or results without resources add nothing, and an empty map still
                // triggers the callback with an empty list.
                if (value != null && value.resources != null && value.resources.size() != 0) {
                    for (PayloadDO temp : value.resources) {
                        packageList.add(temp.extra);
                    }
                }
            }
            callback.onPushMessage(packageList);
        }
    }
}
