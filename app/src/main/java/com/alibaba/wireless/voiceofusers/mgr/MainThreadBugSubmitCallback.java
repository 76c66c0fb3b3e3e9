/*
 * Wraps another OnBugSubmitCallback: each result is logged on the calling thread, then handed to
 * the wrapped callback from a Runnable posted to Handler_.getInstance(). This moves delivery off
 * the BugSubmitTask worker thread.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import com.alibaba.wireless.util.Handler_;
import com.google.gson.internal.a_2;

public final class MainThreadBugSubmitCallback
implements SDKMgr.OnBugSubmitCallback
{
    public final SDKMgr.OnBugSubmitCallback callback;

    public MainThreadBugSubmitCallback(SDKMgr.OnBugSubmitCallback callback)
    {
        this.callback = callback;
    }


    @Override // SDKMgr.OnBugSubmitCallback
    public final void onBugSubmitSuccess(final String subject, final String targetUrl)
    {
        a_2.c("提交问题反馈成功");

        // The parameters are final so the posted Runnable can capture them; the wrapped callback
        // runs later, after this method has returned.
        Handler_.getInstance().post(new Runnable()
        {
            public final void run()
            {
                MainThreadBugSubmitCallback.this.callback.onBugSubmitSuccess(subject, targetUrl);
            }
        });
    }


    @Override // SDKMgr.OnBugSubmitCallback
    public final void onBugSubmitFaild(final int errCode, final String errMsg)
    {
        a_2.e("FeedbackMgr_SDK", "提交问题反馈失败，[" + errCode + "], " + errMsg);

        Handler_.getInstance().post(new Runnable()
        {
            public final void run()
            {
                MainThreadBugSubmitCallback.this.callback.onBugSubmitFaild(errCode, errMsg);
            }
        });
    }
}
