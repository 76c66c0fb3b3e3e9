// Stand-in for the IM SDK class ZipCompressor (com.alibaba.mobileim.channel.util.ZipCompressor): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.util;

public class ZipCompressor {
    public void compress(String p0) {
    }
}
