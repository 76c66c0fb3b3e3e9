/*
 * Wraps a LayoutInflater so that each view it inflates passes through a hook once created. The
 * constructor takes a snapshot of the inflater's Factory2, its Factory and, through reflection,
 * its private factory. onCreateView asks Factory2 first, otherwise Factory, and then the private
 * factory. If none of them returns a view, it builds the view itself by class name, using a
 * package prefix chosen by getViewNameFromLayoutTag. Subclasses override afterViewCreated to act
 * on each view and its XML attributes.
 */
package com.alibaba.wireless.mvvm.binding;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

@TargetApi(11)
public class ViewFactory implements LayoutInflater.Factory{

    private static Field mPrivateFactoryField;

    static{
        try {
            // The private field is looked up once, when the class loads; if the lookup fails the
            // field stays null and constructors skip reading it.
            mPrivateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
            mPrivateFactoryField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private final LayoutInflater.Factory2 mFactory2;
    private final LayoutInflater.Factory mFactory;
    private LayoutInflater.Factory2 mPrivateFactory;
    private final LayoutInflater layoutInflater;

    public ViewFactory(LayoutInflater layoutInflater){
        this.layoutInflater = layoutInflater;
        // This is a snapshot taken at construction, so factories set on the inflater afterwards
        // are never consulted here.
        this.mFactory2 = layoutInflater.getFactory2();
        this.mFactory = layoutInflater.getFactory();
        try {
            if (mPrivateFactoryField != null) mPrivateFactory = (LayoutInflater.Factory2) mPrivateFactoryField.get(layoutInflater);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        try {
            Context mContext = context;
            View view = null;
            // Factory2 takes precedence, and Factory is only asked when no Factory2 exists; null
            // is passed as the parent view.
            if(null != mFactory2){
                view = mFactory2.onCreateView(null,name,mContext,attrs);
            } else if(null != mFactory){
                view = mFactory.onCreateView(name, mContext, attrs);
            }
            // The private factory is a fallback used only when the earlier factories returned no
            // view.
            if (view == null && mPrivateFactory != null) {
                view = mPrivateFactory.onCreateView(null, name, mContext, attrs);
            }
            if(null == view){
                // For example, the tag "TextView" gets the prefix "android.widget.", so the
                // inflater loads android.widget.TextView, while "com.example.MyView" gets a null
                // prefix and its name is used unchanged.
                view = layoutInflater.createView(name,getViewNameFromLayoutTag(name),attrs);
            }
            // The hook runs for every view returned, whichever factory produced it.
            afterViewCreated(view,attrs);
            return view;
        }catch(ClassNotFoundException e){
            // The XML position is put into the message so the failing layout element can be
            // located.
            final InflateException ie = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(e);
            throw ie;
        }catch (Exception ex){
            InflateException ie = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(ex);
            throw ie;
        }
    }

    protected void afterViewCreated(View view,AttributeSet attrs){

    }

    /**
     * "View", "ViewGroup" and "ViewStub" live in android.view and "WebView" in android.webkit. A
     * dotted tag is already fully qualified, and any other tag is assumed to be an android.widget
     * class.
     */
    private String getViewNameFromLayoutTag(String tag){
        if("View".equals(tag) || "ViewGroup".equals(tag) || "ViewStub".equals(tag)){
            return "android.view.";
        }
        if("WebView".equals(tag)){
            return "android.webkit.";
        }
        if(tag.contains(".")){
            return null;
        }
        return "android.widget.";
    }
}
