/*
 * Receives LWP intents sent to this service and routes them inside the app. On creation it builds
 * a RemoteAgent, installs it into LWP and PushDispatch, loads an optional Extension named in the
 * manifest meta-data and binds to the service behind IAidlService, whose binder is handed to the
 * agent. Each MESSAGE intent is reassembled if chunked, decoded with MessageFactory and sent to
 * PushDispatch as a Request or to the agent as a Response; token actions go to the extension.
 */
package com.selrovel.protocol.android;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Message2;
import com.selrovel.protocol.core.MessageFactory;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ReceiveService extends Service {

    RemoteAgent remoteAgent;
    Extension extension;
    /**
     * Partially received chunked messages keyed by bundle-id, touched only from onStartCommand on
     * the main thread.
     */
    Map<String, MessageFactory.ChunkedBundle> bundleChunkMap = new HashMap<String, MessageFactory.ChunkedBundle>();

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d("lwp", String.format("connected to %s %s", className.getClassName(), className.getPackageName()));
            // The agent gets its remote interface only once the bind completes, and loses it again
            // on disconnect.
            remoteAgent.setService(IAidlService.AidlServiceStub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d("lwp", String.format("disconnected to %s %s", className.getClassName(), className.getPackageName()));
            remoteAgent.setService((IAidlService) null);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        remoteAgent = new RemoteAgent();
        extension = getExtension();
        LWP.setAgent(remoteAgent);
        PushDispatch.setRemoteAgent(remoteAgent);
        bindService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            LWP.Action act = LWP.Action.of(action);
            switch (act) {
                case MESSAGE:
                    Bundle bundle = intent.getExtras();
                    MessageFactory.ChunkedBundle message = receiveBundle(bundle);
                    // A null result means the extras were not chunked and are decoded as they are;
                    // an incomplete chunked message waits for further intents, while a complete
                    // one is decoded from the assembled bundle.
                    if (message != null) {
                        if (message.isComplete()) {
                            bundle = message.bundle;
                        } else {
                            break;
                        }
                    }
                    Message2 msg = MessageFactory.fromBundle(bundle);
                    if (msg instanceof Request) {
                        PushDispatch.dispatch((Request) msg);
                    } else {
                        // Any message that is not a Request is cast to Response here.
                        remoteAgent.dispatchResponse((Response) msg);
                    }
                    break;
                case TOKEN_REQUIRED:
                    extension.tokenRequired();
                    break;
                case TOKEN_INVALID:
                    extension.tokenInvalid();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no component can bind to this service; it is driven only through
        // started intents.
        return null;
    }

    private Extension getExtension() {
        try {
            // The value must name an Extension subclass with a public constructor taking a
            // Context; if it is absent or any loading step throws, the result is null.
            String className = getMetaData("lwp.extension");
            if (className != null) {
                Class<? extends Extension> clazz = (Class<? extends Extension>) Class.forName(className);
                Constructor<? extends Extension> constructor = clazz.getConstructor(Context.class);
                return constructor.newInstance(getApplicationContext());
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private String getMetaData(String tag) {
        String value = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle.getString(tag);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return value;
    }

    // Collects chunked payloads by bundle id; returns null for bundles that are not chunked
    private MessageFactory.ChunkedBundle receiveBundle(Bundle bundle) {
        MessageFactory.ChunkedBundle message = null;
        if (bundle.containsKey("bundle-id")) {
            String id = bundle.getString("bundle-id");
            int seq = bundle.getInt("bundle-seq");
            byte[] payload = bundle.getByteArray("payload");
            message = bundleChunkMap.get(id);
            if (message == null) {
                message = new MessageFactory.ChunkedBundle();
                bundleChunkMap.put(id, message);
            }
            // Only the chunk carrying bundle-total supplies the base bundle and expected count;
            // other chunks contribute just their payloads. For example, chunks of id x with seq 0,
            // 1 and 2, where seq 0 also carries bundle-total 3, are added as they arrive and
            // joined once isComplete reports true.
            if (bundle.containsKey("bundle-total")) {
                int total = bundle.getInt("bundle-total");
                message.bundle = bundle;
                message.total = total;
            }
            message.add(seq, payload);
            if (message.isComplete()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Chunks are written in chunks-list order, and the joined bytes replace the base
                // bundle's payload that onStartCommand then decodes.
                for (int i = 0; i < message.chunks.size(); i++) {
                    try {
                        baos.write(message.chunks.get(i));
                    } catch (IOException ignore) {
                    }
                }
                message.bundle.putByteArray("payload", baos.toByteArray());
                IOUtils.closeQuietly(baos);
            }
        }

        return message;
    }

    private void bindService() {
        Intent intent = new Intent(IAidlService.class.getName());
        // BIND_AUTO_CREATE starts the remote service if needed; the result only says whether the
        // bind request was accepted, and the agent is set later in onServiceConnected.
        boolean r = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (r) {
            Log.w("lwp", "[Processor] bind success");
        } else {
            Log.e("lwp", "[Processor] bind failed");
        }
    }
}
