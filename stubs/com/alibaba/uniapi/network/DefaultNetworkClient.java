// Stand-in for the UniAPI SDK class com.alibaba.uniapi.network.DefaultNetworkClient. The engine itself is not here.
package com.alibaba.uniapi.network;

public class DefaultNetworkClient {
}
