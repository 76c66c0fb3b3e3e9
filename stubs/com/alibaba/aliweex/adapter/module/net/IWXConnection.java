// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.adapter.module.net.IWXConnection. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.net;

public interface IWXConnection {
    default void destroy() { }
    default <T> T getNetworkType() { return null; }
}
