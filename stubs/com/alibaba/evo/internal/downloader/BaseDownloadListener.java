// Stand-in for the outside class BaseDownloadListener (com.alibaba.evo.internal.downloader, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo.internal.downloader;

public class BaseDownloadListener {
    public BaseDownloadListener() {
    }
}
