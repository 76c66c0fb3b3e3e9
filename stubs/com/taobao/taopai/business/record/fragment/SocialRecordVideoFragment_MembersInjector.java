// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.record.fragment;

public class SocialRecordVideoFragment_MembersInjector {
    public SocialRecordVideoFragment_MembersInjector() { }
    public static void injectMClipManager(java.lang.Object p0, java.lang.Object p1) {  }
    public static void injectMMusicManager(java.lang.Object p0, java.lang.Object p1) {  }
    public static void injectModelRecorder(java.lang.Object p0, java.lang.Object p1) {  }
}
