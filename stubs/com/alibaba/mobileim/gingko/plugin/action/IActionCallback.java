// Stand-in for the IM SDK interface IActionCallback (com.alibaba.mobileim.gingko.plugin.action.IActionCallback): told how an in-app action (opened by URL) ended.
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Intent;
import java.util.Map;

public interface IActionCallback {
    void onSuccess(Map<String, Object> map);

    void onSuccessResultIntent(int requestCode, Intent intent);

    void onError(int code, String message);
}
