// Stand-in for the message SDK class com.taobao.message.tree.core.model.Strategy (outside code, not in the tree):
// how one computed field of a tree node is worked out: its name, its type (which names the compute handler:
// const-text, data-int, sql-text, func-int, ...), the fields it needs computed first, and its data (the constant,
// the data key, the SQL or the function name, as its type says). Read from the strategy JSON.
package com.taobao.message.tree.core.model;

import java.util.List;

public class Strategy {
    private String mName;
    private String mType;
    private List<String> mDependencies;
    private String mData;

    public String getName() { return mName; }
    public void setName(String name) { this.mName = name; }
    public String getType() { return mType; }
    public void setType(String type) { this.mType = type; }
    public List<String> getDependencies() { return mDependencies; }
    public void setDependencies(List<String> dependencies) { this.mDependencies = dependencies; }
    public String getData() { return mData; }
    public void setData(String data) { this.mData = data; }
}
