/*
 * Caches one entrance view per entrance name, created lazily through the subclass hook, and wires
 * each returned view to ask the editor session to show the linked custom module. Subclasses supply
 * the descriptors and the views; destroy tears down every registered capture module and empties
 * both the view cache and the module map.
 */
package com.taobao.taopai.custom.api.record;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 录制工具箱定制
 */
public abstract class MediaCaptureToolCustomizer extends MediaCaptureCustomizer {

    /**
     * Keyed by entrance name, so descriptors sharing a name share one view.
     */
    private final HashMap<String, View> mEntranceViews = new HashMap<>();

    /**
     * 获取某个入口对应的入口视图，点击后展示关联的模块
     *
     * @param entranceDescriptor
     * @param inflater
     * @return
     */
    public final View getEntranceView(EntranceDescriptor entranceDescriptor, LayoutInflater inflater) {
        if (entranceDescriptor == null) return null;
        View entranceView = null;
        if (!mEntranceViews.containsKey(entranceDescriptor.entranceName)) {
            entranceView = onCreateEntranceView(entranceDescriptor, inflater);
            // A null from the hook is not cached, so the next call tries creating again.
            if (entranceView != null) {
                mEntranceViews.put(entranceDescriptor.entranceName, entranceView);
            }
        } else {
            entranceView = mEntranceViews.get(entranceDescriptor.entranceName);
        }

        if (entranceView != null) {
            // The listener is replaced on every call, so a cached view targets the latest
            // descriptor's linked module.
            entranceView.setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                params.put("action", "showCustomModule");
                params.put("module_name", entranceDescriptor.linkedModuleName);
                mMediaEditorSession.runCommand("plugin_module", params);
            });
        }
        return entranceView;
    }

    /**
     * 创建对应的入口视图
     *
     * @param entranceDescriptor
     * @param inflater
     * @return
     */
    protected abstract View onCreateEntranceView(EntranceDescriptor entranceDescriptor, LayoutInflater inflater);

    /**
     * 获取当前定制器激活的入口描述
     *
     * @return
     */
    public abstract Collection<EntranceDescriptor> getEntranceDescriptors();

    @Override
    public void destroy() {
        for (IMediaCaptureModule module : mModules.values()) {
            module.destroy();
        }
        mEntranceViews.clear();
        mModules.clear();
    }
}
