package com.uc.webview.export.internal.cd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UC WebView SDK's CDKeyTypes (com.uc.webview.export.internal.cd), which the
 * tree lacks: the keys that CDStorage keeps, each with its type. Only the key the tree names is
 * listed ("act_push", a boolean, from ActivatePushProcessTask).
 */
public final class CDKeyTypes {

    public enum ValueType {
        BOOLEAN, STRING
    }

    public static final Map<String, ValueType> types = new HashMap<>();

    static {
        types.put("act_push", ValueType.BOOLEAN);
    }

    private CDKeyTypes() {
    }
}
