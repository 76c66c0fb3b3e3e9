// Stand-in for the DinamicX template-rendering SDK class EventChainRecord: only what the app calls.
package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class EventChainRecord {
    /** One run of an event chain: its id and the template it belongs to. */
    public static class EventChainInfo {
        private int uniqueId;
        private DXTemplateItem templateItem;

        public int getUniqueId() { return uniqueId; }
        public DXTemplateItem getTemplateItem() { return templateItem; }
    }

    /** One node of a chain run, with the node that ran before it. */
    public static class EventChainNodeInfo {
        private int uniqueId;
        private LastNodeInfo lastNodeInfo;
        private Object callbackResult;

        public int getUniqueId() { return uniqueId; }
        public LastNodeInfo getLastNodeInfo() { return lastNodeInfo; }
        public void setCallbackResult(Object callbackResult) { this.callbackResult = callbackResult; }
    }

    /** The node that ran before: its id, the branch taken ("callback" and the like) and its result. */
    public static class LastNodeInfo {
        private int uniqueId;
        private String branchType = "";
        private Object result;

        public int getUniqueId() { return uniqueId; }
        public String getBranchType() { return branchType; }
        public Object getResult() { return result; }
    }
}
