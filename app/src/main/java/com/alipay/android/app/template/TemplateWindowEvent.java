/*
 * Holds the coordinates, key code and target elements of one input event in a TemplateWindow, and
 * exposes them to script as the object named "event". getScriptConfigJson uses reflection to
 * register a getter and setter pair for each exposed field with TScriptConfigHelper. It caches the
 * resulting JSON in a static field, so it is built once and shared by every instance. clear drops
 * only the element references and leaves x, y and keyCode unchanged.
 */
package com.alipay.android.app.template;

import android.text.TextUtils;

import com.alipay.android.app.template.view.widget.TElement;

public class TemplateWindowEvent implements TScriptable {
    /**
     * Cached script JSON shared by all instances, and null until the first getScriptConfigJson
     * call.
     */
    private static String mScriptConfigStr  = null;
    public  float         x;
    public  float         y;
    private int           keyCode;
    private TElement      currentTarget     = null;
    private TElement      target            = null;
    private TemplateWindow window = null;

    public TemplateWindowEvent(TemplateWindow window){
        this.window = window;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setKeycode(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeycode() {
        return keyCode;
    }

    public void setCurrentTarget(TElement view) {
        this.currentTarget = view;
    }

    public TElement getCurrentTarget() {
        return currentTarget;
    }

    public void setTarget(TElement target) {
        this.target = target;
    }

    public TElement getTarget() {
        return target;
    }

    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        // The JSON is built only while the cache is null or empty. If an accessor is missing,
        // getMethod throws NoSuchMethodException before the cache is set, so the next call tries
        // again.
        if (TextUtils.isEmpty(mScriptConfigStr)) {
            TScriptConfigHelper helper = TScriptConfigHelper.getInstance();
            String jsObjName = getJsObjName();
            // Each script field name is mapped to accessors looked up by exact parameter type, so
            // setY must keep taking a primitive float to be found.
            helper.putFieldConfig(jsObjName, "y", this.getClass().getMethod("getY"), this.getClass().getMethod("setY", float.class));
            helper.putFieldConfig(jsObjName, "x", this.getClass().getMethod("getX"), this.getClass().getMethod("setX", float.class));
            helper.putFieldConfig(jsObjName, "keyCode", this.getClass().getMethod("getKeycode"), this.getClass().getMethod("setKeycode", int.class));
            helper.putFieldConfig(jsObjName, "target", this.getClass().getMethod("getTarget"), this.getClass().getMethod("setTarget", TElement.class));
            helper.putFieldConfig(jsObjName, "currentTarget", this.getClass().getMethod("getCurrentTarget"), this.getClass().getMethod("setCurrentTarget", TElement.class));
            mScriptConfigStr = helper.getScriptJsonString(jsObjName);
        }
        return mScriptConfigStr;
    }

    @Override
    public String getJsObjName() {
        return "event";
    }

    public void clear() {
        this.currentTarget = null;
        this.target = null;
    }

    @Override
    public int getWindowHashCode() {
        return this.window.hashCode();
    }
}
