// Stand-in for the IM SDK interface NetworkChangedListener (com.alibaba.tcms.network.NetworkChangedListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms.network;

public interface NetworkChangedListener {
    void changeNetwork(com.alibaba.tcms.network.CommuType type);
}
