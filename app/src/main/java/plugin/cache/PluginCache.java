package plugin.cache;

import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.interceptor.IInterceptor;

/**
 * 缓存插件, 允许进行缓存策略配置和开关缓存
 */
public abstract class PluginCache implements IMCache, IMBuildInCache, IInterceptor {

    /**
     * 获取缓存插件名, 该名字用来当做缓存插件的key
     *
     * @return 缓存插件名
     */
    public abstract String getPluginName();

    /**
     * 缓存插件是否启动
     *
     * @return 是否生效
     */
    public abstract boolean isEnabled();

    /**
     * 更新配置
     *
     * @param context 上下文
     */
    public abstract void updateConfig(PluginContext context);

    /**
     * 设置缓存插件的开关状态
     *
     * @param enabled 是否启动
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * 初始化, 插件会进行文件缓存等初始化操作, 这步操作会立即执行
     */
    public abstract void init();
}
