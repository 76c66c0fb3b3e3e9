// Stand-in for the message SDK class com.taobao.message.kit.util.ResourceUtil (outside code, not in the tree):
// the app's resources looked up by name (drawable and string names of the app's package) or by id; null when the
// name is unknown.
package com.taobao.message.kit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtil {

    private static int identifier(String name, String type) {
        Context context = Env.getApplication();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawableResourceByName(String name) {
        int id = identifier(name, "drawable");
        return id == 0 ? null : Env.getApplication().getResources().getDrawable(id);
    }

    public static String getStringResourceById(int id) {
        Context context = Env.getApplication();
        return context == null || id == 0 ? null : context.getString(id);
    }

    public static String getStringResourceByName(String name) {
        int id = identifier(name, "string");
        return id == 0 ? null : Env.getApplication().getString(id);
    }
}
