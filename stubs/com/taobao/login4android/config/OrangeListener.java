// Stand-in for the login4android login SDK class OrangeListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.config;

public class OrangeListener implements com.taobao.orange.OConfigListener {

    @Override
    public void onConfigUpdate(java.lang.String s, java.util.Map<java.lang.String, java.lang.String> map) {
        
    }
}
