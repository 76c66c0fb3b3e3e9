// Stand-in for the tboot plugin framework class ParamUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.util;

import android.util.Log;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.PluginContext;

public class ParamUtil {
    public static Object bind(Class arg, Param param, PluginContext pluginContext) {
        return null;
    }
}
