// Stand-in for the outside interface INetworkUtilsAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface INetworkUtilsAdapter {
    String getNetworkStutas();

    boolean isConnected();
}
