/*
 * Declares to the container which bridge extensions this module contributes, and returns empty
 * lists or null for every other kind of contribution. getBridgeExtensions builds a fresh list on
 * each call. It first adds ten extensions by class, three of which also pass App.class. It then
 * adds the error page extension after attaching two DSL entries to it. Last come optional entries,
 * each group inside its own try block, so a failure in one group leaves what was already added
 * intact. The class keeps no fields, so no getter depends on another or on call order.
 */
package com.alibaba.triver.alibaba;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.triver.alibaba.api.AliAppTokenBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSecurityBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSnapshotExtension;
import com.alibaba.triver.alibaba.api.AlibabaUserBridgeExtension;
import com.alibaba.triver.alibaba.api.EmbedInWeexBridgeExtension;
import com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension;
import com.alibaba.triver.alibaba.api.broadcast.BroadcastBridgeExtension;
import com.alibaba.triver.alibaba.api.clientinfo.AliGetClientInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationBridgeExtension;
import com.alibaba.triver.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.embed.video.TriverVideoBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serializable with no instance fields, so a serialised manifest carries no state and every getter
 * rebuilds its answer.
 */
public class AlibabaManifest implements RVManifest, Serializable {

    static {
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
        Dog.watch(21, "com.alibaba.ariver:ariver-integration");
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Returns an empty list rather than null, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> extensionManifests = new ArrayList<>();
        extensionManifests.add(BridgeExtensionManifest.make(AlibabaUserBridgeExtension.class));
        // Network, broadcast and open location are the only entries built with App.class as a
        // second argument to make.
        extensionManifests.add(BridgeExtensionManifest.make(AliNetworkBridgeExtension.class, App.class));
        extensionManifests.add(BridgeExtensionManifest.make(AliGetClientInfoBridgeExtension.class));
        extensionManifests.add(BridgeExtensionManifest.make(BroadcastBridgeExtension.class, App.class));
        extensionManifests.add(BridgeExtensionManifest.make(AlibabaSnapshotExtension.class));
        extensionManifests.add(BridgeExtensionManifest.make(EmbedInWeexBridgeExtension.class));
        extensionManifests.add(BridgeExtensionManifest.make(AliAppTokenBridgeExtension.class));
        extensionManifests.add(BridgeExtensionManifest.make(UccBridgeExtension.class));
        extensionManifests.add(BridgeExtensionManifest.make(AlibabaOpenLocationBridgeExtension.class, App.class));
        extensionManifests.add(BridgeExtensionManifest.make(AlibabaSecurityBridgeExtension.class));
        // Kept in a local so both BridgeDSL entries are attached before the manifest joins the
        // list. Each entry maps an action name to itself with "tb" and "invoke".
        BridgeExtensionManifest errorPageManifest = BridgeExtensionManifest.make(ErrorPageBridgeExtension.class);
        errorPageManifest.addBridgeExtensionDSL(new BridgeDSL("showErrorView", "showErrorView", "tb", "invoke"));
        errorPageManifest.addBridgeExtensionDSL(new BridgeDSL("hideErrorView", "hideErrorView", "tb", "invoke"));
        extensionManifests.add(errorPageManifest);

        // makeRaw names the extension by a class-name string plus its action list, so this file
        // holds no compile-time reference to those classes. Any Throwable here is swallowed, and a
        // failure on the first entry also skips the second, because both share one block.
        try {
            extensionManifests.add(BridgeExtensionManifest.makeRaw("ariver", "com.taobao.downgrade.AliHADowngradeSDKExtension", Arrays.asList("getDowngradeInfo")));
            extensionManifests.add(BridgeExtensionManifest.makeRaw("ariver", "com.alibaba.security.rp.jsbridge.ariver.IDVerifyBridgeExtension", Arrays.asList("rpBiometrics","rpDeviceInfo")));
        } catch (Throwable e){}
        // A separate block, so a failure building the address entry cannot drop the entries above
        // it.
        try {
            extensionManifests.add(BridgeExtensionManifest.makeRaw("ariver", "com.taobao.android.address.miniapp.AddressBridgeExtension", Arrays.asList("changeRecommendAddress","getRecommendAddress","getAllRecommendAddressData","syncRecommendAddress","asyncGetRecommendAddress")));
        } catch (Throwable e){}
        try {
            // These classes are referenced directly. If either cannot be loaded or built at run
            // time, the Throwable is caught and the list is returned without it. A failure on the
            // image entry also skips the video entry.
            extensionManifests.add(BridgeExtensionManifest.make(TRImageBridgeExtension.class));
            extensionManifests.add(BridgeExtensionManifest.make(TriverVideoBridgeExtension.class));
        } catch (Throwable e){}
        return extensionManifests;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        // Returns null, not an empty list. The same holds for embed views, the remote controller,
        // bridge DSLs and the access controller, so callers must check for null.
        return null;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        return null;
    }

}
