// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Constants: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class Constants {
    public Constants() { }
    public static class Statictis {
        public Statictis() { }
        public static void setIsUsageCut(boolean p0) {  }
        public static void setIsUsageGraffiti(boolean p0) {  }
        public static void setIsUsageSticker(boolean p0) {  }
    }
}
