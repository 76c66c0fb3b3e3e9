// Stand-in for the IM SDK class ZipCompressor (com.alibaba.wxlib.util.ZipCompressor): only the members that the app calls.
package com.alibaba.wxlib.util;

public class ZipCompressor {
    public void compress(String p0) {
    }
}
