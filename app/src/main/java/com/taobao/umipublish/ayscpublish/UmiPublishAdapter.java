/*
 * Supplies the publish engine, through IPublishAdapter, with the logged-in user id, the
 * application, log output, retry and execution limits read from UmiOrange, and the network-error
 * check on an error code. Each method only forwards to one static helper.
 */
package com.taobao.umipublish.ayscpublish;

import android.app.Application;

import com.taobao.android.publisher.service.export.ayscpublish.core.IPublishAdapter;
import com.taobao.login4android.Login;
import com.taobao.tao.Globals;
import com.taobao.umipublish.util.UmiLog;
import com.taobao.umipublish.util.UmiOrange;

import mtopsdk.mtop.util.ErrorConstant;

public class UmiPublishAdapter implements IPublishAdapter {

    /**
     * Module tag passed first to every UmiLog call, so all engine logs from this adapter share one
     * label.
     */
    private static final String module = "UmiPublish";

    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public void logI(String s, String s1) {
        UmiLog.i(module,s,s1);

    }

    @Override
    public void logE(String s, String s1) {
        UmiLog.e(module,s,s1);
    }

    @Override
    public void logW(String s, String s1) {
        UmiLog.w(module,s,s1);
    }

    @Override
    public int getMaxRetryCount() {
        return UmiOrange.getMaxRetryCount();
    }

    @Override
    public int getMaxExecuteCount() {
        return UmiOrange.getMaxExecuteCount();
    }

    @Override
    public Application getApplication() {
        return Globals.getApplication();
    }

    @Override
    public boolean isNetworkError(String s) {
        return ErrorConstant.isNetworkError(s);
    }
}
