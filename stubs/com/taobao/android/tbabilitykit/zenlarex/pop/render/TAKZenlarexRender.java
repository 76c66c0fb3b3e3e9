// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.zenlarex.pop.render.TAKZenlarexRender: renders a pop layer's content with
// the web (ZenlaRex) engine, which is not here: each render fails with no view to show.
package com.taobao.android.tbabilitykit.zenlarex.pop.render;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

public class TAKZenlarexRender<P extends AKPopParams, C extends AKUIAbilityRuntimeContext> implements IAKPopRender<P, C> {

    @Override
    public void onCreateView(C context, P params, View viewAttachTo, IAKPopRenderCallback callback) {
        callback.onRenderFailed(new AKAbilityError(90000, "the web (ZenlaRex) engine is not here"), null);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onViewDetached(View contentView) {
    }

    @Override
    public void onLifecycleCallback(String type, JSONObject params) {
    }

    @Override
    public boolean canContentViewScrollVertically(View contentView, int direction) {
        return false;
    }
}
