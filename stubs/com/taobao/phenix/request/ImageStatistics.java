// Stand-in for the Phenix image-loading SDK's per-request statistics: only what the app reads and sets
// (q, the trace id; A, set once the result was delivered).
package com.taobao.phenix.request;

public class ImageStatistics {
    public String q;
    public boolean A;
}
