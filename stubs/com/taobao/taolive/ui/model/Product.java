// Stand-in for the class com.taobao.taolive.ui.model.Product of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A plain model of a product shown in the live room: id, title, image, link and price.
package com.taobao.taolive.ui.model;

public class Product {
    public long id;
    public java.lang.String img;
    public java.lang.String itemUrl;
    public float price;
    public java.lang.String title;

    public Product() {
    }
}
