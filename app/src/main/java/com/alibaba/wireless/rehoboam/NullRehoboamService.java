package com.alibaba.wireless.rehoboam;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceConfig;

/**
 * Empty {@link com.alibaba.wireless.rehoboam.RehobaomService} whose methods do nothing, including
 * {@link com.alibaba.wireless.rehoboam.RehobaomService#setRehoboamData(String, JSONObject)}.
 */
public class NullRehoboamService implements RehobaomService {

    /**
     * Every lifecycle call returns at once with no side effect, so init, lazyInit, resume, stop
     * and destory may be called in any order, repeatedly or not at all.
     */
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void setRehoboamData(String voucher, JSONObject jsonObject) {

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

    @Override
    public void destory() {

    }
}
