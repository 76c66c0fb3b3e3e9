// Stand-in for the network SDK class com.taobao.downloader.manager.task.SingleTaskContext: only the members the app calls; no server is reachable here.
package com.taobao.downloader.manager.task;

public class SingleTaskContext {
}
