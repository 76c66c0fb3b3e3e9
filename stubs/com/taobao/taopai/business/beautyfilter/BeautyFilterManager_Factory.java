// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.beautyfilter;

public class BeautyFilterManager_Factory {
    public BeautyFilterManager_Factory() { }
    public static java.lang.Object create(javax.inject.Provider p0, javax.inject.Provider p1, javax.inject.Provider p2, javax.inject.Provider p3) { return null; }
}
