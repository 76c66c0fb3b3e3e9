// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.Result (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

import android.util.Pair;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import java.util.List;

public class Result<T> {
    private Boolean mData;
    public Boolean getData() { return mData; }
    public static Result<Boolean> obtain(Boolean p0) { return null; }
    public static Result obtain(Object p0) { return null; }
    public static Result<Boolean> obtain(String p0) { return null; }
    public static Result<Boolean> obtain(Pair p0) { return null; }
    public static Result<Boolean> obtain(boolean p0) { return null; }
    public static Result<List<AppRelation>> obtain(List<AppRelation> p0) { return null; }
}
