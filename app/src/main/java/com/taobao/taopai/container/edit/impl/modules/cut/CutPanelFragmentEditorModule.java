/*
 * Supplies the cut panel to the CustomModule base class: createFragment builds the panel fragment,
 * and the two animation getters return popup-style animations for showing and hiding it.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;


/**
 * 裁剪
 */
public final class CutPanelFragmentEditorModule extends CustomModule {


    @Override
    protected CustomFragment createFragment() {
        // Each call builds a fresh fragment; no instance is kept or reused here.
        return new CutPanelFragment();
    }

    @Override
    public Animation getHideAnimation() {
        // Close and enter animations both run for 300, keeping the popup symmetric.
        return PopupAnimation.createCloseAnimation(300);
    }

    @Override
    public Animation getEnterAnimation() {
        // Entering uses the PopupAnimation constructor directly, while hiding goes through its
        // createCloseAnimation factory.
        return new PopupAnimation(300);
    }

}
