/*
 * One analyzed page: its url, page id, page config and display fields.
 */
package com.alibaba.wireless.weex.analyzer;

import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;

public class AnalyzerPage {
    public String url;
    public String pageId;
    public PageConfigDO page;
    public String simpleurl; //简略的url
    public String name; //用于展示的名字
}
