/*
 * Supplies the packages the resource framework loads for an app and its plugins. The main package
 * is a LocalDebugResource only when CommonUtils.isApkDebug() holds and the scene params carry a
 * "debugInfo" entry; otherwise it is a TriverResourcePackage. Each plugin model gets its own
 * TriverPluginResourcePackage built from the same context.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.resource.debug.LocalDebugResource;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

public class PackageQueryExtension implements PackageQueryPoint {
    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(4, "com.taobao.android:triver");
    }


    @Override
    public ResourcePackage getMainPackage(ResourceContext context) {
        // All three checks must hold, and the null check on the scene params comes first so
        // getSerializable is never called on null.
        if (CommonUtils.isApkDebug() && context.getSceneParams() != null && context.getSceneParams().getSerializable("debugInfo") != null) {
            return new LocalDebugResource(context.getAppId(), context);
        }
        return new TriverResourcePackage(context);
    }


    @Override
    public Set<ResourcePackage> getResourcePackages(ResourceContext context) {
        // No extra resource packages are supplied; callers get null here, not an empty set.
        return null;
    }

    @Override
    public ResourcePackage createPluginPackage(PluginModel pluginModel, ResourceContext context) {
        return new TriverPluginResourcePackage(pluginModel, context);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
