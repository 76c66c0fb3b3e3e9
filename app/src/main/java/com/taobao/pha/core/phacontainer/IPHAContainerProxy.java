/*
 * Exposes an IPHAContainer held by whatever implements this interface.
 */
package com.taobao.pha.core.phacontainer;

public interface IPHAContainerProxy {
    IPHAContainer getPHAContainer();
}
