package app.ui.click;

import app.action.UpdatePopContainer;

import com.alibaba.wireless.im.ui.home.topbar.WWYellowView;

/**
 * The index picks the handler, and target's runtime type must match that case's cast or the click
 * throws ClassCastException. The cases that no caller selects (the group chat top bar among them)
 * were dropped.
 */
public final class ClickRouterB implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickRouterB(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 2: WWYellowView.onOfflineClick((WWYellowView)target, view); break;
            // The clicked view is not passed on here; only the container is.
            case 4: UpdatePopContainer.onConfirmClicked((UpdatePopContainer)target); break;
        }
    }
}
