/*
 * Dismisses the album popup when a finger is lifted above the top of its option panel.
 */
package app.popup2;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在弹层内容上方的空白处抬起手指时关闭弹层
 */
public final class AlbumTouchDismissListener implements View.OnTouchListener {
    public final AlbumPopupWindow owner;

    public AlbumTouchDismissListener(AlbumPopupWindow owner) { this.owner = owner; }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int top = owner.popupLayout.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            owner.popupWindow.dismiss();
        }

        // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP coming
        // to this listener.
        return true;
    }
}
