/*
 * Script-facing animation module. It accepts the method name "commit" and hands the work to
 * dispatchMethodToMain. There it decodes the node id and the animation array from the arguments
 * and passes them to MUSAnimationModuleSpec.commit. The nested Factory builds instances and
 * advertises commit as the module's only method.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class MUSAnimationModule extends MUSModule {

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MUSAnimationModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object executeContext) {
        // Unknown method names are ignored, and every path returns null, so commit gives the
        // caller no result.
        switch (method) {
            case "commit":
                commit(module, args, executeContext);
                break;
            default:
                break;
        }

        return null;
    }

    protected void commit(MUSModule module, MUSValue[] args, Object executeContext) {
        // The spec method it calls is annotated to run on the UI thread, and the arguments are
        // decoded inside this runnable just before that call.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Argument 0 is the target node id, and argument 1 is the JSON array of animation
                // groups.
                int targetNodeId = (int) MUSUtils.parseArgument(getInstance(),executeContext, int.class, getArgument(args, 0));
                JSONArray animationArray = (JSONArray) MUSUtils.parseArgument(getInstance(), executeContext, JSONArray.class, getArgument(args, 1));
                MUSAnimationModuleSpec.commit(module,targetNodeId,animationArray);

            }
        });

    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    public static final class Factory implements ModuleFactory<MUSAnimationModule> {

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        @Override
        public MUSAnimationModule buildModule(String moduleName, MUSDKInstance instance) {
            return new MUSAnimationModule(moduleName, instance);
        }

        @Override
        public String getSyncMethods() {
            // This is a comma-terminated list, while getMethods returns the same single name as a
            // JSON array.
            return "commit,";
        }

        @Override
        public String getMethods() {
            return "[\"commit\"]";
        }

        @Override
        public String getAsyncMethods() {
            return "";
        }

        @Override
        public MUSInvokable <MUSAnimationModule> getMethodInvoker(String name) {
            return null;
        }
    }
}
