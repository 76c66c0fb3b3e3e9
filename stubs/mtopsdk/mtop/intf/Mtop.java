// Stand-in for the mtop SDK class mtopsdk.mtop.intf.Mtop: one gateway client per instance id
// ("INNER", "OPEN", ...), with its settings and filter chains. Requests built from it go through the
// filter chains; no gateway is reachable here, so a call no filter answers ends with a network error.
package mtopsdk.mtop.intf;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.framework.manager.impl.StandInFilterManager;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;

public class Mtop {
    private static final String TAG = "mtopsdk.Mtop";
    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<String, Mtop>();
    /** Settings given before the instance exists (MtopSetting), applied when it is created. */
    static final Map<String, MtopConfig> PENDING = new ConcurrentHashMap<String, MtopConfig>();

    public interface Id {
        String INNER = "INNER";
        String OPEN = "OPEN";
        String SSR = "SSR";
    }

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private volatile boolean inited;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId, MtopConfig config) {
        this.instanceId = instanceId;
        this.mtopConfig = config;
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(Id.INNER, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.length() == 0 ? Id.INNER : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            synchronized (Mtop.class) {
                mtop = INSTANCES.get(id);
                if (mtop == null) {
                    MtopConfig config = PENDING.remove(id);
                    if (config == null) {
                        config = new MtopConfig(id);
                    }
                    if (config.filterManager == null) {
                        config.filterManager = new StandInFilterManager();
                    }
                    mtop = new Mtop(id, config);
                    INSTANCES.put(id, mtop);
                }
            }
        }
        if (context != null && mtop.mtopConfig.context == null) {
            mtop.mtopConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            mtop.mtopConfig.ttid = ttid;
        }
        mtop.inited = true;
        return mtop;
    }

    /** The instance with that id, or null when none was created. */
    public static Mtop getInstance(String instanceId) {
        return instanceId == null ? null : INSTANCES.get(instanceId);
    }

    static MtopConfig configFor(String instanceId) {
        String id = instanceId == null ? Id.INNER : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop != null) {
            return mtop.mtopConfig;
        }
        MtopConfig config = PENDING.get(id);
        if (config == null) {
            config = new MtopConfig(id);
            PENDING.put(id, config);
        }
        return config;
    }

    /** The app version of the "INNER" instance. */
    public static void setAppVersion(String appVersion) {
        configFor(Id.INNER).appVersion = appVersion;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean checkMtopSDKInit() {
        return inited;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        return this;
    }

    public String getDeviceId() {
        return mtopConfig.deviceId;
    }

    public Mtop registerDeviceId(String deviceId) {
        mtopConfig.deviceId = deviceId;
        return this;
    }

    public String getUtdid() {
        return mtopConfig.utdid;
    }

    public Mtop registerUtdid(String utdid) {
        mtopConfig.utdid = utdid;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        return registerSessionInfo(sid, userId);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public Mtop logout() {
        this.sid = null;
        this.userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public Mtop logSwitch(boolean open) {
        mtopConfig.logSwitch = open;
        Log.i(TAG, "logSwitch " + open);
        return this;
    }
}
