/*
 * Shared string constants naming two channel codes, THY and WG.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.consign;

public interface IConsign {
    static final String CHANNEL_THY = "THY";
    static final String CHANNEL_WG = "WG";
}
