// Stand-in for the IM SDK class HeaderValue (com.alibaba.wukong.adapter.HeaderValue): only the members that the app calls.
package com.alibaba.wukong.adapter;

public class HeaderValue {
    public int value;
}
