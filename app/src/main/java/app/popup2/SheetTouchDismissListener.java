/*
 * Dismisses the action sheet when a finger lifts above its button panel: with the panel top at
 * 1500 px, lifting at y 400 dismisses, and lifting at 1600 does not.
 */
package app.popup2;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在按钮区域上方的空白处抬起手指时关闭弹层
 */
public final class SheetTouchDismissListener implements View.OnTouchListener{
    public final ActionSheet owner;

    public SheetTouchDismissListener(ActionSheet owner) { this.owner = owner; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int top = owner.content.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            owner.popupWindow.dismiss();
        }

        // Consuming ACTION_DOWN is what lets the matching ACTION_UP reach this listener.
        return true;
    }
}
