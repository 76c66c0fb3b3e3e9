// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.itf.ItfPacker (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.itf;

public interface ItfPacker {
    byte[] packData();
    int unpackData(byte[] p0);
}
