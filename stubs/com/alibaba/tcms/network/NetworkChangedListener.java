// Stand-in for the IM SDK interface NetworkChangedListener (com.alibaba.tcms.network.NetworkChangedListener): only the members that the app calls.
package com.alibaba.tcms.network;

public interface NetworkChangedListener {
    void changeNetwork(com.alibaba.tcms.network.CommuType type);
}
