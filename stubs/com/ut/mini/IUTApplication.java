// Stand-in for the UT user-tracking SDK interface IUTApplication: what the app tells the tracker
// about itself when it sets the tracker up.
package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public interface IUTApplication {
    String getUTAppVersion();

    String getUTChannel();

    IUTRequestAuthentication getUTRequestAuthInstance();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    boolean isUTCrashHandlerDisable();

    boolean isUTLogEnable();

    boolean isAliyunOsSystem();
}
