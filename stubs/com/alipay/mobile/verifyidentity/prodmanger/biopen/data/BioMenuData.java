package com.alipay.mobile.verifyidentity.prodmanger.biopen.data;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BioMenuData {
    public java.lang.CharSequence title;
    public java.lang.String sliderStatus;
    public java.lang.CharSequence tip;
    public java.lang.CharSequence desc;
}
