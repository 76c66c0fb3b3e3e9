package com.alibaba.wireless.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * The navigator of a Weex page shown without a title bar: push opens the url (and nextUrl 100 ms
 * later), like AliWXNavigatorAdapter; every title bar action is left unhandled (false).
 */
public class DefWXNavigatorAdapter implements IActivityNavBarSetter {

    @Override
    public boolean push(String params) {
        try {
            JSONObject paramsObj = JSON.parseObject(params);
            final String url = paramsObj.getString("url");
            final String nextUrl = paramsObj.getString("nextUrl");
            if (!TextUtils.isEmpty(url)) {
                Nav.from(null).to(Uri.parse(url));
            }
            if (!TextUtils.isEmpty(nextUrl)) {
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Nav.from(null).to(Uri.parse(nextUrl));
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean pop(String params) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String param) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String param) {
        return false;
    }
}
