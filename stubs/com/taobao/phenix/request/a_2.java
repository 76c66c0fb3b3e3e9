// Stand-in for the Phenix image-loading SDK class a_2 (the image request, its name as the app sees it): only
// what the app calls. a is the request id, l the module, m the parsed image uri (b its path); o() gives the
// request's statistics.
package com.taobao.phenix.request;

public class a_2 {
    public int a;
    public String l;
    public ImageUriInfo m;
    private final ImageStatistics statistics = new ImageStatistics();
    public ImageStatistics o() { return statistics; }
    public int b;
    /** Whether the request was cancelled. */
    public boolean c;
    public int B;
    public void r(int flags) { }
}
