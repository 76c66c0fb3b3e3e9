// Stand-in for the message SDK class com.taobao.message.kit.result.Result (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.result;

import java.util.Map;

public class Result<T> {
    private Map<String,String> mData;
    private boolean mSuccess;
    public Map<String,String> getData() { return mData; }
    public boolean isSuccess() { return mSuccess; }
    public static Result obtain(Object p0) { return null; }
    public static Result obtain(String p0, String p1, Object p2) { return null; }
    public static Result<Map<String,String>> obtain(Map<String,String> p0) { return null; }
}
