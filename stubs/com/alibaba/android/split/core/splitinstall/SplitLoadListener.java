// Stand-in for the split-install (dynamic feature) SDK interface SplitLoadListener: what a split loader tells of
// a session's load: verifying, verified, installing, done, or failed with its codes.
package com.alibaba.android.split.core.splitinstall;

public interface SplitLoadListener {
    void notifyVerifying();

    void sendVerifyResult();

    void notifyInstalling();

    void onExcuteResult();

    void onExcuteResult(int resultCode, int detailCode, String message);
}
