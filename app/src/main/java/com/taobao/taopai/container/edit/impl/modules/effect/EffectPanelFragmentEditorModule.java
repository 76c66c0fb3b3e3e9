/*
 * Supplies the effect panel to the CustomModule base class, pairing a freshly built
 * EffectPanelFragment with popup-style enter and hide animations.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;


/**
 * 特效
 */
public final class EffectPanelFragmentEditorModule extends CustomModule {


    @Override
    protected CustomFragment createFragment() {
        // A new fragment is returned on every call, so nothing is cached in this module.
        return new EffectPanelFragment();
    }

    @Override
    public Animation getHideAnimation() {
        // Close and enter animations share a 300 duration.
        return PopupAnimation.createCloseAnimation(300);
    }

    @Override
    public Animation getEnterAnimation() {
        // Built with the constructor, whereas the hide animation comes from the static factory.
        return new PopupAnimation(300);
    }
}
