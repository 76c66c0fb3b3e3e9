// Stand-in for the downloader SDK class com.taobao.downloader.request.Item: one file to download.
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String md5;
    public String name;
    public long size;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Item[url=" + url + ", name=" + name + ", size=" + size + "]";
    }
}
