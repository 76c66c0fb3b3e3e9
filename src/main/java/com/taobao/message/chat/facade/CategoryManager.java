/*
 * Sets up and tears down the conversation category tree for one account identifier. initTree
 * starts the tree module, registers a delayed-init callback and returns the tree's init stream.
 * When the tree facade fires that callback, realInit sets module flags, loads the tree
 * configuration, and registers functions, source and node adapters and SQL functions. An optional
 * CategoryInitOpenPoint lets the host supply default and demote configurations and add its own
 * UDFs and data sources, so it must be set before the delayed init runs. desorty releases the same
 * tree.
 */
package com.taobao.message.chat.facade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.sqlite.SQLiteCustomFunction;
import com.taobao.message.support.conversation.BaseConversationNodeAdapter;
import com.taobao.message.support.conversation.IMBAConversationNodeAdapter;
import com.taobao.message.support.conversation.IMConversationNodeAdapter;
import com.taobao.message.support.conversation.OptNewConversationSourceAdapter;
import com.taobao.message.support.conversation.OptNewTreeConversationNodeHelper;
import com.taobao.message.support.conversation.TreeConversationNodeHelper;
import com.taobao.message.support.conversation.func.BCActionUrlFunc;
import com.taobao.message.support.conversation.func.ConvActionUrlFunc;
import com.taobao.message.support.folder.ConvFolderNodeDataAdapter;
import com.taobao.message.support.udf.FastFormatTimeUDF;
import com.taobao.message.support.udf.GetNowTimeUDF;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.SourceManager;
import com.taobao.message.tree.core.compute.NodeFuncFactory;
import com.taobao.message.tree.core.sqltree.NodeSQLEngine;
import com.taobao.message.tree.facade.DelayInitCallback;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.util.ValueUtil;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;

public class CategoryManager {
    private static final String TAG = "CategoryManager";

    /**
     * The id of the single tree this class builds and releases; initTree and desorty both use it.
     */
    public static final String CONV_MAIN_TREE_ID = "1";
    public static final String ORANGE_CONFIG_MSGBOX_TREE_IM = "mpm_msg_box_tree_v05";
    public static final String ORANGE_CONFIG_CONTAINER = "mpm_container_switch";
    public static final String ORANGE_CONFIG_KEY_MODULE_DEBUG  = "mpm_tree_debug";
    public static final String ORANGE_CONFIG_KEY_DELAY_ASYNC_INIT_SDK  = "mpm_delay_async_init_sdk";

    /**
     * Shared by every identifier because the class is a singleton; while null, built-in constants
     * are used and no host registrations happen.
     */
    private CategoryInitOpenPoint mInitOpenPoint;

    public static final CategoryManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private CategoryManager(){

    }

    public static class CategoryTreeConfig{
        public String treeConfig;
        public String strategy;
    }

    /**
     * Host hook consulted during realInit and loadConfig. registerUDF is called before
     * registerDataSource, and a null config from either config method leaves the built-in
     * constants in place.
     */
    public interface CategoryInitOpenPoint{
        void registerUDF(String identifier);
        void registerDataSource(String identifier, SourceManager sourceManager, NodeAdapterManager nodeAdapterManager);
        boolean isEnableDemoteWhenSQLException();
        CategoryTreeConfig getDemoteConfigWhenSQLException();
        CategoryTreeConfig getDefaultConfig();
    }

    /**
     * The holder class creates the instance on the first getInstance call, relying on JVM class
     * initialization to build exactly one instance across threads.
     */
    private static class SingletonHolder {
        private static final CategoryManager INSTANCE = new CategoryManager();
    }

    /**
     * Returns the same instance so calls can be chained, for example
     * getInstance().setInitOpenPoint(p).initTree(id).
     */
    public CategoryManager setInitOpenPoint(CategoryInitOpenPoint openPoint){
        mInitOpenPoint = openPoint;
        return CategoryManager.this;
    }

    public Observable<Boolean> initTree(final String identifier){
        // A null identifier yields a stream that completes without emitting, and nothing is
        // started.
        if(identifier == null){
            return Observable.empty();
        }

        Developer.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        });

        // The module is configured and started before the facade is obtained. realInit is not run
        // here; it is deferred to the facade's DelayInitCallback, so the registrations below
        // happen only when the facade triggers them.
        ModuleEntry.setInitBlock(true);
        ModuleEntry.start(identifier);
        TreeOpFacadeInterface tofi = TreeOpFacade.identifier(identifier);
        tofi.setDelayInitCallback(new DelayInitCallback() {
            @Override
            public void onInit() {
                realInit(identifier);
            }
        });
        return tofi.initTree(CONV_MAIN_TREE_ID)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Head-image preloading runs only on a true result and when headPreLoad is
                        // "1". That is also the default, so an absent config enables it. It runs
                        // on the main thread because of the observeOn above.
                        if(aBoolean &&
                           "1".equals(ConfigCenterManager.getBusinessConfig("headPreLoad", "1"))){
                            ConversationHeadOptimizationHelper.getInstance().initPreLoadHeadImage(identifier, "im_cc", AccountContainer.getInstance().getAccount(identifier), "SOURCE_CONVERSATION_LIST");
                        }
                    }
                });
    }

    /**
     * Order matters here. Module flags are set before delayStart, config is loaded before the
     * adapters register, and the host's hooks run last, after the built-in registrations.
     */
    private void realInit(String identifier){
        //初始化超时刷新时间
        String conversationRefreshTimeSpan = ConfigCenterManager.getContainerConfig("refreshTimeSpan", null);
        // When refreshTimeSpan is absent, the static span is left unchanged; when present, it is
        // parsed with 5*60 = 300 as the default passed to getLong.
        if(conversationRefreshTimeSpan != null){
            ModelCategory.sTimeSpan = ValueUtil.getLong(conversationRefreshTimeSpan, 5 * 60);
        }
        if("1".equals(OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_CONTAINER, ORANGE_CONFIG_KEY_MODULE_DEBUG, "0"))){
            Developer.setModuleDebug(true);
        }
        TreeConversationNodeHelper.setRefreshSize(10);
        OptNewTreeConversationNodeHelper.setRefreshSize(10);
        ModuleEntry.setTimeoutRefresh(true);
        BaseConversationNodeAdapter.setDataFlagV2(true);
        ModuleEntry.setSqlRecycle(true);
        ModuleEntry.setFastMode(true);
        MessageLog.e(TAG, "ChatModule fastMode: true");
        ModuleEntry.delayStart(identifier);

        loadConfig();

        // Each manager is looked up per identifier from ModuleManager, so these registrations
        // apply only to this account's tree.
        NodeFuncFactory factory = ModuleManager.getInstance().get(NodeFuncFactory.class, identifier);
        factory.registerFunc("convActionUrl", new ConvActionUrlFunc(identifier));
        factory.registerFunc("bcConvActionUrl", new BCActionUrlFunc(identifier));

        SourceManager sourceManager = ModuleManager.getInstance().get(SourceManager.class, identifier);
        sourceManager.registerSourceAdapter("conv-amp_all", new OptNewConversationSourceAdapter(identifier, "all"));

        NodeAdapterManager nodeAdapterManager = ModuleManager.getInstance().get(NodeAdapterManager.class, identifier);
        nodeAdapterManager.registerNodeAdapter("conv-imba", new IMBAConversationNodeAdapter(identifier, "imba"));
        nodeAdapterManager.registerNodeAdapter("conv-im_bc", new IMConversationNodeAdapter(identifier, "im_bc"));
        nodeAdapterManager.registerNodeAdapter("conv-im_cc", new IMConversationNodeAdapter(identifier, "im_cc"));
        nodeAdapterManager.registerNodeAdapter("folder", new ConvFolderNodeDataAdapter(identifier));

        // getNowTime (registered with -1) and formatTime (registered with 1) are added only when
        // the SQL engine is available; without it, loadConfig may already have switched to the
        // demote config.
        if (ModuleEntry.isSQLAvailable()) {
            NodeSQLEngine.registerCustomFunction(new SQLiteCustomFunction("getNowTime", -1, new GetNowTimeUDF(identifier)));
            NodeSQLEngine.registerCustomFunction(new SQLiteCustomFunction("formatTime", 1, new FastFormatTimeUDF()));
        }

        if(mInitOpenPoint != null){
            mInitOpenPoint.registerUDF(identifier);
        }
        if(mInitOpenPoint != null){
            mInitOpenPoint.registerDataSource(identifier, sourceManager, nodeAdapterManager);
        }
    }

    /**
     * Picks the tree config and strategy in rising precedence. First comes remote config that
     * passes the version check, then debug files, then the open point's or built-in defaults for
     * any value still null or empty. Last comes the demote config, which overrides everything when
     * demotion is enabled and SQL is unavailable.
     */
    private void loadConfig() {
        String mainConfigStringFromRemoteAfterCheckVer = null;
        String strategyStringFromRemoteAfterCheckVer = null;

        /**********************************start check mainVersion*************************************/
        String configStrFromRemote = OrangeConfig.getInstance().getCustomConfig(ORANGE_CONFIG_MSGBOX_TREE_IM, null);
        if (configStrFromRemote != null) {
            JSONObject configObj = JSON.parseObject(configStrFromRemote);
            // A missing configVer reads as 0. Remote config wins when its version is at least the
            // local constant: remote 3 against local 5 keeps the defaults, while 5 against 5 uses
            // remote.
            long configVerFromRemote = ValueUtil.getLong(configObj, "configVer", 0);
            long configVerFromLocalConstant = TreeConfigConstantIM.CONFIG_VER;

            if (configVerFromRemote >= configVerFromLocalConstant) {
                MessageLog.e(TAG, "remote" + "|" + configVerFromRemote + "|local" + configVerFromLocalConstant + "|use|" + configVerFromRemote);
                // The contains checks run on the raw text, not on the parsed keys. A null from
                // either branch falls through to the defaults further down.
                mainConfigStringFromRemoteAfterCheckVer = configStrFromRemote.contains("treeConfig") ? configObj.getString("treeConfig") : null;
                strategyStringFromRemoteAfterCheckVer = configStrFromRemote.contains("strategy") ? configObj.getString("strategy") : null;
            } else {
                MessageLog.e(TAG, "remote" + "|" + configVerFromRemote + "|local" + configVerFromLocalConstant + "|use|" + configVerFromLocalConstant);
            }
        }
        /**********************************end check mainVersion*************************************/


        // 测试环境使用本地文件配置
        if (Env.isDebug()) {
            // In debug builds, non-empty files named treeconfig and strategy under the app's tree
            // directory replace the remote values, each one independently.
            String fileDir = FileUtil.getDiskFileDir(Env.getApplication(), "tree");
            String config = FileUtil.readTextFile(fileDir + File.separator + "treeconfig");
            String strategy = FileUtil.readTextFile(fileDir + File.separator + "strategy");
            if(!TextUtils.isEmpty(config)){
                mainConfigStringFromRemoteAfterCheckVer = config;
            }
            if(!TextUtils.isEmpty(strategy)){
                strategyStringFromRemoteAfterCheckVer = strategy;
            }
        }

        String D_TREE_CONFIG = TreeConfigConstantIM.D_TREE_CONFIG;
        String D_STRATEGY = TreeConfigConstantIM.D_STRATEGY;
        // A non-null default config from the open point replaces both built-in constants together.
        if(mInitOpenPoint != null) {
            CategoryTreeConfig defaultConfig = mInitOpenPoint.getDefaultConfig();
            if(defaultConfig != null){
                D_TREE_CONFIG = defaultConfig.treeConfig;
                D_STRATEGY = defaultConfig.strategy;
            }
        }

        if (mainConfigStringFromRemoteAfterCheckVer == null || mainConfigStringFromRemoteAfterCheckVer.isEmpty()) {
            mainConfigStringFromRemoteAfterCheckVer = D_TREE_CONFIG;
        }
        if (strategyStringFromRemoteAfterCheckVer == null || strategyStringFromRemoteAfterCheckVer.isEmpty()) {
            strategyStringFromRemoteAfterCheckVer = D_STRATEGY;
        }
        ConfigHelper.setDefaultTreeConfig(mainConfigStringFromRemoteAfterCheckVer);
        ConfigHelper.setDefaultStrategy(strategyStringFromRemoteAfterCheckVer);


        // Demotion is on by default when no open point is set; only the host can turn it off.
        boolean enableDemote = true;
        if(mInitOpenPoint != null) {
            enableDemote = mInitOpenPoint.isEnableDemoteWhenSQLException();
        }
        // With SQL unavailable, the demote config replaces whatever was chosen above, including
        // remote or debug-file values.
        if(enableDemote && !ModuleEntry.isSQLAvailable()){
            String DEMOTE_TREE_CONFIG = DemoteConstant.DEMOTE_TREE_CONFIG;
            String DEMOTE_STRATEGY = DemoteConstant.DEMOTE_STRATEGY;
            if(mInitOpenPoint != null) {
                CategoryTreeConfig defaultConfig = mInitOpenPoint.getDemoteConfigWhenSQLException();
                if(defaultConfig != null){
                    DEMOTE_TREE_CONFIG = defaultConfig.treeConfig;
                    DEMOTE_STRATEGY = defaultConfig.strategy;
                }
            }

            ConfigHelper.setDefaultTreeConfig(DEMOTE_TREE_CONFIG);
            ConfigHelper.setDefaultStrategy(DEMOTE_STRATEGY);
        }
    }

    /**
     * Releases tree "1" for the identifier and logs success or failure. The instance is returned
     * for chaining right after subscribing, without waiting for the release result.
     */
    public CategoryManager desorty(String identifier) {
        TreeOpFacade.identifier(identifier)
                .releaseTree(CONV_MAIN_TREE_ID)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "tree release finish: " + CONV_MAIN_TREE_ID);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "tree release error: " + CONV_MAIN_TREE_ID);
                    }
                });
        return CategoryManager.this;
    }
}
