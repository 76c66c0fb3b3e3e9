// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService
// (outside code, not in the tree): runs a message's actions (the tree's WXActionService implements it) and reports
// their outcome to an IActionCallback. Methods in the form that the implementation and the callers use.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface IWXActionService {

    void callActions(Activity activity, List<String> actions, Map<String, Object> extension, View convertView,
                     Object data, IActionCallback callback);

    interface IActionCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(Map<String, Object> result);

        void onSuccessResultIntent(int requestCode, Intent data);
    }

    interface ILoadLisenter {
        void onFail();

        void onSuccess();
    }
}
