/*
 * Keeps a single registry of IDataAttacher objects keyed by data-source name, and uses them to
 * collect string key/value data about a target object. init supplies an IDataConfig that maps a
 * path to an alias and an argument map. dataFetchForConfig sends those arguments through
 * DataAttachParser to get per-source requests, runs each registered attacher whose target class
 * fits the target, and merges their output with the alias. dataFetch instead calls one named
 * attacher directly, with no data path. Each public method first asks InstrumentAPI whether the
 * surgeon hook supports its id string; if it does, the call and its result go to the hook instead
 * of the body.
 */
package com.alibaba.wireless.ut.attacher;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.core.IDataAttacher;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.util.TrackerLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAttachCenter {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Created eagerly when the class loads, so getInstance only returns this field when the hook
     * does not take the call.
     */
    private static DataAttachCenter instance = new DataAttachCenter();
    /**
     * A second addExtraAttacher with the same data-source name replaces the earlier attacher.
     */
    private Map<String, IDataAttacher> attachers = new ArrayMap<>();
    private DataAttachParser parser = new DataAttachParser();

    /**
     * Null until init is called; while it is null, checkConfig returns false and
     * dataFetchForConfig returns an empty map.
     */
    private IDataConfig dataConfig;

    private DataAttachCenter() {
    }

    public static DataAttachCenter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DataAttachCenter) surgeon.surgeon$dispatch("2", new Object[0]);
        }

        return instance;
    }

    public void init(IDataConfig dataConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dataConfig});
            return;
        }

        this.dataConfig = dataConfig;
    }

    public void addExtraAttacher(String dataSource, IDataAttacher attacher) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dataSource, attacher});
            return;
        }

        attachers.put(dataSource, attacher);
    }

    public boolean checkConfig(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, path});
        }

        if (dataConfig == null) {
            return false;
        }

        // A path counts as configured if it has a non-empty alias or any args map, even an empty
        // one; dataFetchForConfig then skips the parse step for an empty map and may return only
        // the alias.
        if (!TextUtils.isEmpty(dataConfig.getAlias(path)) || null != dataConfig.getArgs(path)) {
            return true;
        }

        return false;
    }

    public <T> Map<String, String> dataFetch(T target, String dataSource, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("5", new Object[]{this, target, dataSource, params});
        }

        // A new map is built on every call, so callers own the result; an unknown source gives an
        // empty map.
        HashMap<String, String> result = new HashMap<>();
        IDataAttacher attacher = attachers.get(dataSource);
        if (attacher != null) {
            try {
                // The data path is null here because no config is consulted; if the attacher
                // throws, the error is logged and the empty map is returned.
                Map<String, String> data = attacher.dataAttach(target, params, null);
                if (data != null) {
                    result.putAll(data);
                }
            } catch (Exception e) {
                TrackerLog.e(e.toString());
            }
        }
        return result;
    }

    public <T> Map<String, String> dataFetchForConfig(T target, String path, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("6", new Object[]{this, target, path, params});
        }

        HashMap<String, String> result = new HashMap<>();

        if (dataConfig == null) {
            return result;
        }

        try {
            Map<String, String> configs = dataConfig.getArgs(path);
            if (null != configs && !configs.isEmpty()) {
                // For example, args {"offer:price": "p"} yields one request with source "offer"
                // and data path {"price": "p"}.
                List<DataAttachParser.ParseResult> results = parser.parse(configs, params);

                for (DataAttachParser.ParseResult parseResult : results) {
                    IDataAttacher attacher = attachers.get(parseResult.source);

                    // An attacher runs only if the target is an instance of its target class; a
                    // null target fails isInstance, so every attacher is skipped.
                    if (attacher != null && attacher.getTargetClass().isInstance(target)) {
                        // This inner catch keeps one failing attacher from stopping the rest of
                        // the loop.
                        try {
                            Map<String, String> data = attacher.dataAttach(target, parseResult.params, parseResult.dataPath);
                            if (data != null) {
                                // When attachers return the same key, the later one wins; the
                                // order follows the iteration order of the config's args map.
                                result.putAll(data);
                            }
                        } catch (Exception e) {
                            TrackerLog.e(e.toString());
                        }
                    }
                }
            }

            // The alias is written after all attacher data, so it replaces any "alias" key an
            // attacher returned.
            String alias = dataConfig.getAlias(path);
            if (!TextUtils.isEmpty(alias)) {
                result.put("alias", alias);
            }
        } catch (Exception e) {
            TrackerLog.e(e.toString());
        }

        return result;
    }

}
