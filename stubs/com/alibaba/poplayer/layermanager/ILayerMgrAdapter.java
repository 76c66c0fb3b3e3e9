// Stand-in for the PopLayer (pop-up layer) SDK interface ILayerMgrAdapter: only what the app calls.
package com.alibaba.poplayer.layermanager;

public interface ILayerMgrAdapter {
}
