/*
 * LayoutInflater factory that creates each view by trying several sources in turn. First the
 * inflater's existing Factory2 or Factory, then its private factory read by reflection, and
 * finally LayoutInflater.createView with a package prefix derived from the tag. Every created view
 * goes to afterViewCreated, which subclasses override to read its attributes. Any failure is
 * rethrown as an InflateException carrying the XML position.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
import android.view.LayoutInflater.Factory2;
import android.view.View;

import java.lang.reflect.Field;

@TargetApi(11)
public class ROCViewFactory implements Factory {

    private final LayoutInflater layoutInflater;
    private final Factory2 mFactory2;
    private final Factory mFactory;
    private Factory2 mPrivateFactory;
    /**
     * Looked up once when the class loads and made accessible, then shared by all instances.
     */
    private static Field mPrivateFactoryField;

    static {
        try {
            mPrivateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
            mPrivateFactoryField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public ROCViewFactory(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        // Reads the factories present before this one is installed, so delegating to them never
        // calls back into this factory.
        this.mFactory2 = layoutInflater.getFactory2();
        this.mFactory = layoutInflater.getFactory();
        try {
            // The private factory has no public getter, so it is read from the hidden field to
            // serve as a fallback.
            mPrivateFactory = (Factory2) mPrivateFactoryField.get(layoutInflater);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        Context mContext = context;

        try {

            if (mFactory2 != null) {
                // Factory2 takes precedence over Factory; no parent view is available here, so
                // null is passed.
                view = mFactory2.onCreateView(null, name, mContext, attrs);
            } else if (mFactory != null) {
                view = mFactory.onCreateView(name, mContext, attrs);
            }
            // 再交给通过反射取得的mPrivateFactory创建
            if (view == null && mPrivateFactory != null) {
                view = mPrivateFactory.onCreateView(null, name, mContext, attrs);
            }

            if (view == null) {
                // This factory ends up creating every tag the delegates decline, and a null prefix
                // means the tag is already a full class name.
                view = layoutInflater.createView(name, getViewNameFromLayoutTag(name), attrs);
            }

            // Runs for views from any source, including the delegate factories, so every view's
            // attributes reach the subclass.
            afterViewCreated(view, attrs);

        } catch (ClassNotFoundException e) {
            InflateException ie = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(e);
            throw ie;
        } catch (Exception e) {
            InflateException ie = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(e);
            throw ie;
        }
        return view;
    }

    protected void afterViewCreated(View view, AttributeSet attrs) {

    }

    private String getViewNameFromLayoutTag(String name) {
        // Worked examples: "View", "ViewGroup" or "ViewStub" give "android.view."; "WebView" gives
        // "android.webkit."; "TextView" gives "android.widget."; a dotted custom class name gives
        // null.
        if (!"View".equals(name) && !"ViewGroup".equals(name) && !"ViewStub".equals(name)) {
            if ("WebView".equals(name)) {
                return "android.webkit.";
            } else {
                return !name.contains(".") ? "android.widget." : null;
            }
        } else {
            return "android.view.";
        }
    }

}
