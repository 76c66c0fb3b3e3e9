package network;

import com.alibaba.uniapi.network.DefaultNetworkClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The network bridge of the app's API plugins: one instance per process, holding the network
 * config installed at startup. Only the first installer sets it (see {@link #initialized}).
 */
public final class NetworkBridge {

    /** Set once the config has been installed. */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public Config config;

    public static final class Holder {
        public static final NetworkBridge INSTANCE = new NetworkBridge();
    }

    /** The network config: the client that performs requests. */
    public static final class Config {
        public DefaultNetworkClient client;
    }
}
