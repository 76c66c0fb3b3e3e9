/*
 * Base for placeholder views that take loosely typed input. handler accepts one object or an
 * array, and each element is applied in order as either a retry callback or a non-empty content
 * string. A static base color is shared by every instance, and the shown subclasses read it when
 * their children finish inflating.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import logging.AppLog;

public abstract class AlibabaNoView extends AlibabaInflateView {


    protected OnNoViewCallBack mOnNoViewCallBack;

    /**
     * Empty means no tint is applied. Set it before any such view inflates, because the subclasses
     * read it only at that point.
     */
    public static String BASE_COLOR = "";//基准颜色

    public static String getCOLOR(){
        return BASE_COLOR;
    }

    /** 必须极其尽早的调用 **/
    public static void setCOLOR(String BASE_COLOR){
        AlibabaNoView.BASE_COLOR = BASE_COLOR;
    }

    public AlibabaNoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlibabaNoView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public AlibabaNoView(Context context) {
        super(context);
    }
	public void setOnNoViewCallBack(OnNoViewCallBack onNoViewCallBack) {
		this.mOnNoViewCallBack = onNoViewCallBack;
	}

	@Override
	public BaseCommonView handler(Object object) {
        // Any exception is logged and swallowed, and this is returned for chaining. For example,
        // handler(new Object[]{callback, "Empty"}) first sets the callback, then the content
        // string.
        try {
            if (object instanceof Object[]) {
                Object[] array = (Object[]) object;
                for (int i = 0; i < array.length; i++) {
                    handleData(array[i]);
                }
            } else {
                handleData(object);
            }
        } catch (Exception e) {
            AppLog.errorForClass(getClass(),"",e);
        }
        return this;

	}

    /**
     * Returns true if the object was used, trying it as a callback before trying it as a string.
     */
    public boolean handleData(Object object) {
        if (setCallback(object)) {
            return true;
        }
        if (setString(object)) {
            return true;
        }
        return false;
    }
    private boolean setString(Object object) {
        if (object == null) {
            return false;
        }
        String str = object instanceof String ? (String) object : null;
        // An empty string is not used and leaves the content unchanged.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (object instanceof String) {
            setContentString(str);
            return true;
        }
        return false;
    }

    private boolean setCallback(Object object) {
        // Null input is not a callback and returns false.
        if (object instanceof OnNoViewCallBack) {
            setOnNoViewCallBack((OnNoViewCallBack) object);
            return true;
        }
        return false;
    }

    /**
     * Does nothing by default. Subclasses that show a message override it.
     */
    public void setContentString(String str) {

    }

    public interface OnNoViewCallBack {
        public void tryAgainHandler();
    }

}
