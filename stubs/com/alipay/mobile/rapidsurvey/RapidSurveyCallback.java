package com.alipay.mobile.rapidsurvey;

// Stand-in for the payment SDK class com.alipay.mobile.rapidsurvey.RapidSurveyCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RapidSurveyCallback {
    public void onResult(com.alipay.mobile.rapidsurvey.RapidSurveyResult p0) { }
}
