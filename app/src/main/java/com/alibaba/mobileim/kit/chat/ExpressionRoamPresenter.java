/*
 * Runs the cloud expression ("roam") features for one user: a one-time intro dialog, moving
 * existing expressions into the plugin, and syncing custom expressions with the server. The work
 * gates on an app id of 1 and on an expression plugin factory being present. expressionTransfer
 * runs the transfer on a pool thread and, on success, posts exprssionRoam back to the main thread.
 * exprssionRoam picks a full server sync or a roam-directory sync, and either one sends an
 * "updateCustomExpressionAction" local broadcast 600 ms after success. When syncing is limited to
 * Wi-Fi and the device is not on Wi-Fi, notifyRoam shows a prompt at most once per seven days;
 * answering yes clears the Wi-Fi-only preference and runs the sync again.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.adapter.SmileyPagerAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 表情漫游
 */
public class ExpressionRoamPresenter {

    /**
     * Preference keys: last time the non-Wi-Fi prompt was shown, and whether syncing is limited to
     * Wi-Fi.
     */
    public static final String ROAM_LAST_NOTIFY_TIME = "aliwx_roam_last_notifytime";
    public static final String ROAM_IN_WIFI = "aliwx_roam_in_wifi";
    /**
     * Preference key for the first-use flag that checkFirstRoam reads and its confirm button
     * clears; the static block assigns it.
     */
    private static String IS_FIRST_ROAM;

    private Context context;
    /**
     * Bound to the main looper, so work posted from the pool thread and from sync callbacks runs
     * on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private UserContext mUserContext;

    static {
        ReportUtil.addClassCallTime(1864037425);
        IS_FIRST_ROAM = "isFirstRoam";
    }

    /**
     * A null userContext makes expressionTransfer and the sync part of exprssionRoam do nothing,
     * because both check it before building a kit.
     */
    public ExpressionRoamPresenter(Context context, UserContext userContext) {
        this.context = context;
        this.mUserContext = userContext;
    }

    /**
     * 检查是否首次使用表情云服务
     */
    public void checkFirstRoam() {
        // Every entry point here does nothing unless the app id is 1 and the expression plugin is
        // present.
        if (IMChannel.getAppId() != 1) {
            return;
        }
        if (ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null) {
            return;
        }
        // The flag defaults to true, so the dialog shows until the user confirms once; dismissing
        // another way leaves it showing next time.
        boolean isFirstRoam = IMPrefsTools.getBooleanPrefs(context, IS_FIRST_ROAM, true);
        if (isFirstRoam) {
            WxAlertDialog mWxAlertDialog = new WxAlertDialog.Builder(context)
                    //设置对话框标题
                    .setTitle(context.getString(R.string.aliwx_open_expression_cloud))
                    //设置消息主体内容
                    .setMessage(context.getString(R.string.aliwx_open_expression_cloud_info))
                    //设置对话框确认按钮
                    .setPositiveButton(context.getString(R.string.aliwx_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IMPrefsTools.setBooleanPrefs(context, IS_FIRST_ROAM, false);
                            dialog.cancel();
                        }
                    }).create();
            mWxAlertDialog.show();
        }
    }

    /**
     * 表情迁移
     */
    public void expressionTransfer() {
        // There is no app id check here; it applies only later, when exprssionRoam runs after a
        // successful transfer.
        IXExpressionPkgPluginKitFactory mExpressionKitFactory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (mExpressionKitFactory != null && mUserContext != null) {
            final IXExpressionPkgKit mExpressionPkgKit = mExpressionKitFactory.createExpressionPkgKit();
            // transferExpression runs on a pool thread. A false result ends the flow, so no sync
            // follows.
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    boolean isTransferedSuccess = mExpressionPkgKit.transferExpression(mUserContext.getIMCore().getWxAccount());
                    if (isTransferedSuccess) {
                        // exprssionRoam is posted to the main thread because it can reach
                        // notifyRoam, which is marked @UiThread and shows a dialog.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //数据迁移成功后，获取表情器进行表情云同步
                                exprssionRoam();
                            }
                        });

                    }
                }
            });
        }
    }


    /**
     * 表情器表情云同步
     */
    public void exprssionRoam() {
        if (IMChannel.getAppId() != 1) {
            return;
        }
        if (ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null) {
            return;
        }
        //清空定制消息缓存的表情集合
        SmileyPagerAdapter.roamUpdatedSet.clear();
        IXExpressionPkgPluginKitFactory mExpressionKitFactory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (mExpressionKitFactory != null && mUserContext != null) {
            final IXExpressionPkgKit mExpressionPkgKit = mExpressionKitFactory.createExpressionPkgKit();
            boolean isRoamSyncSuccess = mExpressionPkgKit.getIsRoamSyncSuccess(mUserContext.getLongUserId());
            // With no earlier successful sync, a full server sync is done, and only if the user
            // has turned on the cloud service; otherwise only the roam directory is synced.
            if (!isRoamSyncSuccess) {
                boolean isRoamOpened = mExpressionPkgKit.getRoamOpen(mUserContext.getLongUserId());//用户没有开通云服务
                if (!isRoamOpened) {
                    return;
                }
                //是否仅在wifi下漫游
                boolean isWifi = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(), ROAM_IN_WIFI, true);
                if (isWifi && !NetworkUtil.isWifi(IMChannel.getApplication())) {
                    //非wifi环境 提示用户
                    notifyRoam();
                    return;
                }
                // Only success does anything. onError is empty, so a failed sync leaves no record
                // and is tried again only when exprssionRoam next runs.
                mExpressionPkgKit.syncServer(mUserContext.getIMCore().getWxAccount(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The refresh broadcast is delayed 600 ms on the main thread; errors and
                        // progress are ignored.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateCustomExpressionAction"));
                            }
                        }, 600);
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            } else {
                // This is the same success handling as the server sync. Only the kit call differs.
                mExpressionPkgKit.syncRoamDir(mUserContext.getIMCore().getWxAccount(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateCustomExpressionAction"));
                            }
                        }, 600);
                    }

                    @Override
                    public void onError(int errCode, String description) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }

        }

    }


    /**
     * 提示用户当前为非WIFI环境，是否继续使用表情云
     */
    @UiThread
    public void notifyRoam() {
        if (IMChannel.getAppId() != 1) {
            return;
        }
        if (ExpressionPkgPluginCoreFactoryMgr.getInstance().getPluginFactory() == null) {
            return;
        }
        // A stored 0 means the prompt has never been considered. The first call only stores the
        // current time and shows nothing, so the first dialog can appear only on a later call more
        // than seven days afterwards.
        long lastNotifyTime = IMPrefsTools.getLongPrefs(context, ROAM_LAST_NOTIFY_TIME, 0);
        if (lastNotifyTime == 0) {
            IMPrefsTools.setLongPrefs(context, ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
            return;
        }
        //七天提醒一次
        if (System.currentTimeMillis() - lastNotifyTime > 7 * 24 * 60 * 60 * 1000L) {
            WxAlertDialog builder = new WxAlertDialog.Builder(context)
                    //设置对话框标题
                    .setTitle(context.getString(R.string.aliwx_expression_auto_cloud))
                    //设置消息主体内容
                    .setMessage(context.getString(R.string.aliwx_expression_auto_cloud_info))
                    //设置对话框确认按钮
                    .setPositiveButton(context.getString(R.string.aliwx_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IMPrefsTools.setLongPrefs(context, ROAM_LAST_NOTIFY_TIME, System.currentTimeMillis());
                            dialog.cancel();

                        }
                    }).setNegativeButton(context.getString(R.string.aliwx_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IMPrefsTools.setBooleanPrefs(context, ROAM_IN_WIFI, false);
                            dialog.cancel();
                            exprssionRoam();
                        }
                    }).create();

            builder.show();


        }

    }
}
