// Stand-in for the outside class TinyImageLoadParams (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

import co.nstant.in.cbor.model.Map;

public class TinyImageLoadParams {
    public TinyImageLoadParams() {
    }

    public Object extParams;

    public Object path;

    public Object sessionId;
}
