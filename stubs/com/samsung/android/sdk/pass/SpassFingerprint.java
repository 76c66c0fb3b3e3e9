// Stand-in for the outside class SpassFingerprint (com.samsung.android.sdk.pass, not served): the members that the app calls, with plain default answers.
package com.samsung.android.sdk.pass;

public class SpassFingerprint {
    public SpassFingerprint() {
    }

    public SpassFingerprint(android.content.Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }
}
