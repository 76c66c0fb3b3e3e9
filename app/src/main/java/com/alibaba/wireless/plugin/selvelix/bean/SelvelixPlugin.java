/*
 * Serializable record for one plugin entry, holding its display fields and a URL.
 */
package com.alibaba.wireless.plugin.selvelix.bean;

import java.io.Serializable;

public class SelvelixPlugin implements Serializable{
    public String name;
    public String iconUrl;
    public String type;
    public String url;
}
