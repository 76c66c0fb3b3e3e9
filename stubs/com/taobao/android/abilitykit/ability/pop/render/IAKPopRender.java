// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.render.IAKPopRender: renders the
// content of a pop layer and hears its size, detach and lifecycle events. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKNativeParams;

public interface IAKPopRender<P extends AKNativeParams, CONTEXT extends AKUIAbilityRuntimeContext> {
    void onCreateView(CONTEXT context, P params, View viewAttachTo, IAKPopRenderCallback callback);

    void onSizeChanged(int width, int height);

    void onViewDetached(View contentView);

    void onLifecycleCallback(String type, JSONObject params);

    boolean canContentViewScrollVertically(View contentView, int direction);
}
