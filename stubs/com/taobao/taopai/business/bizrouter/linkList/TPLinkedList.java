// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.TPLinkedList: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter.linkList;

public class TPLinkedList {
    public TPLinkedList() { }
    public static class Link<T> {
        public T data;
        public Link() { }
        public Link<T> next() { return null; }
        public Link<T> previous() { return null; }
    }
}
