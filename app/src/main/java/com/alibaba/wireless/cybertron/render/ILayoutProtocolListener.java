/*
 * Callbacks for a LayoutProtocolDO request: when it starts, when it succeeds with its result, and
 * when it fails.
 */
package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

public interface ILayoutProtocolListener {

    void onRequestSuccess(LayoutProtocolDO layoutProtocolDO);

    void onRequestFail();

    void onRequestStart();
}
