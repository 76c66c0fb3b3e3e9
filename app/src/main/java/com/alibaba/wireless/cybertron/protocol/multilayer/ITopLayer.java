/*
 * Contract for a top layer that renders or clears header tuples and binds its app bar to a
 * PartnerRecyclerView.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import java.util.List;

public interface ITopLayer {
    void clearHeaderView();

    void onBindAppBarWithRecyclerView(PartnerRecyclerView recyclerView);

    void onRenderHeaderView(List<HeaderComponentTuple> list);
}
