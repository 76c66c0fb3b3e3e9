// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.areffects.ArTemplateListModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.areffects;

public class ArTemplateListModel {
    public ArTemplateListModel() { }
    public static class ArTemplateItemInfo {
        public java.lang.Object channelCode;
        public java.lang.Object logoUrl;
        public java.lang.Object materialType;
        public java.lang.Object materialVersion;
        public java.lang.Object name;
        public java.lang.Object style;
        public java.lang.Object tid;
        public ArTemplateItemInfo() { }
    }
}
