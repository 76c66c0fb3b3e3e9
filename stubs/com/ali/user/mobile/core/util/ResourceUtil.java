// Stand-in for the account-login SDK (com.ali.user.mobile) class ResourceUtil: only the members the app calls.
// Resources are looked up by name in the application's package (the context of DataProviderFactory); a missing name gives 0 or null.
package com.ali.user.mobile.core.util;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

public class ResourceUtil {

    private static int getId(String name, String type) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static java.lang.String getStringById(java.lang.String p0) {
        int id = getId(p0, "string");
        return id == 0 ? null : getStringById(id);
    }

    public static java.lang.String getStringById(int p0) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null || p0 == 0 ? null : context.getString(p0);
    }

    public static int getLayoutId(java.lang.String p0) {
        return getId(p0, "layout");
    }

    public static android.view.View findViewById(android.view.View p0, java.lang.String p1) {
        int id = getId(p1, "id");
        return p0 == null || id == 0 ? null : p0.findViewById(id);
    }

    public static android.graphics.drawable.Drawable findDrawableById(java.lang.String p0) {
        Context context = DataProviderFactory.getApplicationContext();
        int id = getId(p0, "drawable");
        return context == null || id == 0 ? null : context.getResources().getDrawable(id);
    }

    public static int getViewId(java.lang.String p0) {
        return getId(p0, "id");
    }

    public static int getDrawableId(java.lang.String p0) {
        return getId(p0, "drawable");
    }
}
