// Stand-in for the class com.taobao.taolive.ui.model.Product of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.model;

public class Product {
    public java.lang.Integer id;
    public java.lang.String img;
    public java.lang.String itemUrl;
    public java.lang.String price;
    public java.lang.String title;

    public Product() {
    }
}
