/*
 * Gives a page's JavaScript error, resource error and SolneTec trackers; any of them may be null,
 * so callers check each one before use.
 */
package com.alibaba.wireless.zenlarex.monitor;

import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.monitor.jserror.WVJSErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;

public interface IWebApm {
    @Nullable
    WVJSErrorTracker getJSErrorTracker();

    @Nullable
    WVResourceErrorTracker getResourceErrorTracker();

    @Nullable
    WVSolneTecTracker getSolneTecTracker();
}
