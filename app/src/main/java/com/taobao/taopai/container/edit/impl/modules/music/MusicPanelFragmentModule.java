/*
 * Plugs the music panel into the custom module system: it supplies the panel's fragment and popup
 * animations for showing and hiding it.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;


public final class MusicPanelFragmentModule extends CustomModule{

    @Override
    public Animation getHideAnimation() {
        // Uses the same 300 value as the enter animation, so keep the two in step when changing
        // either.
        return PopupAnimation.createCloseAnimation(300);
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300);
    }

    @Override
    protected CustomFragment createFragment() {
        // Builds a new fragment on each call; none is cached here.
        return new MusicPanelFragment();
    }
}
