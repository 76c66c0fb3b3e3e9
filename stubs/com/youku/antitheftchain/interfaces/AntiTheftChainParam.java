// Stand-in for the class com.youku.antitheftchain.interfaces.AntiTheftChainParam of the Youku anti-theft-chain SDK (com.youku.antitheftchain): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.antitheftchain.interfaces;

public class AntiTheftChainParam {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AntiTheftChainParam() {
    }

    public void setAntiTheftChainClientType(java.lang.Object p0) {
        values.put("AntiTheftChainClientType", p0);
    }

    public void setCcode(java.lang.Object p0) {
        values.put("Ccode", p0);
    }

    public void setClientIP(java.lang.Object p0) {
        values.put("ClientIP", p0);
    }

    public void setClientTs(java.lang.Object p0) {
        values.put("ClientTs", p0);
    }

    public void setContext(android.content.Context p0) {
        values.put("Context", p0);
    }

    public void setServerEnv(int p0) {
        values.put("ServerEnv", p0);
    }

    public void setUtid(java.lang.Object p0) {
        values.put("Utid", p0);
    }

    public void setVid(java.lang.Object p0) {
        values.put("Vid", p0);
    }
}
