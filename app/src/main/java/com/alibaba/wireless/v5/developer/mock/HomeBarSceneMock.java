/*
 * Simulates the home tab bar scene. It listens to spacex data for one business group and data key,
 * and moves each bar config that is active right now into a fresh two-minute window. It then
 * passes the edited config to HomeBarManager's getConfig(JSON) by reflection on the Handler_
 * queue. stopMockConfig reflectively calls the manager's init method.
 */
package com.alibaba.wireless.v5.developer.mock;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.launch.home.widget.BarConfig;
import com.alibaba.wireless.v5.home.widget.ConfigTime;
import com.alibaba.wireless.v5.home.widget.HomeBarConfig;
import com.alibaba.wireless.v5.home.widget.HomeBarManager;

import java.lang.reflect.Method;
import java.util.List;

public class HomeBarSceneMock implements ISceneMock {

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private static final long INVILIDATE_TIME = 1000 * 60 * 2;

    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.1216marketing";

    private static final String DATA_KEY = "tabbar";

    private HomeBarManager mManager = HomeBarManager.instance();

    @Override
    public void startMockConfig() {

        SpacexService service = SpacexServiceSupport.instance();
        service.unRegistBizGroupListener(BIZ_GROUP, DATA_KEY);
        service.registBizGroupListener(BIZ_GROUP, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                if (null == data) {
                    return;
                }
                // The delivered JSON is round-tripped through its string form to get a typed
                // HomeBarConfig, whose online and promotion lists are then edited in place.
                final HomeBarConfig config = JSON.parseObject(data.toJSONString(), HomeBarConfig.class);

                List<BarConfig> onlineConfig = config.getOnlineConfig();
                List<BarConfig> promotionConfig = config.getPromotionConfig();

                for (BarConfig temp : onlineConfig) {
                    changeTime(temp);
                }

                for (BarConfig temp : promotionConfig) {
                    changeTime(temp);
                }
                // Converted back to JSON because getConfig takes a JSON argument.
                final JSON mockJson = (JSON) JSON.toJSON(config);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getConfig is looked up as a declared method with one JSON parameter
                            // and made accessible so it can be called even if not public. Any
                            // lookup or call failure is only printed.
                            Method method = mManager.getClass().getDeclaredMethod("getConfig", new Class[]{JSON.class});
                            method.setAccessible(true);
                            method.invoke(mManager, new Object[]{mockJson});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void stopMockConfig() {
        try {
            Method method = mManager.getClass().getDeclaredMethod("init");
            method.setAccessible(true);
            // Reflection accepts a null receiver only when init is static.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前时间是否在一个时间范围内
     */
    private boolean isInTime(long startTime, long endTime) {
        long cur = TimeStampManager.getServerTime();
        return cur >= startTime && cur <= endTime;
    }

    private void changeTime(BarConfig b) {
        ConfigTime t = b.getTime();
        // Only a bar whose window contains the current server time is moved. At 10:00:00 a
        // 09:00–12:00 bar becomes 10:00:00–10:02:00, while a 13:00–14:00 bar is left unchanged.
        if (isInTime(t.getStartTime(), t.getEndTime())) {
            t.setStartTime(TimeStampManager.getServerTime());
            t.setEndTime(TimeStampManager.getServerTime() + INVILIDATE_TIME);
        }
    }

}
