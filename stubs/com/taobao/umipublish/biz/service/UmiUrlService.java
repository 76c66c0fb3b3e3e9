// Stand-in for the outside class UmiUrlService (com.taobao.umipublish.biz.service, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.biz.service;

import androidx.fragment.app.Fragment;

public class UmiUrlService {
    public UmiUrlService() {
    }

    private static UmiUrlService sharedInstance;

    public static UmiUrlService getInstance() {
        synchronized (UmiUrlService.class) {
            if (sharedInstance == null) {
                sharedInstance = new UmiUrlService();
            }
            return sharedInstance;
        }
    }

    public String getUrlParam(Object a0) {
        return null;
    }

    public java.lang.String getUrlParam(String a0) {
        return null;
    }

    public String getUrlParam(String a0, String a1) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.String> getUrlParams() {
        return null;
    }

    public boolean isAsyncMergeVideo() {
        return false;
    }

    public void navToTaopai(String a0, int a1, Fragment a2) {
    }

    public void updateUrlParams(String a0, Object a1) {
    }

    public void updateUrlParams(String a0, String a1) {
    }
}
