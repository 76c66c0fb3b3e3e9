package plugin.cache;

import android.text.TextUtils;

import com.alibaba.wireless.mx.cache.IMBuildInCache;
import sdk.log.Logger2;
import com.alibaba.wireless.mx.cache.ACacheSupport;
import com.alibaba.wireless.mx.cache.FileCacheImpl;
import com.alibaba.wireless.mx.cache.SafeCache;

/**
 * 插件缓存
 */
public abstract class ManagedPluginCache extends PluginCache {
    /**
     * Null until createFileCache runs with a file cache name. Until then reads give null, writes
     * and removes give false, and size gives 0.
     */
    public SafeCache cache;
    public IMBuildInCache builtInCache;
    public boolean initialized = false;
    public final PluginContext context;
    public boolean enabled = true;

    public ManagedPluginCache(PluginContext context) {
        this.context = context;
    }

    /**
     * 获取插件名
     *
     * @return 插件名
     */
    @Override
    public final String getPluginName() {
        return context.pluginName;
    }

    /**
     * 插件是否启动
     *
     * @return true/false
     */
    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置插件开关
     *
     * @param enabled 开关
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 更新配置
     *
     * @param context 插件上下文
     */
    @Override
    public final void updateConfig(PluginContext context) {
        // Only a cache backend (ACacheSupport) has an expiry to change. With no cache yet (before init)
        // or another delegate type, this does nothing and the new time is not stored anywhere.
        if (cache != null && cache.getReal() instanceof ACacheSupport) {
            ACacheSupport expiringCache = (ACacheSupport) cache.getReal();
            // A configured time of 0 means no expiry and maps to Integer.MAX_VALUE. Any other
            // value is used as given, in milliseconds after the manager converts it.
            if (context.fileCacheTime == 0) {
                expiringCache.setTime(Integer.MAX_VALUE);
            } else {
                expiringCache.setTime(context.fileCacheTime);
            }
            // The name comes from this plugin's own context, while the time comes from the context
            // passed in.
            Logger2.debug("plugin : " + "+ " + this.context.pluginName + ", 修改缓存有效期 , cachetime : " + context.fileCacheTime);
        }
    }

    /**
     * 清理缓存
     */
    @Override
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * 初始化, 插件会进行文件缓存等初始化操作, 这步操作会立即执行
     */
    @Override
    public final synchronized void init() {
        // The flag is checked under the method lock, so the file cache is built once even if init
        // is called from several threads. Later calls do nothing.
        if (!initialized) {
            // onInit runs before createFileCache, so a subclass can set up anything the cache
            // creation depends on.
            onInit();
            createFileCache();
            // The flag is set only after both steps. An exception in either leaves the plugin
            // uninitialized, so a later init tries again.
            initialized = true;
            Logger2.info("初始化 plugin : " + context.toString() + " , cacheSize : " + (context.fileCacheSize / 1024) + "kb , cacheTime : " + context.fileCacheTime + "ms");
        }
    }

    /**
     * 子类实现, 在创建文件缓存之前调用
     */
    public void onInit() {
    }

    /**
     * 懒加载初始化, 空实现
     */
    @Override
    public final void lazyInit() {
    }

    /**
     * 创建文件缓存
     */
    public void createFileCache() {
        // The name only decides whether a cache is created; the disk cache itself is named after
        // the plugin. Size and time are passed through unchanged, so a time of 0 is not mapped
        // here as it is in updateConfig.
        if (!TextUtils.isEmpty(this.context.fileCacheName)) {
            FileCacheImpl diskCache = new FileCacheImpl(this.context.context, this.context.pluginName, this.context.fileCacheSize, this.context.fileCacheTime);
            SafeCache wrapper = new SafeCache(diskCache);
            cache = wrapper;
        }
    }

    /**
     * 读取离线缓存
     *
     * @param key 缓存key
     * @return 缓存value
     */
    @Override
    public final byte[] getBuildInCache(String key) {
        return builtInCache == null ? null : builtInCache.getBuildInCache(key);
    }

    @Override
    public final Object getCache(String key) {
        return getCache(key, false);
    }

    /**
     * 读取缓存
     *
     * @param key      缓存key
     * @param withMeta 是否获取元数据
     * @return 缓存value
     */
    @Override
    public final Object getCache(String key, boolean withMeta) {
        // Null means either no cache or a miss; callers cannot tell the two apart.
        if (cache != null) {
            Object result = cache.getCache(key, withMeta);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 获取缓存占用空间
     *
     * @return 缓存大小
     */
    @Override
    public final long size() {
        if (cache != null) {
            return cache.size();
        }
        return 0;
    }

    /**
     * 删除缓存
     *
     * @param key 缓存key
     * @return 是否删除成功
     */
    @Override
    public final boolean removeCache(String key) {
        if (cache != null) {
            return cache.removeCache(key);
        }
        return false;
    }

    /**
     * 置入缓存
     *
     * @param key   缓存key
     * @param value 缓存value
     * @return 是否置入成功
     */
    @Override
    public final boolean putCache(String key, Object value) {
        if (cache != null) {
            return cache.putCache(key, value);
        }
        return false;
    }

}
