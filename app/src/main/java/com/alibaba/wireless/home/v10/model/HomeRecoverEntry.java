/*
 * Plain holder of three strings, each starting as empty rather than null.
 */
package com.alibaba.wireless.home.v10.model;

public class HomeRecoverEntry {
    public String activityKey = "";
    public String url = "";

    public String popupsUrl = "";//弹窗url

}
