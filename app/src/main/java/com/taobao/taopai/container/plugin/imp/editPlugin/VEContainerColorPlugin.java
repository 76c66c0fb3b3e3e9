/*
 * Sets the background color of a FrameLayout given at construction. The color comes from the
 * "container_color" entry of the map passed to excute.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VEContainerColorPlugin implements IPlugin {
    private FrameLayout mLayout;

    public VEContainerColorPlugin(FrameLayout frameLayout) {
        mLayout = frameLayout;
    }

    @Override
    public String getName() {
        return "plugin_container_color";
    }

    @Override
    public void excute(Object obj, PluginCallback callback) {
        Map map = (Map) obj;
        // the value is a color resource id
        int color = (int) map.get("container_color");
        // The resource id is resolved through the layout's own context, so its result follows that
        // context's theme. An unboxed null under "container_color" would throw before this line.
        // The callback is never called.
        mLayout.setBackgroundColor(ContextCompat.getColor(mLayout.getContext(), color));
    }
}
