// Stand-in for the outside class Product (com.alibaba.android.wing.product.model, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.product.model;

public class Product {
    public Product() {
    }

    public Object dsConfigCache;

    public Object name;

    public Object resource;

    public Object version;

    public Object wingPluginNativeModel;
}
