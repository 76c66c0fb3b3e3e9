// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.TPLinkedList: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class TPLinkedList {
    public TPLinkedList() { }
    public static class Link<T> {
        public java.lang.Object data;
        public Link() { }
        public com.taobao.taopai.business.bizrouter.linkList.TPLinkedList.Link<com.taobao.taopai.business.bizrouter.linkList.WorkflowNode> next() { return null; }
        public com.taobao.taopai.business.bizrouter.linkList.TPLinkedList.Link previous() { return null; }
    }
}
