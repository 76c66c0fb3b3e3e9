// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.areffects.ArTemplateListModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.areffects;

public class ArTemplateListModel {
    public ArTemplateListModel() { }
    public static class ArTemplateItemInfo {
        public String channelCode;
        public String logoUrl;
        public String materialType;
        public String materialVersion;
        public String name;
        public String style;
        public String tid;
        public ArTemplateItemInfo() { }
    }
}
