// Stand-in for the outside class ProductManager (com.alibaba.android.wing.product, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.product;

import com.alibaba.android.wing.product.model.Product;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProductManager {
    public ProductManager() {
    }

    /**
     * The container engine that unpacks and installs product templates is not present here, so
     * no product is ever installed and none is found by name or by URL.
     */
    public Product getProductByName(String name) {
        return null;
    }

    public Product getProductByUrlString(String url) {
        return null;
    }

    /** Installs nothing (no engine): the set of installed product names comes back empty. */
    public Set<String> runInstallTemplate(Map<String, File> templates) {
        return new HashSet<String>();
    }
}
