/*
 * Shows an album-style popup of text tags anchored to a given view. showPopWindow turns the
 * builder's JSON tag array into a string array. It passes that array, the parent view and the
 * click listener to an AlbumPopWindowController built on the application context, then shows the
 * controller. It returns false and shows nothing when the tag array is null. An empty array still
 * builds and shows the controller.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.forwing.ui.AlbumPopWindowController;

/**
 * PopupWindow Action .
 */
public class PopupWindowAction implements ActionInterface {
    /**
     * show PopupWindow.
     *
     * @param builder
     * @return
     */
    @ActionMethod
    public boolean showPopWindow(ShowPopParamsBuilder builder) {
        boolean result = true;
        JSONArray tags = builder.getTags();
        View parentView = builder.getParentView();
        View.OnClickListener listener = builder.getClickListener();
        if (tags != null) {
            // Order is kept and each element becomes its toString text, e.g. tags ["red", 3] give
            // {"red", "3"}.
            String[] tagStr = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                tagStr[i] = tags.get(i).toString();
            }
            // Built on the application context rather than the parent view's context.
            final AlbumPopWindowController popupWindowController = new AlbumPopWindowController(
                    AppUtil.getApplication(), parentView, tagStr, listener,
                    null);
            popupWindowController.show();
        } else {
            // A null tag array is the only case reported as false.
            result = false;
        }

        return result;
    }

    /**
     * PopupWindow params .
     */
    public class ShowPopParamsBuilder {
        /**
         * Anchor view for the popup, passed unchanged to the controller.
         */
        protected View parentView;
        protected JSONArray tags;
        /**
         * Passed to the controller as the popup's click handler; this class does not check it for
         * null.
         */
        protected View.OnClickListener clickListener;

        /**
         * Inner class, so it is created through a PopupWindowAction instance, e.g. action.new
         * ShowPopParamsBuilder(view, tags, listener).
         */
        public ShowPopParamsBuilder(View parentView, JSONArray tags,
                                    View.OnClickListener clickListener) {
            super();
            this.parentView = parentView;
            this.tags = tags;
            this.clickListener = clickListener;
        }

        public View getParentView() {
            return parentView;
        }

        public void setParentView(View parentView) {
            this.parentView = parentView;
        }

        public JSONArray getTags() {
            return tags;
        }

        public void setTags(JSONArray tags) {
            this.tags = tags;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

    }
}
