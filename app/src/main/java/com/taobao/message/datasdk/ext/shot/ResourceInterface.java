/*
 * Creates and looks up per-type resource managers held in the GlobalContainer. init builds a
 * ResourceManager for a type, registers it under that type and attaches orange-sourced regulars
 * for locations 7, 8 and 9; obtain fetches the instance by the same type key, so init must run for
 * a type before obtain is used for it.
 */
package com.taobao.message.datasdk.ext.shot;

import com.taobao.message.datasdk.ext.shot.inject.DefaultResourceRegular;
import com.taobao.message.datasdk.ext.shot.manager.IResourceInterface;
import com.taobao.message.datasdk.ext.shot.manager.ResourceManager;
import com.taobao.message.kit.core.GlobalContainer;

import java.util.HashMap;
import java.util.Map;

public class ResourceInterface {

    public static void init(String type) {
        IResourceInterface resourceInterface = new ResourceManager(type);
        GlobalContainer.getInstance().register(IResourceInterface.class, type, resourceInterface);
        resourceInterface.addRegular(new OrangeAreaRegular("7"));
        resourceInterface.addRegular(new OrangeAreaRegular("8"));
        resourceInterface.addRegular(new OrangeAreaRegular("9"));
    }

    public static IResourceInterface obtain(String type) {
        return GlobalContainer.getInstance().get(IResourceInterface.class, type);
    }

    public static class OrangeAreaRegular extends DefaultResourceRegular {

        /**
         * Location this regular answers for, fixed at construction.
         */
        private final String mLocation;

        public OrangeAreaRegular(String location) {
            this.mLocation = location;
        }

        @Override
        public String getLocation() {
            return mLocation;
        }

        @Override
        public Map<String, Object> getRemoteContext(String pageType, String location, Map<String, Object> context) {
            // Returns the caller's context unchanged, or a fresh empty map when it is null, so
            // callers never receive null.
            Map<String, Object> extra = new HashMap<>();

            //Do nothing default
            return context == null ? extra : context;
        }

        @Override
        public String getDataSourceType() {
            // Marks data for these locations as coming from the orange source.
            return "orange";
        }
    }
}
