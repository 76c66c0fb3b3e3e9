/*
 * Runs application startup at most once through the static initialized flag: MibeZoInitializer,
 * then ServiceBootstrap, then plugin factory registration with the PluginManager2 singleton plus a
 * one-time NetworkBridge config install behind the shared FavoriteTopEvent.registered flag, and
 * finally EventHandlerRegister.registerPlugin.
 */
package app.init;

import android.app.Application;

import app.plugin.PluginFactory;
import app.plugin2.ConfigPluginFactory;
import app.plugin2.MtopPluginFactory;
import app.plugin2.StoragePluginFactory;
import app.plugin2.TrackPluginFactory;

import boot.MibeZoInitializer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.uniapi.network.DefaultNetworkClient;
import com.alibaba.wireless.event.service.EventHandlerRegister;

import event.FavoriteTopEvent;

import network.NetworkBridge;

import app.plugin3.PluginManager2;

import service.ServiceBootstrap;

public final class AppInitializer {
    private static transient ISurgeon $surgeonFlag;

    public static boolean initialized;

    public static void initialize(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports id "1", the call goes to surgeon$dispatch and none of the
        // steps below run.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application});
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before the steps run, so if any later step throws, later calls still
        // return early.
        initialized = true;

        MibeZoInitializer.init(application);
        ServiceBootstrap.start();

        if (!FavoriteTopEvent.registered) {
            FavoriteTopEvent.registered = true;
            PluginManager2.getInstance().registerPlugin("Event", new PluginFactory());

            // Install the network config only once, with a default client if none is set
            NetworkBridge bridge = NetworkBridge.Holder.INSTANCE;
            NetworkBridge.Config config = new NetworkBridge.Config();
            // Only the caller that flips the bridge's flag installs its config; if the flag was
            // already set, this fresh config is dropped.
            if (bridge.initialized.compareAndSet(false, true)) {
                bridge.config = config;
                if (config.client == null) {
                    config.client = new DefaultNetworkClient();
                }
            }

            PluginManager2.getInstance().registerPlugin("storage", new StoragePluginFactory());
            PluginManager2.getInstance().registerPlugin("track", new TrackPluginFactory());
            PluginManager2.getInstance().registerPlugin("config", new ConfigPluginFactory());
            PluginManager2.getInstance().registerPlugin("mtop", new MtopPluginFactory());
        }

        EventHandlerRegister.registerPlugin();
    }
}
