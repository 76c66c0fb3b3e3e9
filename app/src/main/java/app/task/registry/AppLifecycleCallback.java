/*
 * Base class of lifecycle hooks that do nothing by default, except doUpdate, which returns true;
 * subclasses override only the hooks they need.
 */
package app.task.registry;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public abstract class AppLifecycleCallback {
    public boolean doUpdate(JSONObject jSONObject, boolean z, String str) {
        return true;
    }

    public void init(Context context) {
    }

    public void onBackground() {
    }

    public void onExit() {
    }

    public void onForeground() {
    }
}
