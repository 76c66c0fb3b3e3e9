/*
 * Holds per-module statistics: a CDN url, a size and a count.
 */
package com.alibaba.wireless.weex.analyzer;

public class AnalyzerModule {
    public String cdnurl;
    public int size;
    public int count;

    //更新次数，更新大小，用到的模板url
}
