// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.widget.PubLoadingTitleBar: the public-style title bar shown while a mini app loads;
// it lies in src/main/java because it is the tree's PubTitleBar with a loading bar (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.widget;

import android.content.Context;

import com.alibaba.triver.kit.widget.action.PriLoadingAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;

public class PubLoadingTitleBar extends PubTitleBar {

    public PubLoadingTitleBar(Context context) {
        super(context);
    }

    /** Back on the left, the more menu on the right and the loading indicator along the bottom. */
    @Override
    protected void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
        mTitleView.addBottomAction(new PriLoadingAction());
    }
}
