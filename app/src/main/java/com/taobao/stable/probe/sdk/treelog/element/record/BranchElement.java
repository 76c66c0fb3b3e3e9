/*
 * A record element at a branch point below a root. The constructor with a stage makes it a
 * combined element with that stage. The constructor without a stage makes it independent and
 * leaves eCombinedType null.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

@Keep
public class BranchElement extends BaseElement {

    public String bPoint;

    public BranchElement(String eID,String rPoint, String bPoint, ElementCombinedType eCombinedType) {
        super(eID,rPoint,NodeType.Branch);
        this.bPoint = bPoint;
        eType = ElementType.Combined;
        this.eCombinedType = eCombinedType;
    }
    public BranchElement(String eID,String rPoint, String bPoint) {
        super(eID,rPoint,NodeType.Branch);
        this.bPoint = bPoint;
        eType = ElementType.Independent;
    }
}
