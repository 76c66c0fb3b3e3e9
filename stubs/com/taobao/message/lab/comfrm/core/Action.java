// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.Action (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

import java.util.HashMap;
import java.util.Map;

public class Action {
    private Map<String,Object> mContext;
    private CharSequence mName;
    private Object mData;
    public Map<String,Object> getContext() { return mContext; }
    public Object getData() { return mData; }
    public CharSequence getName() { return mName; }
    public static class Build {
        public Build() {
        }
        public Build(String p0) {
        }
        public Build(Object p0) {
        }
        public Action build() { return null; }
        public Object context(Object p0) { return null; }
        public Object data(Integer p0) { return null; }
        public Object data(Object p0) { return null; }
        public Object data(boolean p0) { return null; }
        public Object data(HashMap p0) { return null; }
        public Object data(Map p0) { return null; }
        public Object context(Map<String,Object> p0) { return null; }
    }
}
