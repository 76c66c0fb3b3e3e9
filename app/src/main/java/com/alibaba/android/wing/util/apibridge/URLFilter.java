/*
 * Filters a Uri to a boolean verdict, and may throw NoRewriteException instead of returning.
 */
package com.alibaba.android.wing.util.apibridge;

import android.net.Uri;

import com.alibaba.android.wing.exception.NoRewriteException;

public interface URLFilter {

    String BEAN_NAME = "URLFilter";

    boolean doFilter(Uri uri) throws NoRewriteException;
}
