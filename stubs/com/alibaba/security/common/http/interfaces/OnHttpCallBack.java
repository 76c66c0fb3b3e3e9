// Stand-in for the security client SDK (com.alibaba.security) class OnHttpCallBack: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.http.interfaces;

public class OnHttpCallBack<T> {

    public void onFail(int p0, java.lang.String p1) {
        
    }

    public void onSuccess(java.lang.Object p0) {
        
    }

    public void onSuccess(java.lang.String s) {
        
    }
}
