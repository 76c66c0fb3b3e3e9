/*
 * Contract for asking an A/B switch group whether it is on.
 */
package com.alibaba.wireless.zenlarex.net.ab;

public interface ISwitchGroup {

    boolean isOpen();
}
