// Stand-in for the stable-probe monitor SDK interface IRootNodeLifecycle: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.life;

public interface IRootNodeLifecycle {
    /** The root node's page was entered. */
    void onEnter();

    void onForeground();

    void onBackstage();

    /** The root node's page was left. */
    void onExit();
}
