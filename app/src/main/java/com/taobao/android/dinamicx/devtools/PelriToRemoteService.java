/*
 * Runs a started Android service that hosts remote debugging sessions. launchBy extracts a JSON
 * handshake from the debugging URL, checks its websocket address, and starts the service with the
 * handshake values as extras. onStartCommand lazily builds a ProtocolServerManager from
 * DevtoolsInitializer's domains and asks it to create a server for each valid request. The service
 * also listens on MicroEventBus for add-domain events sent by registerDomain; it instantiates the
 * class and adds it to both the initializer and the manager. DevtoolsInitializer must exist before
 * the first start command, or onStartCommand throws.
 */
package com.taobao.android.dinamicx.devtools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PelriTo 远程调试服务
 * <p>
 */
public class PelriToRemoteService extends Service {


    /**
     * These three keys are used both for the JSON fields in the handshake and for the intent
     * extras passed to onStartCommand.
     */
    private static final String HANDLE_SHAKE_PROTOCOL_VERSION = "protocolVersion";
    private static final String HANDLE_SHAKE_UNIQUE_ID = "uniqueId";
    private static final String HANDLE_SHAKE_DEBUGGING_URL = "debuggingUrl";

    private static final String DOMAIN_NAME = "domain_name";
    private static final String DOMAIN_CLAZZ = "domain_clazz";
    /**
     * Event name shared by registerDomain when sending and by the listener in initEventBus when
     * receiving.
     */
    private static final String ADD_DOMAIN_EVENT = "add_domain_event";


    private ProtocolServerManager mProtocolManager;
    private MicroEventBus mMicroEventBus;

    /**
     * Called from onCreate. The null check keeps the receiver, unpack handler and listener from
     * being registered more than once.
     */
    private void initEventBus() {
        if (mMicroEventBus == null) {
            mMicroEventBus = MicroEventBus.createInstance(this);
            mMicroEventBus.addEventUnPackHandler(new MicroEventBus.EventUnPackHandler<DomainInfo>() {
                @Override
                public MicroEventBus.MicroEvent<DomainInfo> unpack(String eventName, Intent intent) {
                    String domainName = intent.getStringExtra(DOMAIN_NAME);
                    // A Class object is Serializable, which lets the domain class travel as an
                    // intent extra.
                    Serializable serializable = intent.getSerializableExtra(DOMAIN_CLAZZ);
                    MicroEventBus.MicroEvent<DomainInfo> event = new MicroEventBus.MicroEvent<>();
                    // Returns an event with a null payload rather than null. Dispatch still
                    // happens, and the listener logs "domainInfo is null" for malformed intents.
                    if (domainName == null || !(serializable instanceof Class<?>)
                            || !DevtoolsDomain.class.isAssignableFrom((Class<?>) serializable)) {
                        return event;
                    }
                    @SuppressWarnings("unchecked") DomainInfo info = new DomainInfo(domainName,
                            (Class<? extends DevtoolsDomain>) serializable);
                    event.event = info;
                    return event;
                }
            });

            mMicroEventBus.addOnReceivedMicroEventListener(ADD_DOMAIN_EVENT, new MicroEventBus.OnReceivedMicroEventListener() {
                @Override
                public void onReceivedMicroEvent(MicroEventBus.MicroEvent event) {
                    // This catches payloads missing after unpacking, including events from other
                    // senders using the same name.
                    if (!(event.event instanceof DomainInfo)) {
                        LogUtils.e("addDomain error, domainInfo is null");
                        return;
                    }
                    String domainName = ((DomainInfo) event.event).domainName;
                    Class<? extends DevtoolsDomain> clazz = ((DomainInfo) event.event).clazz;

                    if (domainName == null || clazz == null || !DevtoolsDomain.class.isAssignableFrom(clazz)) {
                        LogUtils.e("addDomain error, domainInfo is illegal");
                        return;
                    }

                    try {
                        // Same reflective creation as ModulesBuilder.registerDomain, so domain
                        // classes need a no-argument constructor.
                        Constructor<? extends DevtoolsDomain> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        DevtoolsDomain domain = constructor.newInstance();
                        // Any exception thrown while adding is caught below and logged as an
                        // instance creation failure.
                        addDomain(domainName, domain);
                    } catch (Exception e) {
                        LogUtils.e("addDomain error, could not create domain instance");
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initEventBus();
        LogUtils.v("PelriToRemoteService created success!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run before the extras are used, because it throws if DevtoolsInitializer has not
        // been set up.
        createProtocolManagerWhenNecessary();
        String webSocketUrl = intent.getStringExtra(HANDLE_SHAKE_DEBUGGING_URL);
        // Missing extras default to -1 and are passed on unchanged.
        int uniqueId = intent.getIntExtra(HANDLE_SHAKE_UNIQUE_ID, -1);
        int protocolVersion = intent.getIntExtra(HANDLE_SHAKE_PROTOCOL_VERSION, -1);
        if (!TextUtils.isEmpty(webSocketUrl)) {
            // 收到连接请求
            LogUtils.v("PelriToRemoteService received new connection request : " + webSocketUrl);
            // Each start command with a URL asks the same manager for a new protocol server.
            mProtocolManager.createProtocolServer(webSocketUrl, protocolVersion, uniqueId);
        } else {
            LogUtils.v("PelriToRemoteService received invalid connection request...");
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until another startService call arrives.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProtocolManager != null) {
            // Destroys servers through a static call, and only if a manager was ever created.
            ProtocolServerManager.destroyAliveServers();
        }
        LogUtils.v("PelriToRemoteService destroyed....");
    }

    /**
     * 按需创建协议管理类
     */
    private void createProtocolManagerWhenNecessary() {
        if (mProtocolManager == null) {
            DevtoolsInitializer initializer = DevtoolsInitializer.getInstance();
            if (initializer == null) {
                throw new RuntimeException("Devtools has not been initialized...");
            }
            // The map is the initializer's read-only view, so domains added to the initializer
            // later remain visible through it.
            Map<String, DevtoolsDomain> domainMap = initializer.getDevtoolsDomainArray();
            mProtocolManager = new ProtocolServerManager(this, domainMap);
        }
    }

    /**
     * Updates both the initializer's shared map and the manager, so existing and future lookups
     * both see the new domain.
     */
    private synchronized void addDomain(String name, DevtoolsDomain domain) {
        DevtoolsInitializer.addDomain(name, domain);
        mProtocolManager.addDomain(name, domain);
    }

    /**
     * Expects a dx_debugger query parameter holding a JSON object with protocolVersion, uniqueId
     * and debuggingUrl. A missing key or non-integer value throws JSONException, which is logged,
     * and nothing starts.
     */
    public static void launchBy(Context context, String debuggingUrl) {
        try {
            Uri uri = Uri.parse(debuggingUrl);

            String jsonString = uri.getQueryParameter("dx_debugger");
            if (TextUtils.isEmpty(jsonString)) {
                LogUtils.e("dx_debugger query not found...");
                return;
            }
            JSONObject json = new JSONObject(jsonString);
            int protocolVersion = json.getInt(HANDLE_SHAKE_PROTOCOL_VERSION);
            int uniqueId = json.getInt(HANDLE_SHAKE_UNIQUE_ID);
            String webSocketUrl = json.getString(HANDLE_SHAKE_DEBUGGING_URL);

            if (!checkWebSocketSchemaValid(webSocketUrl)) {
                LogUtils.e("webSocketUrl invalid:" + webSocketUrl);
                return;
            }
            LogUtils.v("handShake message: " + uniqueId + " | "
                    + protocolVersion + " | " + webSocketUrl);

            Intent intent = new Intent(context, PelriToRemoteService.class);
            intent.putExtra(HANDLE_SHAKE_DEBUGGING_URL, webSocketUrl);
            intent.putExtra(HANDLE_SHAKE_PROTOCOL_VERSION, protocolVersion);
            intent.putExtra(HANDLE_SHAKE_UNIQUE_ID, uniqueId);
            context.startService(intent);
        } catch (JSONException e) {
            LogUtils.e("handShake message invalid. ", e.getMessage());
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PelriToRemoteService.class));
    }

    private static boolean checkWebSocketSchemaValid(String webSocketUrl) {
        return !TextUtils.isEmpty(webSocketUrl) && webSocketUrl.startsWith("ws://");
    }

    /**
     * Broadcasts the domain name and class. A service instance whose event bus is registered in
     * this process creates the domain when the broadcast arrives.
     */
    static void registerDomain(Context context, String name, Class<? extends DevtoolsDomain> clazz) {
        MicroEventBus.MicroEvent<DomainInfo> event = new MicroEventBus.MicroEvent<>();
        event.name = ADD_DOMAIN_EVENT;
        event.event = new DomainInfo(name, clazz);
        MicroEventBus.sendMicroEvent(context, event, new MicroEventBus.EventPackHandler<DomainInfo>() {
            @Override
            public void pack(MicroEventBus.MicroEvent<DomainInfo> event, Intent intent) {
                // Only add-domain events get the two extras. Any other name yields an intent with
                // just the event name.
                if (ADD_DOMAIN_EVENT.equals(event.name)) {
                    DomainInfo info = event.event;
                    intent.putExtra(DOMAIN_NAME, info.domainName);
                    intent.putExtra(DOMAIN_CLAZZ, info.clazz);
                }
            }
        });
    }

    /**
     * Payload carried by add-domain events, from registerDomain through pack and unpack to the
     * listener.
     */
    private static class DomainInfo {
        String domainName;
        Class<? extends DevtoolsDomain> clazz;

        DomainInfo(String domainName, Class<? extends DevtoolsDomain> clazz) {
            this.domainName = domainName;
            this.clazz = clazz;
        }
    }
}
