// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.maires.MaiResDependenceList: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.maires;

public class MaiResDependenceList {
    public MaiResDependenceList() { }
    public static class MaiResDependenceItem {
        public java.lang.Object id;
        public java.lang.Object materialGroup;
        public java.lang.Object materialType;
        public MaiResDependenceItem() { }
    }
}
