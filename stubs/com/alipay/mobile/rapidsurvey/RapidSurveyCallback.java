package com.alipay.mobile.rapidsurvey;

// Stand-in for the payment SDK class com.alipay.mobile.rapidsurvey.RapidSurveyCallback (not served): the members that the app calls.

public class RapidSurveyCallback {
    public void onResult(com.alipay.mobile.rapidsurvey.RapidSurveyResult p0) { }
}
