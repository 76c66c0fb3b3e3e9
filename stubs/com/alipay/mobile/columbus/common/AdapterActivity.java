package com.alipay.mobile.columbus.common;

// Stand-in for the payment SDK class com.alipay.mobile.columbus.common.AdapterActivity (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.
// The questionnaire screens extend it as their activity, so it is a plain activity.

public class AdapterActivity extends android.app.Activity {
}
