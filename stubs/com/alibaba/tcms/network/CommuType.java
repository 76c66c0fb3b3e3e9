// Stand-in for the IM SDK enum CommuType (com.alibaba.tcms.network.CommuType): the kinds the IM SDK names (only the members that the app calls).
package com.alibaba.tcms.network;

public enum CommuType {
    ;

    private boolean validNetworkStatus;
    private Object type;

    public boolean isValidNetworkStatus() {
        return validNetworkStatus;
    }

    public <T> T getType() {
        return (T) type;
    }
}
