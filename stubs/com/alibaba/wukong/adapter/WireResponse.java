// Stand-in for the IM SDK class WireResponse (com.alibaba.wukong.adapter.WireResponse): only the members that the app calls.
package com.alibaba.wukong.adapter;

public class WireResponse {
    public int message;

    public int headers;

    public int body;
}
