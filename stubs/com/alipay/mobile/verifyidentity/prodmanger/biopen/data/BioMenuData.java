package com.alipay.mobile.verifyidentity.prodmanger.biopen.data;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData (not served): the members that the app calls.

public class BioMenuData {
    public java.lang.CharSequence title;
    public java.lang.String sliderStatus;
    public java.lang.CharSequence tip;
    public java.lang.CharSequence desc;
}
