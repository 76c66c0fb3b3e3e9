/*
 * A TBSender that, for each Stage, first runs the parent's sending logic and then passes the stage
 * to every registered WhitePageErrorListener. Only a stage that has an error code is also written
 * to DLog as an error, with page details and its errors, reasons and appearance encoded as JSON.
 * Listeners live in one static list shared by all instances.
 */
package com.alibaba.wireless.whitepage;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dlog.DLog;
import com.taobao.monitor.terminator.TBSender;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.monitor.terminator.network.NetworkStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 自定义上传
 */
public class WhitePageErrorLogger extends TBSender {
    private static final String TAG = "WhitePageErrorLogger";
    /**
     * Copy-on-write, so the loop in call iterates over a snapshot and a listener added during a
     * call does not disturb it.
     */
    private static final List<WhitePageErrorListener> listeners = new CopyOnWriteArrayList<>();

    public static void addWhitePageErrorListener(WhitePageErrorListener listener) {
        // No duplicate check, so a listener added twice is called twice per stage.
        listeners.add(listener);
    }

    @Override
    public void call(Stage stage) {
        super.call(stage); // 父类的发送逻辑也一并执行
        // Listeners see every stage, including those without an error code.
        for (WhitePageErrorListener listener : listeners) {
            listener.listen(stage);
        }

        if (stage.hasErrorCode()) {
            Map<String, String> map = new HashMap<>();
            map.put("pageName", stage.getPageName());
            map.put("pageUrl", stage.getPageUrl());
            map.put("redirectUrl", stage.getRedirectUrl());
            map.put("pageType", stage.getPageType());
            map.put("duration", String.valueOf(stage.getDuration()));
            map.put("appearance", JSON.toJSONString(stage.getAppearance()));
            // Network state read now, at logging time, next to the stage's own recorded value in
            // hasWeakNetOrigin.
            map.put("hasWeakNet", String.valueOf(NetworkStatus.instance().isWeakNet()));
            map.put("hasWeakNetOrigin", JSON.toJSONString(stage.hasWeakNet()));
            map.put("hasNetErrors", JSON.toJSONString(stage.hasNetErrors()));
            map.put("errors", JSON.toJSONString(stage.getErrors()));
            map.put("netErrors", JSON.toJSONString(stage.getNetErrors()));
            map.put("reasons", JSON.toJSONString(stage.getReasons()));

            DLog.e(TAG, "10000", map, stage.getPageName());
        }
    }

}
