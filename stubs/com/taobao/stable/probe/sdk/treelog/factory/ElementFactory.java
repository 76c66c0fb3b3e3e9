// Stand-in for the stable-probe monitor SDK class ElementFactory: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.factory;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import java.util.Map;

public class ElementFactory {
    public static Object createNodeElement(NodeType nodeType, Map<String,Object> map) {
        return null;
    }
}
