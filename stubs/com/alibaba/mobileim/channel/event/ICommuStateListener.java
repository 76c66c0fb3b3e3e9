// Stand-in for the IM SDK interface ICommuStateListener (com.alibaba.mobileim.channel.event.ICommuStateListener): told of the network kind and signal strength.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.constant.WXType.WXCommuType;
import com.alibaba.mobileim.channel.constant.WXType;

public interface ICommuStateListener {
    void onCommuTypeChange(WXType.WXCommuType wxCommuType);

    /** The signal strength changed; listeners that do not follow it ignore it. */
    default void onCommuStrengthChange(int strength) {
    }
}
