/*
 * Holds the options for one action call: the URI, sync or async execution, whether the result
 * comes back as an intent, the account, a Context and an extra object. ActionProxy reads the URI,
 * Context and async flag, and ActionBridge reads the account and extra object.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;

import com.alibaba.mobileim.channel.EgoAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionParam {

    private String uri;

    /**
     * Defaults to false; ActionProxy also forces it to false when no callback is given.
     */
    private boolean isReturnIntent = false;

    private EgoAccount egoAccount;

    private Object extraApiObject;
    //Context in plugin
    private Context mContext;

    /**
     * Defaults to true, so a call runs on a new thread unless set otherwise.
     */
    private boolean isAsync = true;

    // 额外参数
    private Object objectParam;

    static {
        ReportUtil.addClassCallTime(-2079733710);
    }

    public EgoAccount getEgoAccount() {
        return egoAccount;
    }

    /**
     *  on which account  the param invoke
     * @param egoAccount
     */
    public void setEgoAccount(EgoAccount egoAccount) {
        this.egoAccount = egoAccount;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isReturnIntent() {
        return isReturnIntent;
    }

    public void setReturnIntent(boolean isReturnIntent) {
        this.isReturnIntent = isReturnIntent;
    }

    public void setObjectParam(Object objectParam) {
        this.objectParam = objectParam;
    }

    public Object getObjectParam() {
        return objectParam;
    }
}
