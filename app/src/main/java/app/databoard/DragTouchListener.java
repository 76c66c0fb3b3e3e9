/*
 * Touch listener that lets a view be dragged. On press it stores the view's offset from the finger
 * in raw screen coordinates; on each move it places the view at finger plus offset, so the view
 * keeps the point where it was grabbed.
 */
package app.databoard;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DragTouchListener implements View.OnTouchListener {
    private static transient ISurgeon $surgeonFlag;
    public float downX;
    public float downY;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, view, motionEvent})).booleanValue();
        }
        // On press remember the offset to the finger, on move keep the view under it
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions return false, so they are
        // not consumed.
        if (action != 0) {
            if (action != 2) {
                return false;
            }
            view.animate().x(motionEvent.getRawX() + this.downX).y(motionEvent.getRawY() + this.downY).setDuration(0).start();
            return true;
        }
        this.downX = view.getX() - motionEvent.getRawX();
        this.downY = view.getY() - motionEvent.getRawY();
        return true;
    }
}
