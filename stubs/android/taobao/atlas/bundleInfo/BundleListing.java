package android.taobao.atlas.bundleInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

// Stand-in for the Atlas bundle framework class android.taobao.atlas.bundleInfo.BundleListing: the
// listing of app bundles by package name, each with the components it declares.
public class BundleListing {
    public LinkedHashMap<String, BundleInfo> bundles;

    public static class BundleInfo {
        public String pkgName;
        public String applicationName;
        public String unique_tag;
        public boolean isInternal;
        public boolean isMBundle;
        public HashMap<String, Boolean> activities;
        public HashMap<String, Boolean> services;
        public HashMap<String, Boolean> receivers;
        public HashMap<String, Boolean> contentProviders;
        public HashMap<String, String> remoteFragments;
        public HashMap<String, String> remoteViews;
        public HashMap<String, String> remoteTransactors;
        public List<String> dependency;
    }
}
