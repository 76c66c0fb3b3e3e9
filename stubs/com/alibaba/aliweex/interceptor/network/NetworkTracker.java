// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.interceptor.network.NetworkTracker. The engine itself is not here.
package com.alibaba.aliweex.interceptor.network;

public class NetworkTracker {
}
