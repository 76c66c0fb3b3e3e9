/*
 * Pairs a data item with an order number. hashCode and the equals(SeqData) overload look only at
 * the data and ignore the order. Both throw if the data is null.
 */
package com.taobao.message.datasdk.calucatorcenter.model;

import java.io.Serializable;

/**
 * 顺序
 */
public class SeqData<DATA> implements Serializable {

    private int order;
    private DATA data;

    public SeqData(int order, DATA data) {
        this.order = order;
        this.data = data;
    }

    public boolean equals(SeqData o) {
        return this.data.equals(o.getData());
    }

    public int hashCode() {
        return data.hashCode();
    }

    public int getOrder() {
        return order;
    }

    public DATA getData() {
        return data;
    }

}
