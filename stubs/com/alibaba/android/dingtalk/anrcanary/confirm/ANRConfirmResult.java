// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// What a second look at a suspected ANR found: an ANR, or something else.
package com.alibaba.android.dingtalk.anrcanary.confirm;

public enum ANRConfirmResult {
    ANR,
    OTHER
}
