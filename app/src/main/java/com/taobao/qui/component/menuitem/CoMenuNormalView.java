/*
 * A CoMenuNavView variant that keeps all of the parent's default setup, then clears the inherited
 * needNav flag and sets the right view's right margin to zero. The list view creates it for
 * TYPE_NORMAL rows and configures it through the nav-row path.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoMenuNormalView extends CoMenuNavView {

    static {
        ReportUtil.addClassCallTime(-1049691);
    }

    public CoMenuNormalView(Context context) {
        super(context);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaultAttrs() {
        // Parent defaults are applied first so that these two overrides win.
        super.initDefaultAttrs();
        this.needNav = false;
        setRightViewMarginRight(0);
    }

}
