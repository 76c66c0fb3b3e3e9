/*
 * Lists a scene's plugins in a grid inside a WeApp container and turns taps into download, launch
 * or shortcut actions. bindingData reads the scene, then doInitPlugin creates the main-thread
 * handler, subscribes to plugin download events and message counts, and loads the list from
 * PluginDBMgr on a pool thread before swapping it into the adapter on the UI thread. A tap
 * downloads, asks for confirmation off Wi-Fi (looking up the size first when it is unknown), or
 * runs the plugin. runPluginKey holds the plugin to start after a login or a finished download,
 * and destroy undoes what doInitPlugin registered.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.notify.PluginNotifyAction;
import com.alibaba.wireless.plugin.notify.PluginNotifyData;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.plugin.view.ConfirmDialog;
import com.alibaba.wireless.v5.plugin.view.PluginItemAdapter;
import com.alibaba.wireless.v5.plugin.view.mtop.PluginSizeRequest;
import com.alibaba.wireless.v5.plugin.view.mtop.PluginSizeResponse;
import com.alibaba.wireless.v5.util.NetWorkUtil;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

/**
 * 不同类型的插件的点击逻辑
 */
public class Ali1688PluginCategoryView extends WeAppContainer implements Handler.Callback,
                                                                         AdapterView.OnItemClickListener,
                                                                         AdapterView.OnItemLongClickListener,
                                                                         PluginUpdateListener<PluginVO> {

    /**
     * Tag for the size-lookup result that showDownloadDialog sends through the handler;
     * handleMessage matches on it and ignores every other message.
     */
    private static final int MSG_GET_PLUGIN_SIZE = 77777;
    private View mCategoryView;

    private PluginItemAdapter adapter;
    /**
     * Defaults to "home" until bindingData reads a "scene" binding; it keys the DB query, the
     * notify registration and the v6_service click tracking.
     */
    private String pluginScene = "home";

    public Ali1688PluginCategoryView(Activity context,
                                     WeAppComponentDO configurableViewDO,
                                     View parentView,
                                     WeAppEngine engine,
                                     Map<String, Object> initData){
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        // The wrapper gets a 1dp bottom padding and hosts the inflated layout, so findViewById on
        // this.view reaches the title and grid.
        view = new FrameLayout(getContext());
        view.setPadding(0, 0, 0, ViewUtils.dip2px(1));

        // Inflated with a null parent, so its layout params would be missing; they are set
        // explicitly before addView.
        mCategoryView = LayoutInflater.from(context).inflate(R.layout.a_1_plugin_category_layout, null);
        FrameLayout.LayoutParams vplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mCategoryView.setLayoutParams(vplp);
        ((FrameLayout)view).addView(mCategoryView);

        // Must come after addView, because setTitleVisible looks the title container up inside
        // this.view.
        setTitleVisible(false);

        GridView grid = (GridView) mCategoryView.findViewById(R.id.plugin_list);
        // Both handlers read the PluginItemAdapter.ViewHolder stored as each item view's tag to
        // find the tapped plugin.
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(this);

        // Most methods here use adapter without a null check, so they assume initView has already
        // run; only getPluginList tolerates a null adapter.
        adapter = new PluginItemAdapter(context);
        adapter.setIsWeApp(true);
        adapter.setItemBackgroundColor(Color.TRANSPARENT);
        grid.setAdapter(adapter);
        WeAppLogUtils.printViewStateLog(this, "initView", true, "");
    }

    @Override
    protected boolean bindingCSS() {
        return super.bindingCSS();
    }

    @Override
    protected void bindingData() {
        super.bindingData();

        // The scene is read before doInitPlugin because the DB query and the notify registration
        // both use pluginScene; reading it later would register under "home".
        if(configurableViewDO != null && configurableViewDO.dataBinding != null) {
            Object scene = configurableViewDO.dataBinding.get("scene");
            if(scene != null) {
                this.pluginScene = scene.toString();
            }
        }

        this.doInitPlugin();
    }

    private void doInitPlugin() {
        // The handler is created here, not in the constructor, and destroy calls
        // handler.destroy(), so bindingData must run before destroy.
        handler = new SafeHandler(Looper.getMainLooper(), this);

        AliPlugin.addUpdateListener(this);
        this.checkRefreshPlugins();

        // The message count is written to the DB for any plugin key, but the row is re-rendered
        // only when this adapter holds that key.
        NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.PLUGIN).register(this.pluginScene, new PluginNotifyAction(new PluginNotifyAction.IUpdatePluginUIListener() {
            @Override
            public void updatePluginUI(NotifyData notifyData) {
                PluginNotifyData pluginNotifyData = (PluginNotifyData)notifyData;
                if(pluginNotifyData != null) {
                    int count = pluginNotifyData.getMsgCount();
                    PluginDBMgr.updateMsgCount(pluginNotifyData.getPluginKey(), count);

                    PluginVO plugin = getPluginByKey(pluginNotifyData.getPluginKey());
                    if(plugin != null) {
                        plugin.setMsgCount(count);
                        resetPluginStatus(plugin);
                    }
                }
            }
        }));
    }

    @Override
    public void destroy() {
        super.destroy();

        NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.PLUGIN).unRegister(this.pluginScene);

        AliPlugin.removeUpdateListener(this);
        // Clearing the pending key stops a later login success or finished download from starting
        // a plugin for this destroyed view.
        this.runPluginKey = null;
        this.handler.destroy();
    }

    public void setTitle(String title) {
        // Relies on the layout inflated in initView containing the title view.
        TextView titleView = (TextView)this.view.findViewById(R.id.plugin_category_title);
        titleView.setText(title);
    }

    public void setTitleVisible(boolean isVisible) {
        this.view.findViewById(R.id.plugin_category_title_can).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setPluginList(List<PluginVO> list) {
        this.adapter.setList(list);
    }

    public List<PluginVO> getPluginList() {
        return adapter != null? adapter.getList() : null;
    }

    private SafeHandler handler;

    /**
     * The DB read runs on a pool thread; the comparison and any adapter change are posted to the
     * UI thread, since the adapter backs a live GridView.
     */
    public void checkRefreshPlugins() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<PluginVO> temps = PluginDBMgr.getPluginsByScene(pluginScene);
                // At most the first four plugins are kept; for six stored plugins subList(0, 4)
                // keeps indexes 0 to 3.
                if(temps != null && temps.size() > 4){
                    temps = temps.subList(0, 4);
                }
                final List<PluginVO> pluginVOs = temps;

                // The comparison against the adapter list and the list swap are both posted to
                // the UI thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        final boolean needRefresh = needRefesh(pluginVOs);
                        if(needRefresh) {
                            setPluginList(pluginVOs);
                            Log.i("checkRefreshPlugins", "pluginScene=" + pluginScene + " onResume() need Refresh Plugin");
                        } else {
                            Log.i("checkRefreshPlugins", "pluginScene=" + pluginScene + " onResume() no need Refresh Plugins");
                            // With an unchanged list only the "aliwangwang" row is redrawn, so its
                            // state can update without a list swap.
                            PluginVO tmp = getPluginByKey("aliwangwang");
                            if(tmp != null) {
                                resetPluginStatus(tmp);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns false only when both lists exist, have the same size, and each new plugin's key
     * matches a current one with equal icon and name. Order is not compared: [a, b] against [b, a]
     * gives false. A null list on either side gives true.
     */
    protected boolean needRefesh(List<PluginVO> list) {
        boolean result = true;
        List<PluginVO> currentPluginVos = this.getPluginList();
        if(currentPluginVos != null && list != null && currentPluginVos.size() == list.size()) {
            for(PluginVO sp : list) {

                boolean exist = false;
                for(PluginVO cp : currentPluginVos) {
                    if(TextUtils.equals(sp.getKey(), cp.getKey())){
                        exist = true;
                        // The first current plugin with the same key decides; a changed icon or
                        // name ends the check with true at once.
                        if(!sp.getIcon().equals(cp.getIcon()) || !sp.getName().equals(cp.getName())) {
                            return result;
                        }
                        break;
                    }
                }

                if(exist == false) {
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no connection a tap does nothing at all, even for an installed plugin.
        NetWorkUtil.ConnectType connectType = NetWorkUtil.getConnectType();
        if(!NetWorkUtil.ConnectType.CONNECT_TYPE_DISCONNECT.equals(connectType)) {
            PluginItemAdapter.ViewHolder viewHolder = (PluginItemAdapter.ViewHolder) view.getTag();
            final PluginVO plugin = viewHolder.plugin;
            // When downloads are not allowed, every tap goes straight to runPlugin whatever the
            // status.
            if(!AliPlugin.isAllowDownload) {
                runPlugin(plugin);
            } else {
                if (plugin.getStatus() == 0) {
                    // Status 0 checks the install strategy and status 1 the update strategy;
                    // strategy 1 or a Wi-Fi connection downloads without asking, anything else
                    // opens the confirmation path.
                    if (plugin.getInstallStrategy() == 1
                        || NetWorkUtil.ConnectType.CONNECT_TYPE_WIFI.equals(connectType)) {
                        downloadPlugin(plugin);
                    } else {
                        showDownloadDialog(plugin);
                    }
                } else if (plugin.getStatus() == 1) {
                    if (plugin.getUpdateStrategy() == 1
                        || NetWorkUtil.ConnectType.CONNECT_TYPE_WIFI.equals(connectType)) {
                        downloadPlugin(plugin);
                    } else {
                        showDownloadDialog(plugin);
                    }
                } else if (plugin.getStatus() == 2) {
                    //ignore
                } else if (plugin.getStatus() == 3) {
                    // The status is set to 4 and the row redrawn before launching, so the grid
                    // shows the new state even if runPlugin needs a login first.
                    plugin.setStatus(4);
                    adapter.resetItemView(viewHolder);
                    runPlugin(plugin);

                } else {
                    runPlugin(plugin);
                }
            }

        }
    }

    private void confirmDownload(final PluginVO plugin) {
        String size = formatSize(plugin.getSize());
        // A dialog appears only when formatSize gives text (over 50 KB) and the activity is not
        // finishing; otherwise the download starts with no prompt.
        if(!TextUtils.isEmpty(size) && !context.isFinishing()){
            ConfirmDialog dialog = new ConfirmDialog(context, R.style.ThemeTransparentDialogBase_TransparentDialog);
            dialog.setTitleText("下载");
            dialog.setContentText("您当前处于移动网络下，确定要下载？");
            dialog.setMinorContent(plugin.getName() + "文件大小：" + size);
            dialog.setButtonText("确定下载");
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if(which == R.id.closeIcon) {
                            // Closing the dialog launches the installed plugin only for status 1
                            // with update strategy 3; in every other case closing does nothing.
                            if (plugin.getStatus() == 1 && plugin.getUpdateStrategy() == 3) {
                                runPlugin(plugin);
                            }
                        }else if(which == R.id.confirmBtn){
                            downloadPlugin(plugin);
                        }
                    }finally {
                        // The finally block dismisses the dialog even if runPlugin or
                        // downloadPlugin throws.
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }else{
            downloadPlugin(plugin);
        }
    }


    private void showDownloadDialog(final PluginVO plugin) {

        // A known positive size skips the network lookup; a size of 0 or less triggers
        // getPluginSize first.
        if(plugin.getSize() > 0){
            confirmDownload(plugin);
        }else{
            getPluginSize(plugin, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {
                    //do nothing
                }

                @Override
                public void onDataArrive(NetResult data) {
                    // The handler runs on the main looper, so handleMessage, and the dialog it may
                    // open, run on the main thread whatever thread delivers the result. The array
                    // order, result first and plugin second, is what handleMessage unpacks.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_GET_PLUGIN_SIZE;
                    msg.obj = new Object[]{data, plugin};
                    handler.sendMessage(msg);
                }
            });
        }
    }



    /**
     * Returns an empty string for 50 KB or less, which makes confirmDownload skip the dialog and
     * download directly. Example: 2,609,152 bytes gives k = 2548 and "2.49M"; 102,400 bytes gives
     * k = 100 and "100.0K".
     */
    private String formatSize(long pluginSize) {
        StringBuilder sb = new StringBuilder();
        // Integer division truncates, so the thresholds apply to whole KB: 52,223 bytes gives k =
        // 50 and an empty string, while 52,224 bytes gives k = 51 and "51.0K".
        long k = pluginSize / 1024;
        // k = 1024 still takes the KB branch: 1,049,599 bytes gives k = 1024 and "1025.0K".
        if(k > 1024){
            //MB
            sb.append(String.format(Locale.US, "%.2f", k / 1024.0)).append("M");
        }else if(k > 50){

            sb.append(String.format(Locale.US, "%.1f", pluginSize / 1024.0)).append("K");

        }

        return sb.toString();
    }


    private void getPluginSize(PluginVO plugin, NetDataListener listener){
        PluginSizeRequest request = new PluginSizeRequest();
        // Both versions go through PluginDBMgr.getDevVer; the previous version is sent as the
        // current one and getVer as the latest, and the result reaches the listener
        // asynchronously.
        request.setAppname(plugin.getKey());
        request.setCurVer(PluginDBMgr.getDevVer(plugin.getPreviousVer()));
        request.setLateVer(PluginDBMgr.getDevVer(plugin.getVer()));

        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(request, PluginSizeResponse.class, listener);
    }

    private void runPlugin(PluginVO plugin) {
        // A null plugin is ignored, which covers a login callback whose key no longer resolves in
        // the DB.
        if (plugin != null) {

            if (WingPluginUtil.isNeedLogin(plugin)) {
                // remember the plugin so it can be started after a successful login
                this.runPluginKey = plugin.getKey();
                AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
                // The listener re-runs the plugin only if runPluginKey is still set, so destroy or
                // a newer tap can replace or cancel it.
                aliMemberService.addLoginListener(new DefaultLoginListener() {
                    @Override
                    public boolean isOnlyCallback() {
                        return true;
                    }

                    @Override
                    public void success() {
                        if (!TextUtils.isEmpty(runPluginKey)) {
                            // The plugin is reloaded from the DB by key, not taken from the
                            // captured object, so the launch uses the stored state.
                            runPlugin(PluginDBMgr.getPluginByKey(runPluginKey));
                        }
                    }
                });
                aliMemberService.login(true);
            } else {
                // Only "wap" and "wing" plugins are launched; a logged-in tap on any other type
                // does nothing here.
                if ("wap".equals(plugin.getType()) || "wing".equals(plugin.getType())) {
                    plugin.setStatus(4);
                    plugin.setLatestUseDate(new Date());
                    // Status 4 and the use date are saved before navigating, so a later
                    // checkRefreshPlugins or updatePlugins reload shows the plugin as used.
                    PluginDBMgr.updateStatus(plugin);

                    if(this.pluginScene.equals("v6_service")){
                        UTLog.pageButtonClickExt("service_btn_app_click", "plugin_id="+ plugin.getId() + ",plugin_key=" + plugin.getKey());
                    }
                    Nav.from(null).to(Uri.parse(plugin.getHomeUrl()));
                }
            }
        }
    }

    private void downloadPlugin(final PluginVO plugin) {
        // Only the most recent download key is kept, so if two downloads overlap only the later
        // one starts itself in downloaded().
        this.runPluginKey = plugin.getKey();
        PluginDownloader.getDownloader(AliBaseApplication.getInstance()).asyncDownload(plugin);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PluginItemAdapter.ViewHolder viewHolder = (PluginItemAdapter.ViewHolder) view.getTag();
        final PluginVO plugin = viewHolder.plugin;
        // A shortcut is offered only for status 3 or 4; returning true consumes the long press in
        // every case, so onItemClick does not also fire.
        if(plugin.getStatus() == 3 || plugin.getStatus() == 4) {
            UIUtil.createShortCut(context, plugin.getIcon(), plugin.getName(), plugin.getHomeUrl());
        }

        return true;
    }

    @Override
    public void updatePlugins(Object Context) {
        // Unlike checkRefreshPlugins, this puts the scene's full list into the adapter without the
        // four-item cap or a change check.
        if(!TextUtils.isEmpty(this.pluginScene)){
            this.adapter.setList(PluginDBMgr.getPluginsByScene(this.pluginScene));
        }
    }


    @Override
    public void downloadBegin(Object sender, PluginVO plugin) {
        // Download events for plugins not shown in this grid are ignored; progress is stored by
        // key and the row redrawn from the ViewHolder of the passed plugin.
        PluginVO tmp = this.getPluginByKey(plugin.getKey());
        if(tmp != null) {
            adapter.setProgress(plugin.getKey(), 0);
            adapter.resetItemView(adapter.getViewHolder(plugin));
        }
    }

    @Override
    public void downloading(Object sender, PluginVO plugin, int progress) {
        PluginVO tmp = this.getPluginByKey(plugin.getKey());
        if(tmp != null){
            adapter.setProgress(plugin.getKey(), progress);
            adapter.updateProgress(adapter.getViewHolder(plugin));
        }
    }


    @Override
    public void downloaded(Object sender, final PluginVO plugin, byte[] data) {
        PluginVO tmp = this.getPluginByKey(plugin.getKey());
        if(tmp != null) {
            adapter.removeProgress(plugin.getKey());
            adapter.resetItemView(adapter.getViewHolder(plugin));

            // Auto-launch happens only for the plugin this view was waiting on and only when its
            // status is not already 4.
            if (plugin.getStatus() != 4 && TextUtils.equals(plugin.getKey(), runPluginKey)) {
                runPlugin(tmp);
            }
        }
    }

    @Override
    public void error(Object sender, PluginVO plugin, Throwable e) {
        // Progress is cleared by key without checking that the plugin is shown; resetPluginStatus
        // then redraws only if it is.
        adapter.removeProgress(plugin.getKey());
        if(AliSettings.isDebug()) {
            Toast.makeText(context, "无法继续下载", Toast.LENGTH_LONG).show();
        }
        this.resetPluginStatus(plugin);
    }

    @Override
    public void downloadCancel(Object sender, PluginVO plugin) {
        adapter.removeProgress(plugin.getKey());
        this.resetPluginStatus(plugin);
    }

    public PluginVO getPluginByKey(String key){
        return adapter.getPlugin(key);
    }

    /**
     * Per instance, so the pending key belongs to this view only; a login callback or finished
     * download started from this view runs the plugin here.
     */
    private volatile String runPluginKey = null;
    /**
     * Redraws the single row and then notifies the whole grid, so both the ViewHolder and any
     * rebound views reflect the plugin's state.
     */
    public void resetPluginStatus(PluginVO plugin) {
        PluginVO tmp = this.getPluginByKey(plugin.getKey());
        if(tmp != null) {
            adapter.resetItemView(adapter.getViewHolder(plugin));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for every message lets the Handler's own handleMessage run as well, as
        // Handler.Callback defines.
        if(msg.what == MSG_GET_PLUGIN_SIZE){
            Object[] obj = (Object[])msg.obj;
            PluginVO plugin =(PluginVO)obj[1];
            NetResult arg1 = (NetResult)obj[0];
            if(arg1.isApiSuccess()) {
                PluginSizeResponse response = (PluginSizeResponse)arg1.getData();
                // A result of zero or less is treated as a failed lookup: no dialog and no
                // download, so the tap has no visible effect outside debug builds.
                if(response.getResponseData().getResult() <=0){
                        if(AliSettings.isDebug()) {
                            Toast.makeText(context, "获取插件" + plugin.getName() + "的大小时失败。" + response.getResponseData().getResult(), Toast.LENGTH_LONG).show();
                        }
                }else{
                    // The size is saved on the plugin and in the DB, so the next tap passes the
                    // getSize() > 0 check in showDownloadDialog and skips the lookup.
                    plugin.setSize(response.getResponseData().getResult());
                    PluginDBMgr.updatePluginSize(plugin);
                    confirmDownload(plugin);
                }
            }else{
                if(AliSettings.isDebug()) {
                    Toast.makeText(context, "获取插件" + plugin.getName() + "的大小时失败。" + arg1.errCode, Toast.LENGTH_LONG).show();
                }
            }
        }

        return false;
    }

    private static final int LOGIN_HANDLE_KEY = 10008;
}
