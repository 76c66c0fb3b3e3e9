/*
 * Plain holder pairing a header View for the chat input with a business-type string and an integer
 * index. Fields are read and written through getters and setters and are also visible within the
 * package.
 */
package com.alibaba.wireless.im.util.input;

import android.view.View;

public class InputHeaderModel {

    String bizType;

    View headerView;
    int index;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
