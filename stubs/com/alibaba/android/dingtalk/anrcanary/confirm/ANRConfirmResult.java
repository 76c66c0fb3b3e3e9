// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.confirm;

public class ANRConfirmResult {

    public ANRConfirmResult() {
    }
}
