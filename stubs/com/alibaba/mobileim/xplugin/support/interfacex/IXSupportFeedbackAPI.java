// Stand-in for the IM SDK interface IXSupportFeedbackAPI (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI): ixsupport feedback api: the members the app calls.
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.content.Context;
import android.content.Intent;
import com.alibaba.mobileim.channel.event.IWxCallback;
import org.json.JSONObject;

public interface IXSupportFeedbackAPI {
    String getFeedbackAppkey();

    void initFeedback(Context context,String appkey,String SupportFeedbackAccountName,IWxCallback resultCallback);

    boolean isFeedbackChat(String account);

    void setAppExtInfo(JSONObject appInfo);

    void getFeedbackUnreadCount(String userId, IWxCallback callback);

    void clearFeedbackUnreadCount(String userId, IWxCallback callback);

    Intent getFeedbackActivityIntent();

    void asyncGetFeedbackFragmentIntent(IWxCallback sActivityLoginCallback);
}
