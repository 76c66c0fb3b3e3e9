// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.ResultChange (outside code, not in the tree):
// one change of a calculated result list: its kind, the result data it concerns, where (the index) and, for an
// update, what changed.
package com.taobao.message.datasdk.facade.model;

import java.util.Map;

public class ResultChange<DATA, INDEX> {
    private int type;
    private ResultData<DATA> data;
    private INDEX index;
    private Map<String, ExtData> diff;

    public ResultChange() {
    }

    public ResultChange(int type, ResultData<DATA> data, INDEX index) {
        this(type, data, index, null);
    }

    public ResultChange(int type, ResultData<DATA> data, INDEX index, Map<String, ExtData> diff) {
        this.type = type;
        this.data = data;
        this.index = index;
        this.diff = diff;
    }

    public int getType() { return type; }
    public ResultData<DATA> getData() { return data; }
    public INDEX getIndex() { return index; }
    public Map<String, ExtData> getDiff() { return diff; }
}
