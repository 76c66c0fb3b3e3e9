/*
 * A do-nothing OGrowService: every lifecycle and event call is ignored, and both GAID getters
 * return an empty string.
 */
package com.alibaba.wireless.oversea;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;

import java.util.Map;

public class NullOGrowService implements OGrowService {
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void destory() {

    }

    @Override
    public void logEvent(String tag, Map<String, Object> map) {

    }

    @Override
    public void start(Map<String, Object> map) {
        //nothing to do
    }

    @Override
    public String getGAID() {
        // Callers get an empty string, never null, so they can use the result without a null
        // check.
        return "";
    }

    @Override
    public String getGAIDFromCache() {
        return "";
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
