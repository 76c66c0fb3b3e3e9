/*
 * No-op NetDataListener: subclasses override only the callbacks they need, and the rest stay
 * empty.
 */
package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public class NetDataListenerAdapter implements NetDataListener {
    @Override
    public void onDataArrive(NetResult result) {

    }

    @Override
    public void onProgress(String id, final int index, int count) {

    }
}
