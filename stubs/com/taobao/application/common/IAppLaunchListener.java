// Stand-in for the APM SDK interface IAppLaunchListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public interface IAppLaunchListener {
    void onLaunchChanged(int launchType, int launchStatus);
}
