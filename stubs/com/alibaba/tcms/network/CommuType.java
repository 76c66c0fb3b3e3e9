// Stand-in for the IM SDK enum CommuType (com.alibaba.tcms.network.CommuType): the push channel's kinds of data network, as NetworkManager reads them from the device: a name (getType), a code in the IM channel's numbering (none 0, wifi 1, net 2, wap 3, unknown 4) and whether data can go over it.
package com.alibaba.tcms.network;

public enum CommuType {
    COMMU_NULL("null", 0, false),
    COMMU_WIFI("wifi", 1, true),
    COMMU_NET("net", 2, true),
    COMMU_3GNET("3gnet", 2, true),
    COMMU_CMNET("cmnet", 2, true),
    COMMU_UNINET("uninet", 2, true),
    COMMU_CMWAP("cmwap", 3, true),
    COMMU_UNIWAP("uniwap", 3, true),
    COMMU_CTWAP("ctwap", 3, true),
    COMMU_3GWAP("3gwap", 3, true),
    COMMU_UNKNOWN("unknown", 4, true);

    private final String type;
    private final int typeCode;
    private final boolean validNetworkStatus;

    CommuType(String type, int typeCode, boolean validNetworkStatus) {
        this.type = type;
        this.typeCode = typeCode;
        this.validNetworkStatus = validNetworkStatus;
    }

    public boolean isValidNetworkStatus() {
        return validNetworkStatus;
    }

    public String getType() {
        return type;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
