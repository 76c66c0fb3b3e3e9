/*
 * Reports whether a user session is currently logged in.
 */
package com.alibaba.android.prefetchx.adapter;

public interface LoginAdapter {
    boolean isLoginIn();
}
