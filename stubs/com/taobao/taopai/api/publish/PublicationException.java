// Stand-in for the Taopai short-video SDK class com.taobao.taopai.api.publish.PublicationException: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.api.publish;

public class PublicationException {
    public java.lang.Object code;
    public java.lang.Object info;
    public java.lang.Object subcode;
    public PublicationException() { }
    public PublicationException(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { }
}
