// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ResultData (outside code, not in the tree):
// a calculated datum as handed out: the main data and the ext data (its sub data by name) joined to it.
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

public class ResultData<T> {
    private T data;
    private Map<String, Object> extData;

    public ResultData() {
    }

    @SuppressWarnings("unchecked")
    public ResultData(T data, Map extData) {
        this.data = data;
        this.extData = extData;
    }

    public T getData() { return data; }
    public Map<String, Object> getExtData() { return extData; }
}
