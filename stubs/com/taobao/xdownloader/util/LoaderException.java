// Stand-in for the network SDK class com.taobao.xdownloader.util.LoaderException: only the members the app calls; no server is reachable here.
package com.taobao.xdownloader.util;

public class LoaderException extends Exception {
}
