/*
 * Loading-state title bar for mini apps that sets its own actions instead of the inherited ones: a
 * back button on the left, a more menu on the right and a loading indicator along the bottom.
 */
package com.alibaba.wireless.container.miniapp.title;

import android.content.Context;

import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.wireless.container.miniapp.title.action.AliMoreAction;
import com.alibaba.wireless.belrevia.Dog;

public class AliLoadingTitleBar extends PubLoadingTitleBar {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    public AliLoadingTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new AliMoreAction());
        mTitleView.addBottomAction(new PriLoadingAction());
    }
}
