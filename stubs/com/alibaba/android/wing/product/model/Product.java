// Stand-in for the outside class Product (com.alibaba.android.wing.product.model, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.product.model;

public class Product {
    public Product() {
    }

    public java.util.Map<String, com.alibaba.android.wing.data.DSConfig> dsConfigCache = new java.util.HashMap<>();

    public String name;

    /** The product's own config (for example its "wdc" data center name). */
    public com.alibaba.fastjson.JSONObject config = new com.alibaba.fastjson.JSONObject();

    public java.util.Map<String, ViewResource> resource = new java.util.HashMap<>();

    public Object version;

    /** The native part of a plugin product, null until the plugin is loaded. */
    public WingPluginNativeModel wingPluginNativeModel;
}
