// Stand-in for the downloader SDK class com.taobao.downloader.manager.task.SingleTask (the older task
// manager's task): one file of a download with its result, the same task that the downloaders
// (IDownloader) take.
package com.taobao.downloader.manager.task;

public class SingleTask extends com.taobao.downloader.request.task.SingleTask {
}
