/*
 * Holds the stream-connect body for NullNetService's policy overload; it ignores every argument
 * and returns null.
 */
package com.alibaba.wireless.net;

import androidx.annotation.Nullable;

import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamRequestHandle;

public final class NullStreamHelper {
    @Nullable
    public static NetStreamRequestHandle asyncStreamConnect(NetService service, NetRequest request, int policy, NetStreamDataListener listener) {
        return null;
    }

}
