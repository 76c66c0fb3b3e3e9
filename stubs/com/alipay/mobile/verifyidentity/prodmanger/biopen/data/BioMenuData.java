package com.alipay.mobile.verifyidentity.prodmanger.biopen.data;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData (not served): the members that the app calls.

public class BioMenuData {
    public java.lang.Object title;
    public java.lang.Object sliderStatus;
    public java.lang.Object tip;
    public java.lang.Object desc;
}
