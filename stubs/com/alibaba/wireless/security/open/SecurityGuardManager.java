// Stand-in for the Security Guard SDK class SecurityGuardManager: only what the app calls.
// No security engine runs here; the components it hands out do their work from the device's own build data.
package com.alibaba.wireless.security.open;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;
    private final android.content.Context context;

    private SecurityGuardManager(android.content.Context context) {
        this.context = context;
    }

    public static SecurityGuardManager getInstance(android.content.Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", 101);
        }
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent getSimulatorDetectComp() {
        return new com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                String fingerprint = android.os.Build.FINGERPRINT == null ? "" : android.os.Build.FINGERPRINT;
                String hardware = android.os.Build.HARDWARE == null ? "" : android.os.Build.HARDWARE;
                String model = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
                return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                        || hardware.contains("goldfish") || hardware.contains("ranchu")
                        || model.contains("Emulator") || model.contains("Android SDK built for");
            }
        };
    }

    // No security server issues a device token here: the token is empty, and initUMID reports that
    // with an error code.
    public com.alibaba.wireless.security.open.umid.IUMIDComponent getUMIDComp() {
        return new com.alibaba.wireless.security.open.umid.IUMIDComponent() {
            @Override
            public String getSecurityToken(int env) {
                return "";
            }

            @Override
            public void initUMID(int env, com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx listener) {
                if (listener != null) {
                    listener.onUMIDInitFinishedEx("", 1);
                }
            }
        };
    }
}
