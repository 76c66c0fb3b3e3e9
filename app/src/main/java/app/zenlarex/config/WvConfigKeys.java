package app.zenlarex.config;

/**
 * Orange配置key集合
 */
public final class WvConfigKeys {
    /**
     * 监听的 orange 配置 key
     */
    public static final String[] configNames = {
            //核心配置项
            "1688_ZenlaRex_Config",
            //h5加载配置（黑名单等相关配置）
            "wv_wrapper:h5_loading_config",
            //单container配置
            "wv_wrapper:android_config_single_container",
            //静态资源预热配置
            "1688_zenlarex_res_warmup_config",
            //WebView白屏检测配置项
            "1688_zenlarex_white_page_config"
    };
}
