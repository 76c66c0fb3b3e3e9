/*
 * Holds the options for one resource fetch; the provider's long get overload fills it field by
 * field.
 */
package com.taobao.umipublish.biz.provider;

public class ResOption {

    /**
     * 是否禁用缓存
     */
    public boolean disableCache;

    /**
     * Used both as the cache subdirectory name and as the downloader's business id.
     */
    public String namespace;

    /**
     * 资源获取后存储的目录名。可以为null。如果为null，则会使用url的md5值。
     */
    public String resDirName;

    /**
     * 下载名。可以为null
     */
    public String downloadName;
    /**
     * 资源的url
     */
    public String url;

    /**
     * 下载资源后是否需要解压
     */
    public boolean needUnzip;
}
