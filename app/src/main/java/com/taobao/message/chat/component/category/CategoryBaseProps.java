/*
 * Holds one business-data string, which is read and written through the extra accessors; toString
 * returns that same string, or null if it was never set.
 */
package com.taobao.message.chat.component.category;

import androidx.annotation.NonNull;

/**
 * 卡片基类Props定义
 */
public class CategoryBaseProps {
    private String bizData;

    public String getExtra() {
        return bizData;
    }

    public void setExtra(String bizData) {
        this.bizData = bizData;
    }

    @NonNull
    @Override
    public String toString() {
        return bizData;
    }
}
