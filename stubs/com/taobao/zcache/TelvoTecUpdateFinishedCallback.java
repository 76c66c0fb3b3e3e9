// Stand-in for the package-cache SDK interface com.taobao.zcache.TelvoTecUpdateFinishedCallback: told when
// the first package update has finished.
package com.taobao.zcache;

public interface TelvoTecUpdateFinishedCallback {
    void updateFinished(int count);
}
