/*
 * Drives a web view from app events on the default EventBus, which it joins in onCreate and leaves
 * in onDestroy, so events arrive only between those calls. Login success and edit-state events are
 * turned into a page reload or JavaScript notifications.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class DingPurchaseItemFragment extends AliZenlarexFragment {

    /**
     * Static: each getInstance call overwrites it, so all instances share the latest URL.
     */
    private static String mUrl;
    private boolean isFirstLoad = true;
    private boolean isReLogin = false;

    public static DingPurchaseItemFragment getInstance(String url) {
        mUrl = url;
        DingPurchaseItemFragment fragment = new DingPurchaseItemFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skips only its first call; later calls reload the web view once after a successful login,
     * else ask the page to refresh via dhdRefreshEvent with needRefresh "true".
     */
    public void handleDataRequest() {
        if(isFirstLoad){
            isFirstLoad = false;
        }else if(isReLogin){
            mWebView.reload();
            // Reset so later requests return to the JavaScript refresh path instead of reloading
            // again.
            isReLogin = false;
        }else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("needRefresh", "true");
            String paramsStr = JSON.toJSONString(params);
            WVStandardEventCenter.postNotificationToJS(mWebView, "dhdRefreshEvent", paramsStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginEvent){
        // Only SUCCESS changes state; other statuses are ignored and leave any pending reload flag
        // as it is.
        switch (loginEvent.getLoginStatus()){
            case SUCCESS:
                isReLogin = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Events for other positions are ignored; editState true is sent as dhdEditEvent with
        // {"status":"editable"}, false as {"status":"normal"}.
        if(event.getPosition() == 2){
            String status = event.getEditState()?"editable":"normal";
            HashMap<String, String> params = new HashMap<>();
            params.put("status", status);
            String paramsStr = JSON.toJSONString(params);
            WVStandardEventCenter.postNotificationToJS(mWebView, "dhdEditEvent", paramsStr);
        }
    }
}
