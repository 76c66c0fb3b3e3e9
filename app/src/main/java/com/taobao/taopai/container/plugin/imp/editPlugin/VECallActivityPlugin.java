// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.editPlugin.VECallActivityPlugin,
// beside the tree's CallActivityPlugin (its record-page twin): the video editor's "plugin_video_callactivity" command.
// Its map's "class" names the page: "activity_selectcover" opens the cover selection, "activity_mearge" goes on to
// the merge page, through the editor activity's callback.
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VECallActivityPlugin implements IPlugin {

    private final BaseEditorContainerV2.ActivityCallback mActivityCallback;

    public VECallActivityPlugin(BaseEditorContainerV2.ActivityCallback activityCallback) {
        mActivityCallback = activityCallback;
    }

    @Override
    public String getName() {
        return "plugin_video_callactivity";
    }

    @Override
    public void excute(Object data, PluginCallback callback) {
        Map map = (Map) data;
        Object page = map.get("class");
        if (mActivityCallback == null) {
            return;
        }
        if ("activity_selectcover".equals(page)) {
            mActivityCallback.openSelectCover();
        } else if ("activity_mearge".equals(page)) {
            mActivityCallback.gotoMergeActivity();
        }
    }
}
