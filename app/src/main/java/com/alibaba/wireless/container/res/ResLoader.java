package com.alibaba.wireless.container.res;

/**
 * Loads container resources ahead of use, such as the static data file of a page that a task
 * pre-renders. The download goes through ContainerResourceMgr, at low priority because nothing is
 * waiting on it yet; the listener hears where the file landed or why it could not be had.
 */
public class ResLoader {

    private static final ResLoader INSTANCE = new ResLoader();

    public static ResLoader getInstance() {
        return INSTANCE;
    }

    private ResLoader() {
    }

    /** Downloads the resource at the CDN url into the container's cache. */
    public <T> void load(String cdnUrl, IResDownloadListener<T> listener) {
        ContainerResourceMgr.getInstance().downloadResource(cdnUrl, listener, false);
    }
}
