/*
 * Checks video or picture permissions depending on a mode string, and sets the recorder's
 * audio-permission flag to match that mode.
 */
package com.taobao.taopai.container.plugin.imp;

import android.app.Activity;

import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.container.plugin.IPlugin;

/**
 * 检查权限插件
 */

public class CheckPermissionPlugin extends AbstractRecordPlugin {
    @Override
    public String getName() {
        return "plugin_checkpermision";
    }

    @Override
    public void excute(Object obj, IPlugin.PluginCallback callback) {
        // obj must be the mode String.
        checkPermissions((String) obj);
    }

    private void checkPermissions(String mode) {
        // Only "record_mode_video" takes the video path. Every other value, including unknown
        // modes, is treated as picture mode and sets the audio flag to false. The flag follows the
        // mode, not the outcome of the check.
        if (mode.equals("record_mode_video")){
            PermissionUtil.checkTaoPaiVideoPermissions((Activity) mContext.get());
            mRecorderModel.setAudioPermission(true);
        }else {
            PermissionUtil.checkTaoPaiPicPermissions((Activity) mContext.get());
            mRecorderModel.setAudioPermission(false);
        }
    }
}
