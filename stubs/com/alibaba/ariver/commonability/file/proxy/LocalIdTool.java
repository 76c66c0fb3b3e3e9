// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.proxy.LocalIdTool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). It hands out the local ids that stand for
// files in a mini app ("ariver://" and a number), one per path, and keeps which path each stands for.
package com.alibaba.ariver.commonability.file.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class LocalIdTool {
    private static final LocalIdTool INSTANCE = new LocalIdTool();

    private final Map<String, String> idByPath = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public static LocalIdTool get() {
        return INSTANCE;
    }

    /** The local id of the file at the path; the same path keeps its id. A null path has none. */
    public String encodeToLocalId(String path) {
        if (path == null) {
            return null;
        }
        String id = idByPath.get(path);
        if (id == null) {
            String fresh = "ariver://" + nextId.getAndIncrement();
            id = idByPath.putIfAbsent(path, fresh);
            if (id == null) {
                id = fresh;
            }
        }
        return id;
    }
}
