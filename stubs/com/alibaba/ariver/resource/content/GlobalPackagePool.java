// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.content.GlobalPackagePool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The resource packages shared by all mini apps (the appx framework and the like), one per app id. */
public class GlobalPackagePool {
    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();

    private final Map<String, ResourcePackage> packages = new ConcurrentHashMap<>();

    public static GlobalPackagePool getInstance() { return INSTANCE; }

    /** Pools the package under its app id, in place of any package pooled before under that id. */
    public void add(ResourcePackage resourcePackage) {
        if (resourcePackage != null && resourcePackage.appId() != null) {
            packages.put(resourcePackage.appId(), resourcePackage);
        }
    }

    /** The package pooled under the app id, or null. */
    public ResourcePackage getPackage(String appId) {
        return appId == null ? null : packages.get(appId);
    }

    /** The first pooled package's resource that the query names, or null. */
    public Resource get(ResourceQuery query) {
        for (ResourcePackage resourcePackage : packages.values()) {
            Resource resource = resourcePackage.get(query);
            if (resource != null) {
                return resource;
            }
        }
        return null;
    }
}
