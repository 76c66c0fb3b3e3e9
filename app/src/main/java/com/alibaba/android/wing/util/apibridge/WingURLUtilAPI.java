/*
 * Handles URLs: it reports whether one exists or can be processed, processes it with or without a
 * Context, and returns the current URL character string.
 */
package com.alibaba.android.wing.util.apibridge;

import android.content.Context;

public interface WingURLUtilAPI {

    String API = "wingURLUtilAPI";

    boolean canProcessOther(String url);

    boolean exists(String url);

    void processOther(String url);

    void processUI(Context context, String url);

    String getCurrentURLCharacter();

}
