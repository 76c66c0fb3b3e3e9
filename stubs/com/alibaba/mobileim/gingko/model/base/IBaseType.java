// Stand-in for the IM SDK enum IBaseType (com.alibaba.mobileim.gingko.model.base.IBaseType): the kinds the IM SDK names (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.base;

public enum IBaseType {
    ;

    public int getType() {
        return 0;
    }
}
