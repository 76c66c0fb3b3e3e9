// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.utils.BizUtils.
// showPop asks the pop layer's renderer for its content and shows it over the screen's content; a
// render that fails (the renderer engines are not here) ends the ability with its error.
package com.taobao.android.tbabilitykit.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

public class BizUtils {
    public static com.alibaba.fastjson.JSONObject genHubFailCallbackData(String p0, int p1, String p2) { return null; }
    public static com.alibaba.fastjson.JSONObject genHubSucCallbackData(String p0, Object p1) { return null; }

    public static <P extends AKPopParams, C extends AKUIAbilityRuntimeContext> AKAbilityExecuteResult showPop(
            P params, IAKPopRender<P, C> render, AKBaseAbilityData data, C context, AKIAbilityCallback callback) {
        final AKAbilityError[] failed = new AKAbilityError[1];
        final View[] content = new View[1];
        render.onCreateView(context, params, null, new IAKPopRenderCallback() {
            @Override
            public void onRenderSuccess(View contentView) {
                content[0] = contentView;
            }

            @Override
            public void onRenderFailed(AKAbilityError error, View errorView) {
                failed[0] = error;
            }
        });
        if (failed[0] != null) {
            return new AKAbilityErrorResult(failed[0], true);
        }
        if (content[0] != null && context != null && context.getContext() instanceof Activity) {
            ViewGroup root = ((Activity) context.getContext()).findViewById(android.R.id.content);
            root.addView(content[0]);
        }
        return new AKAbilityFinishedResult();
    }
}
