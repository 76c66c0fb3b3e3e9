/*
 * Holds fixed business identifiers that OrderConfigFactory passes into AstoreInfo for tracking;
 * the private constructor blocks instances.
 */
package com.alibaba.wireless.orderlist.config;

public class Astore {
    public static final String bizCode = "ali.china.1688";
    public static final String appName = "buycenter";
    public static final String pageId = "3136";
    public static final String pageType = "cart";


    private Astore() {
    }
}
