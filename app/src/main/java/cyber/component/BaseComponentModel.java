/*
 * Builds request parameters for a component and routes the component's data-binding JSON to one of
 * two loaders. loadComponent copies baseParams, adds the map from getComponentExtraParams as one
 * JSON string, then reads the template's data binding. isRhbInnerComponent checks whether that
 * binding's param.type is "rhb_inner", which picks WorkbenchLoginComponent over
 * WorkbenchComponentDataSource. Each method first asks InstrumentAPI whether the static surgeon
 * hook supports its key, and if so hands the call to the hook instead of running its own body.
 */
package cyber.component;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Template;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.rehoboam.runtime.workbench.WorkbenchLoginComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.workbench.v2.req.WorkbenchComponentDataSource;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * BaseComponentModel 基础组件模型
 */
public class BaseComponentModel {
    /**
     * Shared by all instances; each method checks it against its own key ("2", "3" or "4") before
     * doing anything else.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Parameters every load starts from; loadComponent works on a copy, so adding extraParam never
     * changes this map between loads.
     */
    @NotNull
    public final HashMap<String, String> baseParams = new HashMap<>();

    public final void loadComponent(@NotNull Component componentProtocol, @NotNull NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, componentProtocol, listener});
            return;
        }
        // 追加组件级参数
        HashMap<String,String> params = new HashMap<>(baseParams);
        // The extras travel as a single JSON string value, such as
        // {"memberId":"","isGray":"false"} when no member is logged in.
        params.put("extraParam", JSON.toJSONString(getComponentExtraParams()));

        Template template = componentProtocol.getTemplate();
        if (template != null) {
            JSON dataBinding = template.getDataBinding();
            String dataBindingJson = dataBinding != null ? dataBinding.toJSONString() : null;
            // With no template or no data binding, nothing is loaded and this method never calls
            // the listener.
            if (dataBindingJson != null) {
                boolean rhbInner = isRhbInnerComponent(dataBindingJson);
                if (rhbInner) {
                    WorkbenchLoginComponent.INSTANCE.load(dataBindingJson, params, listener);
                } else {
                    WorkbenchComponentDataSource.INSTANCE.load(dataBindingJson, params, listener);
                }
            }
        }
    }

    /**
     * Subclasses can override this to add keys, since its result is what loadComponent serializes
     * into extraParam; a null member id becomes an empty string so the key is always present.
     */
    @NotNull
    protected HashMap<String, String> getComponentExtraParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HashMap<String, String>) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        HashMap<String, String> extraParams = new HashMap<>();
        String memberId = UserInfoManager.getInstance().getMemberId();
        extraParams.put("memberId", memberId == null ? "" : memberId);
        extraParams.put("isGray", String.valueOf(AppDebugFlags.isGray));
        return extraParams;
    }

    private boolean isRhbInnerComponent(String dataBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, dataBinding});
        }
        // A parse failure, a missing param object or any other type all yield false, so the call
        // falls through to the default data source.
        try {
            JSONObject json = JSON.parseObject(dataBinding);
            if (json != null) {
                JSONObject param = json.getJSONObject("param");
                if (param != null) {
                    String type = param.getString("type");
                    return TextUtils.equals(type, "rhb_inner");
                }
            }
        } catch (Exception e) {
            Log.e("BaseComponentModel", e.toString());
        }
        return false;
    }

}
