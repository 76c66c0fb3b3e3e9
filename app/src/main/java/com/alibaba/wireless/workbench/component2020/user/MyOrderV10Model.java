/*
 * Plain data holder with five long order counters inside a single nested Model field; both classes
 * implement ComponentData and have no logic.
 */
package com.alibaba.wireless.workbench.component2020.user;

import com.alibaba.wireless.roc.data.ComponentData;

public class MyOrderV10Model implements ComponentData {
    public Model model;

    public class Model implements ComponentData {
        public long waitBuyerPayCount;
        public long waitBuyerRatedCount;
        public long waitBuyerReceiveCount;
        public long waitSellerAgreeCount;
        public long waitSellerSendGoodCount;

        public Model() {
        }
    }

    public MyOrderV10Model() {
    }
}
