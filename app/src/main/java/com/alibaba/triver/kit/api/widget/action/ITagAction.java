package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface ITagAction {
    /**
     * for titlebar to use
     *
     * @param subTitle
     */
    void setSubTitle(String title, String subTitle);

    /**
     * Sets the tag text; clicks on the tag go to the listener given to setOnTagClickListener.
     */
    void setTag(String text);

    void setOnTagClickListener(View.OnClickListener listener);
}
