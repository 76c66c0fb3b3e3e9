/*
 * Logs each trace event at info level through ALog, as the fastjson serialization of the whole
 * CanvasEvent including its extra info map.
 */
package com.alipay.antgraphic.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasEvent;

public class DefaultTracer extends BaseTracer {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
    @Override
    public void trace(CanvasEvent canvasEvent) {
        ALog.i(JSON.toJSONString(canvasEvent));
    }
}
