package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.container.edit.module.show.fragment.EditorFragment;
import com.taobao.taopai.container.edit.module.show.fragment.FragmentEditorModule;

import org.json.JSONObject;

/**
 * Holds the group that created it, so the fragment can reach the shared font list and listeners.
 */
public final class TextLabelOverlayFragmentModule extends FragmentEditorModule {
    private TextLabelModuleGroup mModuleGroup;
    public TextLabelOverlayFragmentModule(JSONObject configs) {
        super(configs);
    }

    @Override
    protected EditorFragment<TextLabelOverlayFragmentModule> createFragment() {
        return new TextLabelOverlayFragment();
    }

    /**
     * Must be called before the fragment's view is created, since onViewCreated reads the group.
     */
    public void setModuleGroup(TextLabelModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    public TextLabelModuleGroup getModuleGroup() {
        return mModuleGroup;
    }
}
