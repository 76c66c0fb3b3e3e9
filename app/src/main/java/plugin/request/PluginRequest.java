/*
 * Plain mutable holder of everything one plugin call needs, with no logic or checks of its own.
 */
package plugin.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

/**
 * 插件请求
 */
public final class PluginRequest {
    public Context context;
    public String pluginName;  // 插件名
    public String action;   // 请求功能
    public JSONObject params; // 请求参数
    public IPluginCallback callback;   // 回调函数
}
