/*
 * Keeps an in-memory catalogue of the logged-in user's plugin packages and a map from category to
 * default appKey, and answers lookups by appKey, by category and capability, or by plugin URL.
 * Data comes from an injected IPkgDataFetcher: updatePlugin replaces both collections only when
 * the fetcher reports changed data for the matching user, then passes the list to SelvelixMgr.
 * Refreshes start on login, on a later return to the foreground once five minutes have passed
 * since the last changed result, and on explicit calls. The login listener's weedout callback
 * clears the user and both collections. Both collections are guarded by synchronizing on the
 * collection objects themselves.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.plugin.pkg.home.HomeListener;
import com.alibaba.wireless.plugin.pkg.home.HomeMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;
import com.alibaba.wireless.plugin.pkg.util.PluginMaUtil;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import com.alibaba.wireless.plugin.selvelix.SelvelixMgr;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose constructor subscribes to login and home events, so the first getInstance call
 * starts automatic refreshes.
 */
public class PluginPkgMgr implements IPkgMgr {
    private static PluginPkgMgr sInstance;
    //map: category--default apkKey, 默认插件列表
    private Map<String, String> mDefCategoryMap;
    //用户可能已安装列表
    private List<PluginInfo> mPkgs;

    /**
     * Supplies the current user id and the login state that every refresh checks.
     */
    private AliMemberService mMemberService;

    /**
     * 5*60*1000 = 300000 ms; it only gates the refresh on return to the foreground.
     */
    private static final long UPDATE_TIME_OUT = 5*60*1000;//插件检查超时时间
    /**
     * Set only when a fetch returns changed data, so it stays 0 until the first changed result;
     * the retry logic depends on that.
     */
    private volatile long mLastUpdateTime;
    /**
     * Stops overlapping runs of the parameterless updatePlugin; only the retry callback's final
     * outcome resets it.
     */
    private volatile boolean mLoading = false;

    private static final int MAX_RETRY_COUNT = 3;
    private int mRetryCount;

    private IPkgDataFetcher mPkgFetcher;
    /**
     * Passed only to the refresh that a login triggers.
     */
    private UpdateCallback mUpdateCallback;

    private String mUserId;

    //Home 监听器
    private HomeListener mHomeListener = new HomeListener() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onAfterSplash() {

        }

        @Override
        public void onResume(boolean firset) {
            // The first resume is skipped; only later resumes can start a refresh.
            if (!firset) {
                onUserComeback();
            }

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestory() {

        }
    };

    //登录监听器
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void success() {
            //检测当前用户信息
            mUserId = mMemberService.getUserId();
            // The stored id is read before the refresh, so checkUser compares fetched data against
            // the user who just logged in.
            onUserLogin();
        }

        @Override
        public void failured() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public void weedout() {
            //清除插件信息
            clearConfig();
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    };



    /**
     * The member service must be fetched first, because the user id and the listener registration
     * both use it.
     */
    private PluginPkgMgr() {
        mDefCategoryMap = new HashMap<>();
        mPkgs = new ArrayList<>();
        mMemberService = ServiceManager.get(AliMemberService.class);
        mUserId = mMemberService.getUserId();
        mMemberService.addLoginListener(mLoginListener);
        HomeMgr.getInstance().registeHomeListener(mHomeListener);
    }

    private void onUserLogin() {
        ////////////用户登录，执行用户插件信息检测任务///////////////////////
        updatePlugin(mUpdateCallback);
    }

    private void onUserComeback() {
        //////////用户回来前台，满足时间间隔时，执行用户插件信息检测任务///////////////////
        long checkInterval = System.currentTimeMillis() - mLastUpdateTime;
        if (checkInterval >= UPDATE_TIME_OUT) {//满足查询间隔
            updatePlugin(null);
        }
    }

    /**
     * mLastUpdateTime is not reset here, so the five-minute gate and the retry condition still see
     * the earlier success.
     */
    private void clearConfig(){
        mUserId = null;
        synchronized (mDefCategoryMap){
            mDefCategoryMap.clear();
        }
        synchronized (mPkgs){
            mPkgs.clear();
        }
    }

    public static PluginPkgMgr getInstance() {
        if (sInstance == null) {
            synchronized (PluginPkgMgr.class) {
                if (sInstance == null) {
                    sInstance = new PluginPkgMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置数据获取器
     *
     * @param fecher 插件数据获取器
     */
    @Override
    public void setDataFecher(IPkgDataFetcher fecher) {
        mPkgFetcher = fecher;
    }

    /**
     * 检测用户身份, 以便判断是否执行用户插件信息更新
     *
     * @param userId 新用户
     * @return 当前无用户或与当前用户一致时返回true
     */
    private boolean checkUser(String userId) {
        // With no known user, any incoming user id is accepted, as on a first fetch or after
        // clearConfig.
        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }
        return mUserId.equals(userId);
    }

    /**
     * Retries by calling itself again from the failure callback. With MAX_RETRY_COUNT 3 the count
     * goes 1, 2, 3 and stops at 3, so there are at most three attempts. Retries happen only while
     * no changed data has ever arrived and the user is still logged in.
     */
    private void updatePluginRetryIfFailed() {
        updatePlugin(new UpdateCallback() {
            @Override
            public void onSuccess(Object obj) {
                mLoading = false;
            }

            @Override
            public void onFaile(int e, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "加载用户插件信息失败";
                }
                // In debug builds the toast shows the attempt number from before the increment.
                if (Global.isDebug()) {
                    msg += ", Retry : "+mRetryCount;
                    ToastUtil.show(AppUtil.getApplication(), msg);
                }
                mRetryCount++;
                if (mLastUpdateTime<=0 && mMemberService.isLogin() && mRetryCount < MAX_RETRY_COUNT) {
                    //尚未成功加载过插件信息，未超出重试次数时再次重试
                    updatePluginRetryIfFailed();
                } else {
                    mLoading = false;
                }
            }
        });
    }


    @Override
    public void updatePlugin() {
        // Returns silently while a run is active, so the new caller gets no notice.
        if (mLoading) return;
        mRetryCount = 0;
        mLoading = true;
        updatePluginRetryIfFailed();

    }

    /**
     * 更新用户插件信息列表, 通过IPkgDataFetcher拉取
     *
     * @param callback 结果回调通知
     */
    public void updatePlugin(final UpdateCallback callback) {

        // This failure, code 5, is posted through Handler_. Failures reported from the fetcher
        // callback are delivered directly on whatever thread the fetcher uses.
        if (mPkgFetcher == null || !mMemberService.isLogin()) {//用户没有登录，无法查询
            if (callback != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaile(5, "用户未登录");
                    }
                });
            }
            return;
        }
        mPkgFetcher.updatePlugin(new IPkgDataFetcher.IPkgFetcherCallback() {
            @Override
            public void onPluginDataArrive(boolean dataChange, String userId, Map<String, String> defaultPlugin, List<PluginInfo> plugins) {
                // A result for a different user than the stored one is rejected with code 3 and
                // changes nothing.
                if (!checkUser(userId)) {//身份不匹配，直接退出
                    if (callback != null) {
                        callback.onFaile(3, "用户信息不匹配");
                    }
                    return;
                }

                // Unchanged data counts as success, but it leaves both collections and
                // mLastUpdateTime untouched.
                if (!dataChange) {//数据无变化
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                mLastUpdateTime = System.currentTimeMillis();

                synchronized (mDefCategoryMap) {
                    // The map is cleared first, so categories missing from the new result
                    // disappear; a null or empty result leaves the map empty.
                    mDefCategoryMap.clear();
                    if (defaultPlugin != null && defaultPlugin.size() > 0) {
                        mDefCategoryMap.putAll(defaultPlugin);
                    }
                }
                synchronized (mPkgs) {
                    mPkgs.clear();
                    if (plugins != null && plugins.size() > 0) {
                        for (PluginInfo plugin : plugins) {
                            // Entries that fail checkPluginInfo are dropped and never reach mPkgs
                            // or SelvelixMgr.
                            if (checkPluginInfo(plugin)) {
                                mPkgs.add(plugin);
                            }else {
                                if (Global.isDebug()){
                                    ToastUtil.show(AppUtil.getApplication(),"插件信息不合法 "+(plugin==null?"null":plugin.getAppKey()));
                                }
                            }
                        }
                    }
                    // SelvelixMgr gets the live mPkgs list while its lock is held, not a copy.
                    SelvelixMgr.getInstance().setup(mPkgs);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFaile(int errCode, String msg) {
                if (callback != null) {
                    callback.onFaile(errCode, msg);
                }
            }
        });

    }

    /**
     * 更新插件灰度信息，并重新拉取插件信息
     */
    @Override
    public void updatePluginGrayConfig(String keys) {
        // Re-fetches with a null callback, so the outcome is not reported to anyone.
        mPkgFetcher.updatePluginGrayConfig(keys);
        updatePlugin(null);
    }

    /**
     * 获取插件信息，通过appKey
     */
    @Override
    public PluginInfo getPluginPkg(String appKey){
        if (mPkgs==null || TextUtils.isEmpty(appKey)){
            return null;
        }
        // The lookup runs under the list lock, so it cannot interleave with a refresh replacing
        // the list.
        synchronized (mPkgs){
            if (mPkgs.size()==0){//本地没有插件信息
                return null;
            }
            return PkgUtil.getPlugin(mPkgs, appKey);
        }
    }

    /**
     * 获取CATEGORY的默认插件
     *
     * @param category 插件所属类型
     */
    @Override
    public PluginInfo getDefaultPlugin(String category){
        if (TextUtils.isEmpty(category)){
            return null;
        }
        if (mDefCategoryMap==null)return null;
        String appKey = null;
        synchronized (mDefCategoryMap) {
            if (mDefCategoryMap.size()==0){
                return null;
            }
            // Gives null for an unknown category; getPluginPkg then returns null for the empty
            // key.
            appKey = mDefCategoryMap.get(category);
        }
        // Called after the map lock is released, so the two locks are never held together.
        return getPluginPkg(appKey);
    }

    /**
     * 查询插件默认插件页面信息
     *
     * @param category   插件所属类型
     * @param capability 插件能力, 即页面名称
     * @return 插件页面信息Intent
     */
    @Override
    public PluginIntent getDefaultPlugin(String category, String capability) {

        PluginInfo defaultPlugin = getDefaultPlugin(category);

        if (defaultPlugin==null){
            return null;
        }
        // The page is chosen by capability, and the intent's URL is the page URL built from the
        // plugin and that page.
        PluginPage pageInfo = PkgUtil.getPluginPage(defaultPlugin, capability);

        String assetUrl = PkgUtil.getPageUrl(defaultPlugin, pageInfo);

        PluginIntent intent = new PluginIntent(assetUrl);
        intent.setPluginInfo(defaultPlugin);
        intent.setPageInfo(pageInfo);

        return intent;
    }

    @Override
    public PluginIntent getPluginRuntimeInfo(String pluginUrl){
        // Element 0 is used as the appKey and element 1 as the page resource URL; a null split
        // result gives null.
        String[] pkgInfo = PluginUrlParser.splitPluginUrl(Uri.parse(pluginUrl));
        if (pkgInfo==null)return null;
        PluginInfo pkg = getPluginPkg(pkgInfo[0]);
        if (pkg==null){
            return null;
        }
        PluginPage pluginRuntimeInfo = PkgUtil.getPluginPageByPageResUrl(pkg, pkgInfo[1]);
        String fullAssetUrl = PkgUtil.getPageBundleUrl(pkg, pluginRuntimeInfo);

        // Unlike the category lookup, the intent keeps the caller's URL and carries the full
        // bundle URL separately.
        PluginIntent intent = new PluginIntent(pluginUrl);
        intent.setPluginInfo(pkg);
        intent.setPageInfo(pluginRuntimeInfo);
        intent.setPageBundleUrl(fullAssetUrl);

        return intent;
    }

    @Override
    public void setUpdateCallback(UpdateCallback callback){
        mUpdateCallback = callback;
    }

    /**
     * 获取是否有设置的默认插件
     *
     * @return true:有默认插件 false：没有默认插件
     */
    @Override
    public boolean hasDefaultPlugin() {
        // size stays 0 when the map is absent, so the method returns false.
        int size = 0;
        if (mDefCategoryMap != null) {
            synchronized (mDefCategoryMap) {
                size = mDefCategoryMap.size();
            }
        }
        return size > 0;
    }

    /**
     * 设置插件实体信息，替换appKey相同的已有插件
     * @param plugin 插件实体
     */
    @Override
    public void setPluginInfo(PluginInfo plugin) {
        if (plugin==null)return;
        synchronized (mPkgs) {
            // Every entry whose appKey matches ignoring case is removed, and then the new plugin
            // is appended at the end of the list.
            Iterator<PluginInfo> it = mPkgs.iterator();
            while (it.hasNext()){
                PluginInfo info = it.next();
                if (info.getAppKey().equalsIgnoreCase(plugin.getAppKey())){
                    it.remove();
                }
            }
            mPkgs.add(plugin);
        }
    }

    /**
     * A plugin is valid only with a non-null object, a non-empty appKey, version and assets root
     * URL, and at least one page.
     */
    private boolean checkPluginInfo(PluginInfo plugin){
        if (plugin==null)return false;
        if (TextUtils.isEmpty(plugin.getAppKey()))return false;
        if (TextUtils.isEmpty(plugin.getVersion()))return false;
        if (plugin.getPages()==null || plugin.getPages().size()==0)return false;
        if (TextUtils.isEmpty(plugin.getAssetsRootUrl()))return false;
        return true;
    }

    @Override
    public void updateSinglePlugin(final String assetRoot, final String url, final UpdateCallback callback){
        // Downloads and parses on the thread pool; each callback result is posted through
        // Handler_.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                PluginInfo pluginInfo = PluginMaUtil.getPluginPkgInfoModel(AppUtil.getApplication().getApplicationContext(), url);
                if (pluginInfo==null){
                    if (callback!=null){
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFaile(0,"下载插件信息失败");
                            }
                        });
                    }
                    return;
                }
                // Validation happens before the assetRoot override, so the downloaded info must
                // carry its own assets root URL to pass.
                if (!checkPluginInfo(pluginInfo)){
                    if (callback!=null){
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFaile(1,"插件信息不合法");
                            }
                        });
                    }
                    return;
                }
                // An empty assetRoot keeps the URL from the downloaded info.
                if (!TextUtils.isEmpty(assetRoot)){
                    pluginInfo.setAssetsRootUrl(assetRoot);
                }

                // Replaces only this plugin in the list; unlike a full refresh, SelvelixMgr is not
                // set up again.
                PluginPkgMgr.getInstance().setPluginInfo(pluginInfo);

                if (callback!=null){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(pluginInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存插件本地信息（空实现）
     */
    @Override
    public void save() {

    }

    /**
     * 恢复插件本地信息（空实现）
     */
    @Override
    public void restore() {

    }
}
