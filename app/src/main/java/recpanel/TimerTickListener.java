package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/**
 * One tick (every second) of the panel's refresh timer: the tip shows while the list still has
 * offers the user has not seen, and hides once there are none.
 */
public final class TimerTickListener implements Runnable {
    public final ActiveRecPanel panel;

    public TimerTickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.tipsText == null) {
            return;
        }
        boolean unseen = !panel.listHost.getUnExposedList().isEmpty();
        panel.tipsText.setVisibility(unseen ? View.VISIBLE : View.GONE);
    }
}
