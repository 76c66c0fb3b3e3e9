/*
 * Keeps a table of editor modules that can be shown in a view and shows or hides them through the
 * EditorModuleManager. addModule stores a group and module descriptor pair and returns a string
 * index for it. show looks the pair up, asks the manager for the module, passes the module and
 * view size to the subclass's doShow, and records the index as current only when both steps
 * succeed. hide undoes the current entry through the manager and doHide and returns its index. The
 * listener is only stored here, for subclasses to call.
 */
package com.taobao.taopai.container.edit.module.show;

import android.text.TextUtils;

import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.EditorModuleManager;
import com.taobao.taopai.container.edit.module.show.fragment.FragmentEditorModule;

import java.util.HashMap;

/**
 * 展现
 */
public abstract class ModuleShowGroup {

    private final EditorModuleManager mModuleManager;
    /**
     * Set by setModuleShowListener; nothing in this class calls it, so subclasses decide when the
     * show and hide callbacks fire.
     */
    protected IModuleShowListener mModuleShowListener;

    public ModuleShowGroup(EditorModuleManager moduleManager) {
        mModuleManager = moduleManager;
    }

    //Map<moduleIndex, ModuleShowItem>
    private final HashMap<String, ModuleShowItem> mShowItems = new HashMap<>();

    /**
     * Written only by a successful show and read by hide; a failed show leaves the previous value
     * in place.
     */
    private String mCurrentShowModuleIndex;

    protected abstract boolean doShow(int viewWidth, int viewHeight, String moduleIndex, FragmentEditorModule module);

    protected abstract void doHide(String moduleIndex, FragmentEditorModule module);

    public final String addModule(EditorModuleManager.ModuleGroupDescriptor groupDescriptor, EditorModuleManager.ModuleDescriptor moduleDescriptor) {
        ModuleShowItem moduleShowItem = new ModuleShowItem();
        moduleShowItem.moduleDescriptor = moduleDescriptor;
        moduleShowItem.groupDescriptor = groupDescriptor;
        // ModuleShowItem keeps Object's hashCode, so the index comes from the new instance and not
        // from the descriptors it holds.
        String moduleIndex = String.valueOf(moduleShowItem.hashCode());

        mShowItems.put(moduleIndex, moduleShowItem);

        return moduleIndex;
    }

    public final void setModuleShowListener(IModuleShowListener listener) {
        mModuleShowListener = listener;
    }

    public final boolean show(int viewWidth, int viewHeight, String moduleIndex) {
        ModuleShowItem moduleShowItem = mShowItems.get(moduleIndex);

        if (moduleShowItem == null) {
            return false;
        }

        FragmentEditorModule module = mModuleManager.showModule(moduleShowItem.groupDescriptor, moduleShowItem.moduleDescriptor);
        // doShow runs only if the manager returned a module, so a null module and a false doShow
        // both make show return false.
        boolean result = module != null && doShow(viewWidth, viewHeight, moduleIndex, module);

        if (result) {
            mCurrentShowModuleIndex = moduleIndex;
        }

        return result;
    }

    //返回隐藏的module的index
    public final String hide() {
        // Returns null when nothing has been shown or when the current index is no longer in the
        // table.
        if (!TextUtils.isEmpty(mCurrentShowModuleIndex)) {
            ModuleShowItem moduleShowItem = mShowItems.get(mCurrentShowModuleIndex);

            if (moduleShowItem != null) {
                FragmentEditorModule module = mModuleManager.hideModule(moduleShowItem.groupDescriptor, moduleShowItem.moduleDescriptor);

                // If the manager returns no module, doHide is skipped but the index is still
                // returned as hidden.
                if (module != null) {
                    doHide(mCurrentShowModuleIndex, module);
                }

                return mCurrentShowModuleIndex;
            }
        }

        return null;
    }

    private static class ModuleShowItem {
        EditorModuleManager.ModuleGroupDescriptor groupDescriptor;
        EditorModuleManager.ModuleDescriptor moduleDescriptor;
    }

    /**
     * Each callback carries the module index, the video size and the module's time offset.
     */
    public interface IModuleShowListener {
        void onModuleShow(String moduleIndex, Size videoSize, long moduleOffset);

        void onModuleHide(String moduleIndex, Size videoSize, long moduleOffset);
    }
}
