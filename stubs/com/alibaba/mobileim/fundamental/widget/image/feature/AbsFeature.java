// Stand-in for the IM SDK class AbsFeature (com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public class AbsFeature {
    private boolean host;

    public boolean getHost() {
        return host;
    }
}
