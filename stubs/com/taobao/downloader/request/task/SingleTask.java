// Stand-in for the network SDK class com.taobao.downloader.request.task.SingleTask: only the members the app calls; no server is reachable here.
package com.taobao.downloader.request.task;

public class SingleTask {
}
