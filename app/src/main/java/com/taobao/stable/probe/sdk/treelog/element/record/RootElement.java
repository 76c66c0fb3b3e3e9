/*
 * A root-point record element whose ID is its own root point. It is always combined, and its
 * lifecycleType lets CombinedElement replace an earlier root of the same lifecycle.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 该类元素表示根节点记录元素
 */
@Keep
public class RootElement extends BaseElement {
    public NodeLifecycleType lifecycleType;

    public RootElement(String rPoint, NodeLifecycleType lifecycleType) {
        // eCombinedType is not set here, so it must be assigned before CombinedElement will accept
        // this element.
        super(rPoint,rPoint,NodeType.Root);
        this.lifecycleType = lifecycleType;
        eType = ElementType.Combined;
    }
}
