// Stand-in for the PopLayer (pop-up layer) SDK interface IPopLayerViewAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IPopLayerViewAdapter {
    boolean isHitBlackList(android.net.Uri uri, com.alibaba.poplayer.trigger.BaseConfigItem configItem, java.util.List<String> blacks);
}
