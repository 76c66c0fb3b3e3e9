// Stand-in for the outside class OSSStsTokenCredentialProvider (com.alibaba.sdk.android.oss.common.auth, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    public OSSStsTokenCredentialProvider() {
    }

    public OSSStsTokenCredentialProvider(String a0, String a1, String a2) {
    }
}
