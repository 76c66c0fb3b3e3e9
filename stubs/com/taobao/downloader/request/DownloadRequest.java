// Stand-in for the downloader SDK class com.taobao.downloader.request.DownloadRequest: files and options
// of one download.
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<Item>();
    public Param downloadParam = new Param();

    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        downloadList.add(new Item(url));
    }
}
