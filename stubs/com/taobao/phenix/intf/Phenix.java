// Stand-in for the Phenix image-loading SDK class Phenix: only what the app calls.
package com.taobao.phenix.intf;

public class Phenix {
    public android.content.Context applicationContext() { return null; }
    public void build() { }
    public void cancel(com.taobao.phenix.intf.PhenixTicket arg0) { }
    public Object diskCacheBuilder() { return null; }
    public static com.taobao.phenix.intf.Phenix instance() { return null; }
    public com.taobao.phenix.intf.PhenixCreator load(String arg0) { return null; }
    public Object memCacheBuilder() { return null; }
    public Object preload(String arg0, Object arg1) { return null; }
    public Object registerLocalSchemeHandler(Object arg0) { return null; }
    public void unregisterLocalSchemeHandler(Object arg0) { }
    public com.taobao.phenix.intf.PhenixCreator with(android.content.Context arg0) { return null; }
}
