// Stand-in for the PopLayer (pop-up layer) SDK interface IPopLayerViewFactoryAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IPopLayerViewFactoryAdapter {
    com.alibaba.poplayer.factory.view.base.PopLayerBaseView generatePopLayerViewByType(android.content.Context context, String viewType);
}
