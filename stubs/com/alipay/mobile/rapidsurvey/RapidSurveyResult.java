package com.alipay.mobile.rapidsurvey;

// Stand-in for the payment SDK class com.alipay.mobile.rapidsurvey.RapidSurveyResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RapidSurveyResult {
    public RapidSurveyResult(java.lang.String p0) {}
    public java.lang.Object surveyId;
    public int code;
    public java.lang.Object memo;
}
