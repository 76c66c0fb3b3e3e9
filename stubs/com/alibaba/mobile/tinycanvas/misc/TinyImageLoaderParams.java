// Stand-in for the outside class TinyImageLoaderParams (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyImageLoaderParams {
    public TinyImageLoaderParams() {
    }

    public Object cube;

    public Object enableCache;

    public Object threadHandler;

    public Object traceAppId;

    public Object traceDomId;
}
