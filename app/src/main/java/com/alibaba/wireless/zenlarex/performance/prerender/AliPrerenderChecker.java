/*
 * Redeclares the container's hit(url, cookie) check with non-null annotations on both arguments.
 */
package com.alibaba.wireless.zenlarex.performance.prerender;

import android.taobao.windvane.prerender.IPrerenderChecker;

import androidx.annotation.NonNull;

public interface AliPrerenderChecker extends IPrerenderChecker {
    @Override
    boolean hit(@NonNull String url, @NonNull String cookie);
}
