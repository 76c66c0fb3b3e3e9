/*
 * Holds new-customer promotion settings as public string fields, each set to an empty string so a
 * freshly built instance has no null fields.
 */
package com.alibaba.wireless.launcher.biz.promotion;

//新客推广配置类
public class NewBiePOJO {

    public NewBiePOJO(){
        startTime = "";
        endTime   = "";
        countPerDay = "";
        cacheExpired = "";
        targetUrl = "";
        content = "";
    }

    public String startTime;
    public String endTime;
    public String countPerDay;
    public String cacheExpired;
    public String targetUrl;
    public String content;
}
