/*
 * Provider built from a Context. It keeps the context, reads IMEI and IMSI from TelephonyManager
 * once at construction, accepts the app key and auth code later through setters, and reports all
 * four degrade flags as false.
 */
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DefaultAppProvider extends DataProvider {
    public DefaultAppProvider(Context context) {
        this.context=context;
        // These telephony reads require the phone-state permission, and without it the platform
        // throws SecurityException from this constructor.
        TelephonyManager teleM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Imei=teleM.getDeviceId();
        Imsi=teleM.getSubscriberId();
    }
    public boolean isAPDIDDegrade(){
        return false ;
    }
    public boolean isFindPWDDegrade(){
        return false ;
    }
    public boolean isAPSEDegrade(){
        return false ;
    }
    public boolean isReportDegrade(){
        return false ;
    }
    public void setAppKey(String appKey){
        this.appKey=appKey;
    }
    public void setAuthCode(String authCode){
        this.authCode=authCode;
    }

}
