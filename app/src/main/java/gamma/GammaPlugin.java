package gamma;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import plugin.util.PluginMtopHelper;

/**
 * Global plugin named "config", registered by ConfigPluginFactory beside the storage, track and
 * mtop plugins. Its actions read the remote configuration (OrangeConfig): a whole group, or one
 * value of a group. A missing group or value is answered with an empty result, not a failure.
 */
public final class GammaPlugin implements IPlugin {

    @Action(action = "getConfigsByGroup")
    public final void getConfigsByGroup(@ContextParam Context context, @Param("groupName") String groupName, @CallbackParam IPluginCallback callback) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(groupName);
        JSONObject data = new JSONObject();
        data.put("result", configs == null ? new JSONObject() : new JSONObject((Map) configs));
        PluginMtopHelper.notifySuccessWithData(callback, data);
    }

    @Action(action = "getConfigsByGroupAndName")
    public final void getConfigsByGroupAndName(@ContextParam Context context, @Param("configName") String configName, @Param("groupName") String groupName, @CallbackParam IPluginCallback callback) {
        JSONObject data = new JSONObject();
        data.put("result", OrangeConfig.getInstance().getConfig(groupName, configName, ""));
        PluginMtopHelper.notifySuccessWithData(callback, data);
    }

    @Override
    public final String getPluginName() {
        return "config";
    }

    @Override
    public final PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
    }
}
