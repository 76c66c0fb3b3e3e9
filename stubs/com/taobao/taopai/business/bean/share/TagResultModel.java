// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.share.TagResultModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bean.share;

public class TagResultModel {
    public TagResultModel() { }
    public boolean getGroups() { return false; }
    public static class GroupBean {
        public GroupBean() { }
        public java.lang.Object getCategoryId() { return null; }
        public java.lang.Object getCategoryName() { return null; }
        public boolean getTags() { return false; }
        public static class TagsBean {
            public TagsBean() { }
            public java.lang.Object getName() { return null; }
            public java.lang.Object getTagId() { return null; }
        }
    }
}
