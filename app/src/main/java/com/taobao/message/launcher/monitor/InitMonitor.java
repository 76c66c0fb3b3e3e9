/*
 * Counts how often initialization finishes for each identifier within a rolling window, and
 * reports an error when there are too many. When an event of type "10001" arrives in the seller
 * app, a pool thread reads the stored list of timestamps for that identifier from shared
 * preferences. It clears the list if the oldest entry is over eight hours old. Otherwise, if five
 * entries are already stored, it clears the list and reports "-2". It then appends the current
 * time and writes the list back as JSON. unInit detaches this listener from the IInitListener held
 * in GlobalContainer.
 */
package com.taobao.message.launcher.monitor;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.IInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化次数统计
 *
 */

public class InitMonitor implements EventListener {
    private final String TAG = "message_end_init_time#";
    private final String MODULE = "sdk_init";
    private final String POINT = "init_count";

    public void init(){
    }

    /**
     * Each identifier has its own preference key made of TAG plus the identifier; the caller
     * treats a null result as an empty history.
     */
    private List<Long> getLastInitInfo(String key){
        return  JSON.parseArray(SharedPreferencesUtil.getStringSharedPreference(TAG + key),Long.class);
    }

    @Override
    public void onEvent(Event<?> event) {
        try{
            // Only events of type "10001" in the seller app are counted; the content must be the
            // identifier string, and a cast failure ends up in the catch below.
            if (TextUtils.equals(event.type,"10001") && Env.isSellerApp()) {
                final String identifier = (String) event.content;

                // The read, update and write happen later on a pool thread, so the surrounding
                // catch covers only the submission, not exceptions thrown inside execute.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        List<Long> list = getLastInitInfo(identifier);
                        if (list == null){
                            list = new ArrayList<>();
                        }
                        // Entries are appended in time order, so index 0 is the oldest;
                        // 1000*60*60*8 is 28,800,000 ms. For example, a first entry from nine
                        // hours ago clears the history.
                        if (list.size() > 0 && System.currentTimeMillis() - list.get(0) > 1000 * 60 * 60 * 8){
                            list.clear();
                        }else if (list.size() >= 5){
                            list.clear();

                            MonitorErrorParam param = new MonitorErrorParam.Builder(MODULE, POINT, "-2", " app init too many ").build();
                            MonitorProvider adapter = ConfigManager.getInstance().getMonitorAdapter();
                            if (adapter != null) {
                                adapter.monitorError(param);
                            }


                        }
                        // Both branches fall through to here, so the saved list always holds at
                        // least the current timestamp.
                        list.add(System.currentTimeMillis());
                        setInitEndInfo(identifier,JSON.toJSONString(list));
                    }
                });



            }
        }catch (Exception e){
            MessageLog.e(TAG, " error " + Log.getStackTraceString(e));
        }
    }

    private void setInitEndInfo(String key,String info){
        SharedPreferencesUtil.addStringSharedPreference(TAG + key,info);
    }


    /**
     * 反向关闭监听
     * @param identifier
     */
    public void unInit(String identifier){
        // The identifier argument is not used; this instance is removed from whichever
        // IInitListener is registered in GlobalContainer.
        GlobalContainer.getInstance().get(IInitListener.class).removeEventListener(this);
    }
}
