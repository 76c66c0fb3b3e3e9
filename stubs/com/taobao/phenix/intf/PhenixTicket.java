// Stand-in for the Phenix image-loading SDK class PhenixTicket: only what the app calls.
package com.taobao.phenix.intf;

public class PhenixTicket {
    public boolean cancel() { return false; }
    public void setUrl(String arg0) { }
    public boolean theSame(String arg0) { return false; }
}
