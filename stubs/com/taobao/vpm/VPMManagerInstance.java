// Stand-in for the outside class VPMManagerInstance (com.taobao.vpm, not served): the members that the app calls, with plain default answers.
package com.taobao.vpm;

public class VPMManagerInstance {
    public VPMManagerInstance() {
    }

    private static VPMManagerInstance sharedInstance;

    public java.util.Map<java.lang.String,java.lang.String> getHAMetrics(String a0) {
        return null;
    }

    public static VPMManagerInstance getInstance() {
        synchronized (VPMManagerInstance.class) {
            if (sharedInstance == null) {
                sharedInstance = new VPMManagerInstance();
            }
            return sharedInstance;
        }
    }
}
