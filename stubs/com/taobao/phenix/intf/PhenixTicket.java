// Stand-in for the Phenix image-loading SDK class PhenixTicket: only what the app calls. The handle of one
// image request: its address and whether it was cancelled or done.
package com.taobao.phenix.intf;

public class PhenixTicket {
    private String url;
    private boolean cancelled;
    private boolean done;

    public PhenixTicket(String url) { this.url = url; }

    public PhenixTicket() { }

    void done() { done = true; }

    public boolean cancel() {
        if (done || cancelled) return false;
        cancelled = true;
        return true;
    }

    public void setUrl(String url) { this.url = url; }

    public boolean theSame(String url) { return this.url != null && this.url.equals(url); }
}
