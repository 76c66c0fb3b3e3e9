/*
 * Builds an in-memory listing of two bundles, each described by a BundleInfo whose component maps
 * and lists are created empty, attached to the module and then filled. The method takes no input
 * and builds fresh objects on each call, so callers never share maps. Insertion order fixes
 * iteration order: the anchor package comes first and the update package second, the same order as
 * the JSON array in FrameworkProperties.bundleInfo.
 */
package android.taobao.atlas.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds a single static factory and keeps no state of its own.
 */
public class AtlasBundleInfoGenerator {

    public static BundleListing generateBundleInfo() {
        // A LinkedHashMap keeps bundles in the order they are put, so anyone iterating the listing
        // sees the anchor entry before the update entry.
        LinkedHashMap<String, BundleListing.BundleInfo> bundles = new LinkedHashMap<String, BundleListing.BundleInfo>();
        BundleListing listing = new BundleListing();
        listing.bundles = bundles;
        // The module's fields are pointed at these maps before any puts, and because the module
        // holds the same map objects, the later puts show up in it without assigning the fields
        // again.
        BundleListing.BundleInfo anchor_module = new BundleListing.BundleInfo();
        HashMap<String, Boolean> anchor_activities = new HashMap<String, Boolean>();
        HashMap<String, Boolean> anchor_services = new HashMap<String, Boolean>();
        HashMap<String, Boolean> anchor_receivers = new HashMap<String, Boolean>();
        HashMap<String, Boolean> anchor_contentProviders = new HashMap<String, Boolean>();
        HashMap<String, String> anchor_remoteFrags = new HashMap<String, String>();
        HashMap<String, String> anchor_remoteView = new HashMap<String, String>();
        HashMap<String, String> anchor_remoteTran = new HashMap<String, String>();
        // The remote maps and the dependency list stay empty for both modules, but they are still
        // assigned, so none of these fields is left null.
        List<String> anchor_dependency = new ArrayList<String>();
        anchor_module.activities = anchor_activities;
        anchor_module.services = anchor_services;
        anchor_module.receivers = anchor_receivers;
        anchor_module.contentProviders = anchor_contentProviders;
        anchor_module.remoteFragments = anchor_remoteFrags;
        anchor_module.remoteViews = anchor_remoteView;
        anchor_module.remoteTransactors = anchor_remoteTran;
        anchor_module.dependency = anchor_dependency;
        // The tag is copied verbatim and equals the unique_tag of the matching entry in
        // FrameworkProperties.bundleInfo.
        anchor_module.unique_tag = "lvy24o5xwg6d";
        anchor_module.pkgName = "com.alibaba.wireless.anchor";
        anchor_module.isInternal = false;
        anchor_module.isMBundle = false;
        // Every component put in this method maps to false; only the key, a fully qualified class
        // name, varies.
        anchor_activities.put("com.alibaba.wireless.anchor.activity.AnchorHomeActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.live.ArtcLiveActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.live.TBLiveSimpleActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.notice.PublishNoticeActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.createlive.CreateLiveActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity", false);
        anchor_activities.put("com.alibaba.wireless.anchor.assistant.workbench.AsstWorkBenchActivity", false);
        anchor_services.put("com.taobao.artc.accs.ArtcAccsService", false);
        anchor_receivers.put("com.taobao.accs.EventReceiver", false);
        anchor_receivers.put("com.taobao.accs.ServiceReceiver", false);
        // The package name doubles as the map key, so a second module with the same pkgName would
        // replace the first.
        bundles.put(anchor_module.pkgName, anchor_module);
        BundleListing.BundleInfo update_module = new BundleListing.BundleInfo();
        HashMap<String, Boolean> update_activities = new HashMap<String, Boolean>();
        HashMap<String, Boolean> update_services = new HashMap<String, Boolean>();
        HashMap<String, Boolean> update_receivers = new HashMap<String, Boolean>();
        HashMap<String, Boolean> update_contentProviders = new HashMap<String, Boolean>();
        HashMap<String, String> update_remoteFrags = new HashMap<String, String>();
        HashMap<String, String> update_remoteView = new HashMap<String, String>();
        HashMap<String, String> update_remoteTran = new HashMap<String, String>();
        List<String> update_dependency = new ArrayList<String>();
        update_module.activities = update_activities;
        update_module.services = update_services;
        update_module.receivers = update_receivers;
        update_module.contentProviders = update_contentProviders;
        update_module.remoteFragments = update_remoteFrags;
        update_module.remoteViews = update_remoteView;
        update_module.remoteTransactors = update_remoteTran;
        update_module.dependency = update_dependency;
        update_module.unique_tag = "1nmipsjferifn";
        update_module.pkgName = "com.android.update";
        // Unlike the anchor module, this one is flagged internal and names an application class;
        // the anchor module never sets applicationName.
        update_module.isInternal = true;
        update_module.isMBundle = false;
        update_module.applicationName = "com.taobao.update.UpdateApplication";
        update_activities.put("com.taobao.test.UpdateSettingsActivity", false);
        update_services.put("com.taobao.atlas.dexmerge.DexMergeService", false);
        update_services.put("com.taobao.update.test.DynamicTestService", false);
        update_receivers.put("com.taobao.atlas.update.AwoPatchReceiver", false);
        update_receivers.put("com.taobao.update.bundle.BundleInstalledExitAppReceiver", false);
        update_receivers.put("com.taobao.update.test.DynamicTestReceiver", false);
        update_receivers.put("com.taobao.update.test.MutiDynamicTestReceiver", false);
        update_receivers.put("com.taobao.update.test.AndFixTestReceiver", false);
        update_receivers.put("com.taobao.update.test.ApkTestReceiver", false);
        // This package is also the value of FrameworkProperties.autoStartBundles.
        bundles.put(update_module.pkgName, update_module);
        // The returned listing wraps the same map that was filled above.
        return listing;
    }
}
