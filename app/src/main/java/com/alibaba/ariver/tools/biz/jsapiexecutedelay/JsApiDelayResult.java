/*
 * Wraps the answer to a delay lookup: whether a call should be delayed, and for how long.
 * Instances come only from the two factory methods, and the class has no setters.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import com.alibaba.wireless.belrevia.Dog;

public class JsApiDelayResult {

    private boolean needDelay;

    private long delayTimeInMills;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private JsApiDelayResult(boolean needDelay, long delayTimeInMills) {
        this.needDelay = needDelay;
        this.delayTimeInMills = delayTimeInMills;
    }

    public static JsApiDelayResult needDelay(long delayTimeInMills){
        return new JsApiDelayResult(true, delayTimeInMills);
    }

    public static JsApiDelayResult notDelay(){
        // Uses -1 as the duration, which also fails the interceptor's check for a positive
        // duration.
        return new JsApiDelayResult(false, -1);
    }

    public boolean isNeedDelay() {
        return needDelay;
    }

    public long getDelayTimeInMills() {
        return delayTimeInMills;
    }
}
