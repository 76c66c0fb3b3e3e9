/*
 * A record element at a leaf point, carrying both its branch and leaf points. Passing a stage
 * makes it a combined element with that stage. Omitting the stage makes it independent with no
 * stage set.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/**
 * 该类元素表示分支上的记录元素
 */
@Keep
public class LeafElement extends BaseElement {
    public String bPoint;
    public String lPoint;
    public LeafElement(String eID,String rPoint, String bPoint, String lPoint, ElementCombinedType eCombinedType) {
        super(eID,rPoint,NodeType.Leaf);
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }

    public LeafElement(String eID,String rPoint, String bPoint, String lPoint) {
        super(eID,rPoint,NodeType.Leaf);
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        eType = ElementType.Independent;
    }
}
