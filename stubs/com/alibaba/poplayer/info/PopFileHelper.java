// Stand-in for the PopLayer (pop-up layer) SDK class PopFileHelper: only what the app calls.
package com.alibaba.poplayer.info;

public class PopFileHelper {
    public String getFileName() { return null; }
    public Object mFileJsonObject;
    public com.alibaba.fastjson.JSONObject getJsonObject() { return null; }
    public void saveToFile() { }
}
