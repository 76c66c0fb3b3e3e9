package com.alibaba.wireless.componentservice;

/**
 * The kind of target a route node points at: a fragment, a component service, or anything else.
 */
public enum NodeType {
    FRAGMENT,
    COMPONENT_SERVICE,
    UNSPECIFIED
}
