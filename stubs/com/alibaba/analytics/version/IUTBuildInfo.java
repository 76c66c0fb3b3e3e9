// Stand-in for the UT analytics core interface IUTBuildInfo: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.version;

public interface IUTBuildInfo {
    String getBuildID();

    String getGitCommitID();

    boolean isTestMode();

    String getFullSDKVersion();

    String getShortSDKVersion();
}
