// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterEngineCache: engines kept by id.
// The engine itself is not here.
package io.unicorn.embedding.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new ConcurrentHashMap<>();

    public static FlutterEngineCache getInstance() { return INSTANCE; }

    public FlutterEngine get(String engineId) { return engineId == null ? null : engines.get(engineId); }

    public void put(String engineId, FlutterEngine engine) {
        if (engineId == null) return;
        if (engine == null) engines.remove(engineId); else engines.put(engineId, engine);
    }
}
