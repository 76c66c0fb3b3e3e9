// Stand-in for the IM SDK class TcmsProtocolRecord (com.alibaba.wxlibst.model.TcmsProtocolRecord): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlibst.model;

public class TcmsProtocolRecord {
    private boolean send;
    private String interfaceName;
    private String methodName;
    private long seqId;

    public void setSend(boolean p0) {
        this.send = p0;
    }

    public void setInterfaceName(String p0) {
        this.interfaceName = p0;
    }

    public void setMethodName(String p0) {
        this.methodName = p0;
    }

    public void setSeqId(long p0) {
        this.seqId = p0;
    }
}
