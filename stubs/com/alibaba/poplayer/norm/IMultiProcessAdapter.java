// Stand-in for the PopLayer (pop-up layer) SDK interface IMultiProcessAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IMultiProcessAdapter {
    boolean isShouldBind();
    boolean isSubProcess();
    boolean isSubProcessShouldPop();
}
