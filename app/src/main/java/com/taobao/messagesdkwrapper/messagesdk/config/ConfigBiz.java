package com.taobao.messagesdkwrapper.messagesdk.config;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ConfigBiz类，与native层的ConfigBiz对象一一对应，并分发配置变更消息
 */
public class ConfigBiz {

    /**
     * Zero means no native object is bound; every interface method passes this handle to native
     * code unchecked.
     */
    private long mNativeObject = 0;

    /**
     * 和long类型的native世界对象绑定
     * @param nativeObject
     */
    private void setNativeObject(long nativeObject) {
        // Rebinding frees the previously bound native object first, so one Java instance never
        // holds two native handles. Binding the same handle again would free it and then keep it.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    /***********************************接口************************************/
    /**
     * 添加事件监听器 {@link com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz.EventListener}
     *
     * @param l  {@link com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz.EventListener}
     */
    public void addEventListener(ConfigBiz.EventListener l) {
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        eventListeners.add(l);
    }

    /**
     * 移除事件监听器
     *
     * @param l  {@link com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz.EventListener}
     */
    public void removeEventListener(ConfigBiz.EventListener l) {
        // Removes only the first matching entry; a listener added twice stays registered once.
        eventListeners.remove(l);
    }

    /**
     * 初始化指定域名
     *
     * @param area 地域信息
     * @param option 可选参数
     * @param callback 结果回调
     */
    public void initDomain(List<String> area, Map<String, Object> option, DataCallback<Boolean> callback) {
        initDomain(mNativeObject, area, option, callback);
    }

    /**
     * 刷新用户配置 {@link EventListener#onConfigChanged(String, Map)}
     *
     * @param option 可选参数
     * @param callback 返回是否刷新成功
     */
    public void refresh(Map<String, Object> option, DataCallback<Boolean> callback) {
        refresh(mNativeObject, option, callback);
    }

    /**
     * 拉取配置
     *
     * @param biz 配置所属的biz标识符
     * @param keys 配置的key
     * @param strategy 拉取策略
     * @param option 可选参数
     * @param callback 拉取结果回调
     */
    public void getConfigs(String biz, List<String> keys, FetchStrategy strategy, Map<String, Object> option, DataCallback<Map<String,  BizConfigInfo>> callback) {
        // The enum is converted to an int because the native signature takes the strategy as an
        // int.
        getConfigs(mNativeObject, biz, keys, FetchStrategyConvert.convert(strategy), option, callback);
    }

    /**
     * 配置更新接口
     *
     * @param biz 根据biz更新
     * @param options 传入配置
     * @param option 可选参数
     * @param callback 结果回调
     */
    public void updateConfigs(String biz, Map<String, String> options, Map<String, Object> option, DataCallback<Boolean> callback) {
        updateConfigs(mNativeObject, biz, options, option, callback);
    }

    /***********************************接口************************************/

    /**
     * 配置变更监听器
     */
    public interface EventListener {
        /**
         * Called from the dispatch loop on whatever thread delivers the change; an exception
         * thrown here stops delivery to the remaining listeners.
         */
        void onConfigChanged(String biz, Map<String, String> changedConfigs);
    }

    /**
     * 配置改变 {@link EventListener#onConfigChanged(String, Map)}
     *
     * @param biz 域
     * @param changedConfigs 配置
     */
    private void onConfigChanged(String biz, Map<String, String> changedConfigs) {
        // Iterating a copy-on-write list sees a snapshot, so listeners may add or remove
        // themselves during dispatch without a ConcurrentModificationException.
        for(ConfigBiz.EventListener l : eventListeners) {
            l.onConfigChanged(biz, changedConfigs);
        }
    }

    /**
     * Copy-on-write because registration and dispatch can happen on different threads, and
     * dispatch is far more frequent than registration.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * native方法
     */
    private native void destroy(long nativeObject);

    private native void initDomain(long nativeObject, List<String> area, Map<String, Object> option, DataCallback<Boolean> callback);

    private native void refresh(long nativeObject, Map<String, Object> option, DataCallback<Boolean> callback);

    private native void getConfigs(long nativeObject, String biz, List<String> keys, int strategy, Map<String, Object> option, DataCallback<Map<String,  BizConfigInfo>> callback);

    private native void updateConfigs(long nativeObject, String biz, Map<String, String> options, Map<String, Object> option, DataCallback<Boolean> callback);
}
