package com.uc.webview.export.internal.cd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UC WebView SDK's CDValueTypes (com.uc.webview.export.internal.cd), which the
 * tree lacks: the type of each business value that CDBusinessTemplate reads back. Only the
 * business the tree names is listed ("act_push", a boolean, from ActivatePushProcessTask).
 */
public final class CDValueTypes {

    public enum ValueType {
        UNDEFINED, BOOLEAN, STRING
    }

    public static final Map<String, ValueType> valueTypes = new HashMap<>();

    static {
        valueTypes.put("act_push", ValueType.BOOLEAN);
    }

    private CDValueTypes() {
    }
}
