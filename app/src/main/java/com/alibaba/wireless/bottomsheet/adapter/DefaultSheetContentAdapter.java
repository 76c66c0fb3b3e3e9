/*
 * Chooses the container for a bottom sheet. A subclass hook goes first, then content type
 * "weex2.0" gets a Weex2SheetContent and every other type gets an H5SheetContent, including a null
 * type, since the equals call is made on the literal.
 */
package com.alibaba.wireless.bottomsheet.adapter;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.bottomsheet.container.H5SheetContent;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.container.Weex2SheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

public class DefaultSheetContentAdapter implements ISheetContentAdapter {

    @Override
    public ISheetContent onCreate(Activity context, SheetConfig config, Handler handler) {

        ISheetContent content = onCreateCustomContainer(context, config, handler);
        if (null != content) {
            return content;
        }

        // Unlike BaseSheetContentAdapter, unknown types fall back to H5 instead of null, so
        // onCreate never returns null.
        if ("weex2.0".equals(config.getContentType())) {
            //weex2 contanier
            return new Weex2SheetContent(config.getContentUrl(), handler, config);
        } else {
            //纯内容
            return new H5SheetContent(config.getContentUrl(), handler, config);
        }
    }


    /**
     * 自定义容器
     */
    protected ISheetContent onCreateCustomContainer(Activity context, SheetConfig config, Handler handler) {
        return null;
    }


}
