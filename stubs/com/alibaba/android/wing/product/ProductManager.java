// Stand-in for the outside class ProductManager (com.alibaba.android.wing.product, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.product;

public class ProductManager {
    public ProductManager() {
    }
}
