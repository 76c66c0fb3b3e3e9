// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.HttpDownloader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class HttpDownloader {
    public static String download(String p0) { return null; }
}
