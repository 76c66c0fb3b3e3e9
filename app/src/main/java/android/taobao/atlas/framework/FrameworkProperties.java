/*
 * Holds framework settings as static fields, plus one instance field read through a getter.
 * bundleInfo is a JSON array with one object per bundle, and its package names, component lists,
 * flags and tags match what AtlasBundleInfoGenerator builds. Each object also carries a version
 * string that the generator never sets.
 */
package android.taobao.atlas.framework;

public class FrameworkProperties {
     
    public static String group="alibaba-android";
    /**
     * This flag and autoStart are held as the strings "false" and "true", not as booleans, so any
     * reader has to compare text.
     */
    public static String outApp="false";
    public static final boolean compressInfo=false;
    public static String bundleInfo="[{\"activities\":[\"com.alibaba.wireless.anchor.activity.AnchorHomeActivity\",\"com.alibaba.wireless.anchor.live.ArtcLiveActivity\",\"com.alibaba.wireless.anchor.live.TBLiveSimpleActivity\",\"com.alibaba.wireless.anchor.notice.PublishNoticeActivity\",\"com.alibaba.wireless.anchor.createlive.CreateLiveActivity\",\"com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity\",\"com.alibaba.wireless.anchor.assistant.workbench.AsstWorkBenchActivity\"],\"contentProviders\":[],\"dependency\":[],\"isInternal\":false,\"isMBundle\":false,\"pkgName\":\"com.alibaba.wireless.anchor\",\"receivers\":[\"com.taobao.accs.EventReceiver\",\"com.taobao.accs.ServiceReceiver\"],\"remoteFragments\":{},\"remoteTransactors\":{},\"remoteViews\":{},\"services\":[\"com.taobao.artc.accs.ArtcAccsService\"],\"unique_tag\":\"lvy24o5xwg6d\",\"version\":\"8.22.2.0@1.0.3.94\"},{\"activities\":[\"com.taobao.test.UpdateSettingsActivity\"],\"applicationName\":\"com.taobao.update.UpdateApplication\",\"contentProviders\":[],\"dependency\":[],\"isInternal\":true,\"isMBundle\":false,\"pkgName\":\"com.android.update\",\"receivers\":[\"com.taobao.atlas.update.AwoPatchReceiver\",\"com.taobao.update.bundle.BundleInstalledExitAppReceiver\",\"com.taobao.update.test.DynamicTestReceiver\",\"com.taobao.update.test.MutiDynamicTestReceiver\",\"com.taobao.update.test.AndFixTestReceiver\",\"com.taobao.update.test.ApkTestReceiver\"],\"remoteFragments\":{},\"remoteTransactors\":{},\"remoteViews\":{},\"services\":[\"com.taobao.atlas.dexmerge.DexMergeService\",\"com.taobao.update.test.DynamicTestService\"],\"unique_tag\":\"1nmipsjferifn\",\"version\":\"8.22.2.0@5.6.5.6-66-b2b-SNAPSHOT\"}]";
    /**
     * Unlike the other fields, this one is private and belongs to each instance, so getVersion
     * needs an object; its value is the part before the @ in each bundle's version inside
     * bundleInfo.
     */
    private String version="8.22.2.0";
    
    public String getVersion() {
        return version;
    }
        
    /**
     * Names the same package as the update bundle, which the listing marks as internal.
     */
    public static String autoStartBundles="com.android.update";
    public static String autoStart="true";
    
    
    
}
