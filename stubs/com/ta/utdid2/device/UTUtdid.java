// Stand-in for the outside class UTUtdid (com.ta.utdid2.device, not served): the UTDID device-id SDK: the members that the app calls, with plain default answers.
package com.ta.utdid2.device;

import android.content.Context;

public class UTUtdid {
    public UTUtdid() {
    }

    public java.lang.String getValue() {
        return null;
    }

    public static UTUtdid instance(Context context) {
        return new UTUtdid();
    }
}
