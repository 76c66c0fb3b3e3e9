// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.Action (outside code, not in the tree):
// an action of the component framework: its name, its data and a context map, made with Action.Build.
package com.taobao.message.lab.comfrm.core;

import java.util.Map;

public class Action {
    private final String mName;
    private final Object mData;
    private final Map<String, Object> mContext;

    private Action(String name, Object data, Map<String, Object> context) {
        this.mName = name;
        this.mData = data;
        this.mContext = context;
    }

    public Map<String, Object> getContext() { return mContext; }
    public Object getData() { return mData; }
    public String getName() { return mName; }

    public static class Build {
        private final String name;
        private Object data;
        private Map<String, Object> context;

        public Build(String name) {
            this.name = name;
        }

        public Build data(Object data) {
            this.data = data;
            return this;
        }

        public Build context(Map<String, Object> context) {
            this.context = context;
            return this;
        }

        public Action build() {
            return new Action(name, data, context);
        }
    }
}
