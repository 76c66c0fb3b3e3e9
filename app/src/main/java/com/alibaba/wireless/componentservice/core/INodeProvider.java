/*
 * Returns the route nodes this provider contributes when its group loads.
 */
package com.alibaba.wireless.componentservice.core;

import java.util.List;

public interface INodeProvider {
    List<BaseNode> getRouterNodes();
}
