// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Environment: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class Environment {
    public Environment() { }
    public static java.lang.Object instance() { return null; }
}
