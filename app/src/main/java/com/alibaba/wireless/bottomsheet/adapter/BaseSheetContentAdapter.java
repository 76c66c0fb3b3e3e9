/*
 * Builds the content for a bottom sheet from its config. A subclass hook gets the first choice,
 * then content type "h5" yields an H5SheetContent over the config's URL, and any other type yields
 * null.
 */
package com.alibaba.wireless.bottomsheet.adapter;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.bottomsheet.container.H5SheetContent;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

public class BaseSheetContentAdapter implements ISheetContentAdapter {

    @Override
    public ISheetContent onCreate(Activity context, SheetConfig config, Handler handler) {

        // Any non-null result from the hook wins, so a subclass can take over even the h5 case.
        ISheetContent content = onCreateCustomContainer(context, config, handler);
        if (null != content) {
            return content;
        }

        if ("h5".equals(config.getContentType())) {
            //纯内容
            return new H5SheetContent(config.getContentUrl(), handler, config);
        } else {
            return null;
        }
    }

    /**
     * 自定义容器
     */
    protected ISheetContent onCreateCustomContainer(Activity context, SheetConfig config, Handler handler) {
        return null;
    }

}
