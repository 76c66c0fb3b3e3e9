/*
 * Four public mutable sets of feature, normal, server-error and excluded server-error texts, which
 * callers add to and read directly.
 */
package com.taobao.monitor.terminator.configure;

import java.util.HashSet;
import java.util.Set;

public class TextConfigure {

    public static final Set<String> FEATURE_TEXTS = new HashSet<String>();

    public static final Set<String> NORMAL_TEXTS = new HashSet<String>();

    public static final Set<String> SERVER_ERROR_TEXTS = new HashSet<String>();

    public static final Set<String> EXCLUDE_SERVER_ERROR_TEXTS = new HashSet<String>();

    private TextConfigure() {

    }

}
