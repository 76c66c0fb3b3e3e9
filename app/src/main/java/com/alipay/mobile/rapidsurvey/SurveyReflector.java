/*
 * Reads the click listener currently set on a View through reflection on the framework's private
 * fields. The single instance resolves the needed Class and Field objects once, in its
 * constructor. On API 14 and later the listener sits inside the view's ListenerInfo holder, while
 * earlier releases keep it directly on View. A failed lookup is logged and leaves the matching
 * field null. getOnClickListener picks the path for the running release and returns null whenever
 * a field is missing or unreadable.
 */
package com.alipay.mobile.rapidsurvey;

import android.os.Build;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public class SurveyReflector {
    
    Class<?> mClassView = null;
    Field mFieldView_mOnClickListener = null;
    
    Field mFieldView_mListenerInfo = null;
    Class<?> mClassViewListenerInfo = null;
    Field mFieldViewListenerInfo_mOnClickListener = null;
    
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SurveyReflector INSTANCE = null;
    
    private SurveyReflector() {
        // 主要是获取Class对象，以及Field对象
        try {
            // If View cannot be loaded, mClassView stays null and every later field lookup is
            // skipped, so all listener reads return null.
            mClassView = Class.forName("android.view.View");

        } catch (java.lang.ClassCastException e) {
            Log.e("Cast", "Class of view cast exception.");
        } catch (ClassNotFoundException e) {
            Log.e("Reflection", "Class Not Found.");
        }
        
        // From ICE_CREAM_SANDWICH (API 14) two fields are resolved: the mListenerInfo holder on
        // View and mOnClickListener inside the nested ListenerInfo class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mClassView != null) {
                try {
                    mFieldView_mListenerInfo = mClassView.getDeclaredField("mListenerInfo");
                    mFieldView_mListenerInfo.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("Reflection", "No Such Field.");
                }
            }
            
            if (mClassView != null) {
                try {
                    mClassViewListenerInfo = Class.forName("android.view.View$ListenerInfo");
                    // If the class loads but this field is missing, mClassViewListenerInfo stays
                    // set while the field stays null, and the V14 getter returns null.
                    mFieldViewListenerInfo_mOnClickListener = mClassViewListenerInfo.getDeclaredField("mOnClickListener");
                    mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("Reflection", "No Such Field.");
                } catch (ClassNotFoundException e) {
                    Log.e("Reflection", "Class Not Found.");
                }
            }
        } else {
            if (mClassView != null) {
                try {
                    // Before API 14 the listener is a direct field of View, so a single Field is
                    // enough.
                    mFieldView_mOnClickListener = mClassView.getDeclaredField("mOnClickListener");
                    if (!mFieldView_mOnClickListener.isAccessible()) {
                        mFieldView_mOnClickListener.setAccessible(true);
                    }
                } catch (NoSuchFieldException e) {
                    Log.e("Reflection", "No Such Field.");
                }
            }
        }
        
    }
    
    public static SurveyReflector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SurveyReflector();
        }
        
        return INSTANCE;
    }
    
    public View.OnClickListener getOnClickListener(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The release check matches the constructor's, so the getter always reads the fields
            // that were resolved for this release.
            return getOnClickListenerV14(view);
        } else {
            return getOnClickListenerV(view);
        }
    }
    
    private View.OnClickListener getOnClickListenerV(View view) {
        // Null when the pre-14 field could not be resolved.
        if (mFieldView_mOnClickListener == null) {
            return null;
        }
        
        View.OnClickListener oc = null;
        
        try {
            oc = (View.OnClickListener) mFieldView_mOnClickListener.get(view);
        } catch (IllegalAccessException e) {
            Log.e("Reflection", "Illegal Access.");
        }
        
        return oc;
    }
    
    private View.OnClickListener getOnClickListenerV14(View view) {
        // Both fields must have resolved; a null in either makes every lookup return null rather
        // than throw.
        if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null) {
            return null;
        }
        
        View.OnClickListener oc = null;
        
        try {
            Object listenerInfo = mFieldView_mListenerInfo.get(view);
            // A view whose holder is null yields null instead of passing null to the second
            // reflective get.
            if (listenerInfo != null) {
                oc = (View.OnClickListener) mFieldViewListenerInfo_mOnClickListener.get(listenerInfo);
            }
        } catch (IllegalAccessException e) {
            // Access failures are logged and reported as a null listener.
            Log.e("Reflection", "Illegal Access.");
        }
        
        return oc;
    }
}
