// Stand-in for the UT user-tracking SDK class UTSecuritySDKRequestAuthentication: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.sign;

import java.util.HashMap;
import java.util.Map;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final Map<String, Object> values = new HashMap<>();

    public UTSecuritySDKRequestAuthentication(String value) {
        values.put("value", value);
    }
}
