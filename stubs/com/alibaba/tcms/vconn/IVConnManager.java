// Stand-in for the IM SDK interface IVConnManager (com.alibaba.tcms.vconn.IVConnManager): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.tcms.vconn;

public interface IVConnManager {
    void init(android.content.Context context, String appKey, com.alibaba.tcms.vconn.ChannelConnectionListener listener);
}
