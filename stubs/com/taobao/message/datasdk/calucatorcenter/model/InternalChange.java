// Stand-in for the message SDK class com.taobao.message.datasdk.calucatorcenter.model.InternalChange (outside code, not in the tree):
// a data change inside the calculator center, with the key of the data source (main or sub) it comes from.
package com.taobao.message.datasdk.calucatorcenter.model;

public class InternalChange {
    public String key;
    public DataChange dataChange;

    public InternalChange() {
    }

    public InternalChange(String key, DataChange dataChange) {
        this.key = key;
        this.dataChange = dataChange;
    }
}
