/*
 * Serves plugin queries and plugin registration by forwarding each call to the
 * SelvelixPluginManager singleton, so this class keeps no state of its own beyond the static
 * $surgeonFlag. Every method starts the same way: it reads $surgeonFlag and asks
 * InstrumentAPI.support whether that hook handles the method's string id. If it does, the method
 * passes the receiver and arguments to surgeon$dispatch and uses its result instead of the normal
 * body. The lifecycle methods init, lazyInit, resume, stop and destory have no body besides that
 * check, so without a hook they do nothing.
 */
package com.alibaba.wireless.plugin;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

import app.selvelix.SelvelixPluginManager;

public class PluginServiceImpl implements PluginService {
    /**
     * Static hook shared by all instances; when InstrumentAPI.support reports no handler for an
     * id, each method falls through to its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean selvelixSupported(String offerId) {
        // Reading the static field once into a local makes the support check and the dispatch use
        // the same object.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast and unboxed to boolean, so the hook must return a
            // Boolean for id "1".
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, offerId});
        }
        return SelvelixPluginManager.getInstance().isAvailable(offerId);
    }

    @Override
    public void putSelvelixBundle(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bundle});
            return;
        }
        // A null bundle, or one without an "offerId" key, leaves the manager's offer id as it was;
        // a present key with a null value is still passed on as null.
        if (bundle != null && bundle.containsKey("offerId")) {
            SelvelixPluginManager.getInstance().setOfferId(bundle.getString("offerId"));
        }
    }

    @Override
    public void registerOnSelvelixCallback(OnSelvelixCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        SelvelixPluginManager.getInstance().addCallback(callback);
    }

    @Override
    public void reloadSelvelix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        SelvelixPluginManager.getInstance().load();
    }

    @Override
    public void unregisterOnSelvelixCallback(OnSelvelixCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, callback});
            return;
        }
        SelvelixPluginManager.getInstance().removeCallback(callback);
    }

    @Override
    public void init(Context application, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, application, config});
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }


    @Override
    public JSONObject getPlugins() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return SelvelixPluginManager.getInstance().getPluginsJson();
    }
}
