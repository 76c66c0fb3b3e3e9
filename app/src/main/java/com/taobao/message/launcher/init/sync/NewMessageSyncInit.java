/*
 * Tracks which account identifiers have message sync set up and connects each one to the sync
 * facade. init registers an "ImMessage" task factory and an "imCmd" rebase handler built from the
 * account's user id and target type. On first use in the main process it also registers one
 * connection broadcast receiver, then records the identifier so repeat calls return early. unInit
 * undoes the facade setup and forgets the identifier, while checkSyncSDKReset separately clears
 * sync SDK data once, guarded by two stored flags.
 */
package com.taobao.message.launcher.init.sync;

import android.app.Application;
import android.content.IntentFilter;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.launcher.init.sync.datatype.imcmd.CommandTaskFactory;
import com.taobao.message.launcher.init.sync.datatype.imcmd.NewImMessageSyncRebaseHandler;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler;

import java.util.HashSet;
import java.util.Set;

public class NewMessageSyncInit {
    private static final String TAG = "MessageSyncFacadeWrapper";

    /**
     * Static set shared by every identifier: init adds to it, unInit removes from it, and
     * isInitSuccess reads it.
     */
    private static Set<String> initIdentifiers = new HashSet<>(); // init identifier

    static boolean isInitSuccess(String identifier) {
        return initIdentifiers.contains(identifier);
    }

    public static void unInit(String identifier){
        // Only identifiers that init recorded reach the facade's unInit, so an unknown or repeated
        // identifier is a no-op.
        if (initIdentifiers.contains(identifier)) {
            MessageSyncFacade.getInstance().unInit(identifier);
            initIdentifiers.remove(identifier);
        }
    }

    public static void init(final String identifier, Application application) {
        // Makes init idempotent per identifier: a second call for the same identifier registers
        // nothing twice.
        if (isInitSuccess(identifier)) {
            return;
        }
        // User id and target type are read from the account and passed as strings. The identifier
        // is recorded only at the end, so a throw here leaves it unrecorded and a later call tries
        // again.
        registerTaskFactoryAndRebaseHandler(identifier, String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()),
            String.valueOf(AccountContainer.getInstance().getAccount(identifier).getTargetType()));
        MessageLog.i(TAG,"initSync");
        // One static receiver serves all identifiers, registered at most once and only in the main
        // process; unInit does not unregister it.
        if(Env.isMainProgress() && null == sAccsReceiver){
            IntentFilter accsFilter = new IntentFilter();
            accsFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
            sAccsReceiver = new AccsConnectBroadcastReceiver();
            Env.getApplication().registerReceiver(sAccsReceiver,accsFilter);
        }
        initIdentifiers.add(identifier);
    }

    private static AccsConnectBroadcastReceiver sAccsReceiver = null;

    /**
     * 同步数据清理
     * 检查是否需要清理同步sdk的数据(第一次使用时，清除一下同步数据)
     */
    public static void checkSyncSDKReset(String identifier){
        String sourceKey_cc = "cc_messagesdk_flag";
        String sourceKey_imba = "imba_messagesdk_flag";
        boolean localCC = SharedPreferencesUtil.getBooleanSharedPreference(sourceKey_cc, false);
        boolean localImba =  SharedPreferencesUtil.getBooleanSharedPreference(sourceKey_imba, false);
        MessageLog.e(TAG,"localCC = "+localCC+",localImba = "+localImba);
        // A reset runs if either flag is still false, and only the missing flags are then written.
        // Example: localCC true and localImba false runs one reset and stores only the imba flag,
        // so later calls skip the reset.
        if (!localCC || !localImba) {
            //调用 messageSdk框架上暴露的清除数据接口
            MessageSyncFacade.getInstance().syncSDKReset(identifier);
            if (!localCC) {
                SharedPreferencesUtil.addBooleanSharedPreference(sourceKey_cc, true);
            }
            if (!localImba) {
                SharedPreferencesUtil.addBooleanSharedPreference(sourceKey_imba, true);
            }
        }
    }

    /**
     * Adapt to message sdk
     * 同步模块扩展，注入imCmd类型在框架上
     */
    private static void registerTaskFactoryAndRebaseHandler(String identifier,String userId,String type){
        // The command factory receives only the user id, while the rebase handler receives the
        // identifier and "im_cc" and is wrapped in RetryCountSyncRebaseHandler.
        MessageSyncFacade.getInstance()
                .registerTaskFactory(identifier, "ImMessage",new CommandTaskFactory(userId));
        MessageSyncFacade.getInstance().registerSyncRebaseHandler(identifier,"ImMessage", "imCmd",
            new RetryCountSyncRebaseHandler(
                new NewImMessageSyncRebaseHandler(identifier,"im_cc")));
    }

}
