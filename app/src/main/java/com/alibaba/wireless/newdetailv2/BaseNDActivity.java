/*
 * Base detail activity with no-op hooks and empty-string getters that subclasses may override,
 * plus a public hitPrefetch flag that starts false.
 */
package com.alibaba.wireless.newdetailv2;

import com.alibaba.wireless.AlibabaBaseLibActivity;

public class BaseNDActivity extends AlibabaBaseLibActivity {

    public boolean hitPrefetch = false;

    public void readyGoNext() {
    }

    public String getUrlFromIntent() {
        return "";
    }

    public String getFilterOfferIds() {
        return "";
    }

    public void reload(String offerId, String url, String source) {
    }

    public void dislike(String offerId, String source) {
    }

}
