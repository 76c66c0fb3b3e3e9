/*
 * Turns typed calls into named commands on a MediaEditorSession, each with a payload that is
 * mostly a map of string keys. The curtain methods share one command name and differ only in the
 * action key. The video and image module methods use separate command names and send an action, a
 * module name and an optional bundle. Every method calls the session without a null check, so it
 * must be non-null.
 */
package com.taobao.taopai.container.plugin;

import android.os.Bundle;
import android.util.ArrayMap;

import com.taobao.taopai.container.edit.MediaEditorSession;

import java.util.HashMap;
import java.util.Map;

public class PluginCompat {
    /**
     * Package-visible and set only by the constructor; every command is sent to this session.
     */
    MediaEditorSession mEditorSession;

    public PluginCompat(MediaEditorSession session) {
        mEditorSession = session;
    }

    public void setCurtainRatio(int[] ratio) {
        // Curtain payloads pair an action with its data, here the int array as passed in.
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_ratio");
        map.put("data", ratio);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainGravity(int gravity) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_gravity");
        // The gravity is boxed to Integer inside the map.
        map.put("data", gravity);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void setCurtainColor(int color) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("action", "bind_color");
        map.put("data", color);
        mEditorSession.runCommand("plugin_curatain", map);
    }

    public void showVideoModule(String moduleName, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "showCustomModule");
        map.put("module_name", moduleName);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_video_editor_module", map);
    }

    public void showVideoModule(String moduleName) {
        // Passes a null bundle, which is stored in the map under module_bundle as it is.
        showVideoModule(moduleName, null);
    }

    /**
     * 设置视频编辑器容器透明度/半透明/或者颜色
     *
     * @param bgColor container的背景颜色
     */
    public void setVEContainerColor(int bgColor) {
        Map<String, Object> map = new HashMap<>();
        // Unlike the other payloads, this one has no action key; the color alone makes up the
        // message.
        map.put("container_color", bgColor);
        mEditorSession.runCommand("plugin_container_color", map);
    }


    public void showImageModule(String moduleName, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "showCustomModule");
        map.put("module_name", moduleName);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    public void showImageOverlayModule(String cutomModuleFragment, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // Same command name as showImageModule; only the action value marks this as an overlay
        // rather than a full module.
        map.put("action", "showOverlayModule");
        map.put("module_name", cutomModuleFragment);
        map.put("module_bundle", bundle);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    public void closeImageModule(String customModuleFragment) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "closeCustomModule");
        map.put("module_name", customModuleFragment);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    public void closeImagePanelModule(String customModuleFragment) {
        Map<String, Object> map = new HashMap<>();
        // Has the same payload layout as closeImageModule and differs only in the action value.
        map.put("action", "closePanelModule");
        map.put("module_name", customModuleFragment);
        mEditorSession.runCommand("plugin_image_editor_module", map);
    }

    /**
     * Hands extra data of one edit index to the extra message plugin, under the keys that
     * IEExtraMsgPlugin reads.
     */
    public void injectExtaMsg(int index, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("extra_msg_index", index);
        map.put("extra_msg_key", key);
        map.put("extra_msg_value", value);
        mEditorSession.runCommand("plugin_image_extra_msg", map);
    }

    /**
     * Locks or unlocks paging between the images of the image editor.
     */
    public void setImageViewPagerLocked(boolean locked) {
        // The boolean itself is the payload, not wrapped in a map.
        mEditorSession.runCommand("plugin_viewpager_lock", locked);
    }

    /**
     * Asks the image editor to merge the edits into the images (IEMergePlugin); it sends no data.
     */
    public void runImageMerge() {
        mEditorSession.runCommand("plugin_image_merge", null);
    }

}
