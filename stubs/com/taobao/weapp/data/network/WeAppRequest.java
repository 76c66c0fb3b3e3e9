// Stand-in for the WeApp SDK class com.taobao.weapp.data.network.WeAppRequest. The engine itself is not here.
package com.taobao.weapp.data.network;

public class WeAppRequest {
}
