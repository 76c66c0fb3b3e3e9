// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Constants: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class Constants {
    public static java.lang.Object Statictis;
    public Constants() { }
}
