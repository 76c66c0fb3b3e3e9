/*
 * Maps CSS text-decoration keywords such as "line-through" to enum constants by matching the
 * keyword each constant stores.
 */
package com.alipay.android.app.template.view;

import android.text.TextUtils;

public enum DecorationType {
    normal("normal"),
    line_through("line-through"),
    overline("overline"),
    underline("underline")
    ;
    private String value;

    public String getValue() {
        return value;
    }

    private DecorationType(String value) {
        this.value = value;
    }

    /**
     * A null or unrecognised keyword falls through the loop and returns normal, never null.
     */
    public static DecorationType valuesOf(String type) {
        for (DecorationType td : DecorationType.values()) {
            if (TextUtils.equals(type, td.value)) {
                return td;
            }
        }
        return normal;
    }
}
