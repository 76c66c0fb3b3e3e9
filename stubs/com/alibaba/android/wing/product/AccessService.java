// Stand-in for the outside class AccessService (com.alibaba.android.wing.product, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.product;

import com.alibaba.android.wing.product.model.Product;

public class AccessService {
    public AccessService() {
    }

    public com.alibaba.android.wing.product.AccessService.AccessType getAccessType(Product a0, String a1) {
        return null;
    }

    public enum AccessType {
        DEFAULT, NEED, NONEED
    }
}
