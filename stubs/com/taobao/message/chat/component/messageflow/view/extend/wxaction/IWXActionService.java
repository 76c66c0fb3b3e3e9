// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import java.util.List;
import java.util.Map;

public interface IWXActionService {
    void callActions(Activity p0, List<String> p1, Map<String, Object> p2, View p3, Object p4, Object p5);
    public interface IActionCallback {
        void onError(int p0, String p1);
        void onSuccessResultIntent(int p0, Object p1);
        void onSuccessResultIntent(int p0, Intent p1);
        void onSuccess(Map<String, Object> p0);
    }
    public interface ILoadLisenter {
        void onFail();
        void onSuccess();
    }
}
