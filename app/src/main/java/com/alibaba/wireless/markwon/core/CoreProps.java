// Stand-in for the markdown renderer's core render properties (Markwon's CoreProps) under the app's
// renamed package; e is the link destination.
package com.alibaba.wireless.markwon.core;

import com.alibaba.wireless.markwon.Prop;

public final class CoreProps {
    public static final Prop<String> e = Prop.of("link-destination");

    private CoreProps() {
    }
}
