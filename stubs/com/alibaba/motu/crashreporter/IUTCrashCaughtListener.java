// Stand-in for the motu crash-reporter SDK interface IUTCrashCaughtListener: told of an uncaught
// crash; the map it returns is added to the crash record.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map onCrashCaught(Thread thread, Throwable exception);
}
