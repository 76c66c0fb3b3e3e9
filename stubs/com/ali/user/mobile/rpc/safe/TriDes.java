// Stand-in for the account-login SDK (com.ali.user.mobile) class TriDes: triple-DES of text under a key, the key given
// first; the same cipher as the payment SDK's stand-in com.alipay.android.app.encrypt.TriDes, which does the work.
package com.ali.user.mobile.rpc.safe;

public class TriDes {

    public static java.lang.String decrypt(java.lang.String p0, java.lang.String p1) {
        return com.alipay.android.app.encrypt.TriDes.decrypt(p1, p0);
    }

    public static java.lang.String encrypt(java.lang.String p0, java.lang.String p1) {
        return com.alipay.android.app.encrypt.TriDes.encrypt(p1, p0);
    }
}
