// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.stack.g of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.stack;

public class g {
    public static com.taobao.avplayer.s0_2 a;

    public g() {
    }
}
