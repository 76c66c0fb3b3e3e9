/*
 * Holds an apdid, a device info hash and a timestamp together as one value.
 */
package app.velsaro;

public final class ApdidInfo {
    public String apdid = "";
    public String deviceInfoHash = "";
    public String timestamp = "";

    /**
     * The constructor overwrites all three fields, so passing null leaves a field null.
     */
    public ApdidInfo(String apdid, String deviceInfoHash, String timestamp) {
        this.apdid = apdid;
        this.deviceInfoHash = deviceInfoHash;
        this.timestamp = timestamp;
    }
}
