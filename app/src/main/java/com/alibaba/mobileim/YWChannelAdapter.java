/*
 * Eager singleton that adapts a SessionService to IOpenAccountAdapter for the open id, session id
 * and session refresh. setSesssionService must be called first. Until then, each method logs and
 * returns "" or does nothing. It also keeps a process-wide flag for opening chat from an icon
 * click, which is true by default.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWChannelAdapter implements IOpenAccountAdapter {
    
    private static final String TAG = "YWChannelAdapter";
    private static YWChannelAdapter mInstance = new YWChannelAdapter();
    /**
     * Static, so the value is shared process-wide, even though it is read and written through
     * instance methods.
     */
    private static boolean sEnableOpenWWFromIconClick = true;
    
    private SessionService mSessionService;

    static {
        ReportUtil.addClassCallTime(-671296718);
        ReportUtil.addClassCallTime(-640977715);
    }
    
    public void setEnableOpenWWFromIconClick(boolean enable) {
        sEnableOpenWWFromIconClick = enable;
    }
    
    public boolean getEnableOpenWWFromIconClick() {
        return sEnableOpenWWFromIconClick;
    }
    
    public static YWChannelAdapter getInstance() {
        return mInstance;
    }

    /**
     * Replaces any earlier service; passing null returns the adapter to its logging, empty-result
     * behaviour.
     */
    public void setSesssionService(SessionService sessionService) {
        mSessionService = sessionService;
    }
    
    @Override
    public String getOpenId() {
        if (mSessionService == null) {
            WxLog.d(TAG, "getOpenId mSessionService is null");
            return "";
        }
        // Assumes getSession() and its data are non-null once a service is set; there is no null
        // guard past the service check.
        return mSessionService.getSession().data.getUserId();
    }

    @Override
    public String getSessionId() {
        if (mSessionService == null) {
            WxLog.d(TAG, "getSessionId mSessionService is null");
            return "";
        }
        Result result = mSessionService.getSId();
        if (result != null) {
            // Casts the result payload to String, so a non-String payload would throw
            // ClassCastException here.
            return (String) result.data;
        } else {
            WxLog.d(TAG, "getSessionId result is null");
            return "";
        }
    }

    @Override
    public void refresh() {
        if (mSessionService != null) {
            mSessionService.refreshSId();
        } else {
            WxLog.d(TAG, "refresh mSessionService is null");
        }
    } 
}
