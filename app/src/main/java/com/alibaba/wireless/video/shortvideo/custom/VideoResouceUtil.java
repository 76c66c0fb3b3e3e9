/*
 * Looks up application resources by name rather than by generated id. Every lookup goes through
 * getIdentifierByName, which asks the application's Resources for the id of a given name and type.
 * The public methods either return that id or pass it back to Resources to fetch a string,
 * drawable, layout parser or view.
 */
package com.alibaba.wireless.video.shortvideo.custom;

import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;

public class VideoResouceUtil {

    public static String getStringById(int stringId){
        return AppUtil.getApplication().getResources().getString(stringId);
    }
    public static String getStringById(String stringName){
        return AppUtil.getApplication().getResources().getString(getStringId(stringName));
    }

    public static View findViewById(View parentView,String viewName){
        // A null parent returns null without resolving the name.
        if(parentView == null)
            return null;
        return parentView.findViewById(getViewId(viewName));
    }

    public static Drawable findDrawableById(String drawableName){
        // An unknown name resolves to id 0, and Resources then throws NotFoundException; the
        // string and layout lookups behave the same way.
        return AppUtil.getApplication().getResources().getDrawable(getDrawableId(drawableName));
    }

    public static XmlResourceParser findLayoutById(String layoutName){
        return AppUtil.getApplication().getResources().getLayout(getLayoutId(layoutName));
    }

    public static int getViewId(String viewName){
        return getIdentifierByName(viewName, "id");
    }
    public static int getStringId(String stringName){
        return getIdentifierByName(stringName,"string");
    }
    public static int getDrawableId(String drawableName){
        return getIdentifierByName(drawableName,"drawable");
    }

    public static int getLayoutId(String layoutName){
        return getIdentifierByName(layoutName,"layout");
    }
    public static int getStyleId(String styleName){
        return getIdentifierByName(styleName,"style");
    }

    public static int getColorId(String colorName){
        return getIdentifierByName(colorName,"color");
    }

    private static int getIdentifierByName(String name, String type) {
        // The application and its package name are fetched again on every call, so names resolve
        // in the app's own package.
        return AppUtil.getApplication().getResources().getIdentifier(name, type, AppUtil.getApplication().getPackageName());
    }

}
