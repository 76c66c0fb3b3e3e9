package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.edit.module.show.fragment.EditorFragment;
import com.taobao.taopai.container.edit.module.show.fragment.FragmentEditorModule;

import org.json.JSONObject;

public final class MusicPanelFragmentModule extends FragmentEditorModule{
    public MusicPanelFragmentModule(JSONObject configuration) {
        super(configuration);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300);
    }

    @Override
    protected EditorFragment createFragment() {
        return new MusicPanelFragment();
    }
}
