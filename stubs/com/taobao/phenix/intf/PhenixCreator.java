// Stand-in for the Phenix image-loading SDK class PhenixCreator: only what the app calls.
package com.taobao.phenix.intf;

public class PhenixCreator {
    public void addLoaderExtra(String arg0, String arg1) { }
    public void asThumbnail(int arg0, boolean arg1) { }
    public void bitmapProcessors(Object arg0) { }
    public Object error(int arg0) { return null; }
    public void failListener(Object arg0) { }
    public com.taobao.phenix.intf.PhenixTicket fetch() { return null; }
    public void forceAnimationToBeStatic(boolean arg0) { }
    public com.taobao.phenix.intf.PhenixTicket into(android.widget.ImageView arg0) { return null; }
    public com.taobao.phenix.intf.PhenixTicket into(android.widget.ImageView arg0, int arg1, int arg2) { return null; }
    public void limitSize(Object arg0, int arg1, int arg2) { }
    public Object load(Object arg0, String arg1) { return null; }
    public com.taobao.phenix.intf.PhenixCreator placeholder(int arg0) { return null; }
    public com.taobao.phenix.intf.PhenixCreator releasableDrawable(boolean arg0) { return null; }
    public Object scaleFromLarge(boolean arg0) { return null; }
    public Object succListener(Object arg0) { return null; }
}
