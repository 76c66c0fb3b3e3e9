// Stand-in for the TNode layout-manager SDK class Response: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter;

public class Response {
    public void setData(String arg0) { }
}
