// Stand-in for the Phenix image-loading SDK class Phenix: only what the app calls.
package com.taobao.phenix.intf;

public class Phenix {
    public static com.taobao.phenix.intf.Phenix instance() { return null; }
    public com.taobao.phenix.intf.PhenixCreator load(String arg0) { return null; }
}
