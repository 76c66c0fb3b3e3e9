// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music2.TPSelectOtherMusicActivity_MembersInjector: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music2;

public class TPSelectOtherMusicActivity_MembersInjector {
    public TPSelectOtherMusicActivity_MembersInjector() { }
    public static void injectCatalog(com.taobao.taopai.business.music2.TPSelectOtherMusicActivity p0, java.lang.Object p1) {  }
}
