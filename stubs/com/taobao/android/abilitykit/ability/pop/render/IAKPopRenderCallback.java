// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback: how a
// pop renderer reports its content view, or its failure with the view to show instead. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;
import com.taobao.android.abilitykit.AKAbilityError;

public interface IAKPopRenderCallback {
    void onRenderSuccess(View contentView);

    void onRenderFailed(AKAbilityError error, View errorView);
}
