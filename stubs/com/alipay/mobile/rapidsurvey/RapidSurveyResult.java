package com.alipay.mobile.rapidsurvey;

// Stand-in for the payment SDK class com.alipay.mobile.rapidsurvey.RapidSurveyResult (not served): the members that the app calls.

public class RapidSurveyResult {
    public RapidSurveyResult(java.lang.String p0) {}
    public java.lang.Object surveyId;
    public int code;
    public java.lang.Object memo;
}
