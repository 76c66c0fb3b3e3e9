/*
 * Click handler for a right-side bottom-bar button. It captures the button item, page state, item
 * listener, view, bar and model when it is built, and forwards them with the clicked view to
 * BottomBar.onRightOperateClick.
 */
package app.detail.bottombar;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;

import app.detail4.DetailPageState;
import bottombar.BottomBarItem2;

public final class BottomBarButtonClickListener implements View.OnClickListener {
    public final BottomBarItem2 listener;
    public final View view;
    public final BottomBar bottomBar;
    public final BottomBarModel model;
    public final ButtonItemModel buttonItem;
    public final DetailPageState handler;

    /**
     * The onFloatItemClickListener argument is stored in the listener field.
     */
    public BottomBarButtonClickListener(ButtonItemModel buttonItem, DetailPageState handler, BottomBarItem2 onFloatItemClickListener, View view, BottomBar bottomBar, BottomBarModel model) {
        this.buttonItem = buttonItem;
        this.handler = handler;
        this.listener = onFloatItemClickListener;
        this.view = view;
        this.bottomBar = bottomBar;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The argument order differs from the constructor order; v is the clicked view, while view
        // is the one captured at construction.
        BottomBar.onRightOperateClick(buttonItem, handler, listener, view, bottomBar, model, v);
    }
}
