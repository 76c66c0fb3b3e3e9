// Stand-in for the mtop SDK class mtopsdk.mtop.global.SDKConfig: the global values, read from the "INNER"
// Mtop instance.
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    private MtopConfig config() {
        Mtop mtop = Mtop.getInstance(Mtop.Id.INNER);
        return mtop == null ? null : mtop.getMtopConfig();
    }

    public Context getGlobalContext() {
        MtopConfig c = config();
        return c == null ? null : c.context;
    }

    public String getGlobalAppKey() {
        MtopConfig c = config();
        return c == null ? null : c.appKey;
    }

    public String getGlobalTtid() {
        MtopConfig c = config();
        return c == null ? null : c.ttid;
    }

    public String getGlobalDeviceId() {
        MtopConfig c = config();
        return c == null ? null : c.deviceId;
    }

    public String getGlobalAppVersion() {
        MtopConfig c = config();
        return c == null ? null : c.appVersion;
    }

    public String getGlobalUtdid() {
        MtopConfig c = config();
        return c == null ? null : c.utdid;
    }

    /** Where the SDK keeps its files: the app's files directory. */
    public String getGlobalSaveFileRootDir() {
        Context context = getGlobalContext();
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }

    public EnvModeEnum getGlobalEnvMode() {
        MtopConfig c = config();
        return c == null ? EnvModeEnum.ONLINE : c.envMode;
    }
}
