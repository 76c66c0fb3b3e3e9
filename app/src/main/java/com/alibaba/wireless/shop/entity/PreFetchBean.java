/*
 * A plain holder for one prefetch request: api, version, parameters, a type string and a
 * hasRequested string, all public fields.
 */
package com.alibaba.wireless.shop.entity;

import java.util.Map;

public class PreFetchBean {
    public String api;
    public String version;
    public Map<String, String> param;
    public String preFetchType;
    public String hasRequested;
}
