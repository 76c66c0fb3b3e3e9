/*
 * Pop-up frame lifecycle: create its view in a parent, feed it an item, scene, feed id and enter
 * time, then destroy.
 */
package com.alibaba.wireless.api.livecore;

import android.view.ViewGroup;

public interface IPopFrame {

    /**
     * Returns an IPopFrame, as do setScene and setFeedId, so these calls can be chained.
     */
    IPopFrame onCreateView(ViewGroup parent);

    void createBaseFrame(Object liveItem);

    void setStaticEnterTime(long enterTime);

    IPopFrame setScene(int scene);

    IPopFrame setFeedId(String feedId);

    void onDestroy();
}
