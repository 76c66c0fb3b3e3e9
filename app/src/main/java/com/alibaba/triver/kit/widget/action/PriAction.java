/*
 * Base for title-bar actions that need a page-type tag. getUTPageType returns an empty string for
 * a null page or for an app whose frame type FrameType.isPri rejects. Otherwise it returns "index"
 * for the home page, "reflux" for any other page when a home action is given, and "subpage" when
 * it is not.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.wireless.belrevia.Dog;

public abstract class PriAction extends Action {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    protected String getUTPageType(final Page page, final IHomeAction homeAction) {
        if (page == null || !FrameType.isPri(page.getApp().getAppFrameType())) {
            return "";
        }
        if (page.isHomePage()) {
            return "index";
        } else {
            if (homeAction != null) {
                return "reflux";
            } else {
                return "subpage";
            }
        }
    }
}
