package recpanel;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** Folds the first-time guide hint of the panel away once it has been shown for a while. */
public final class GuideHideRunnable implements Runnable {
    public final ActiveRecPanel panel;

    public GuideHideRunnable(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.guideContainer != null) {
            ActiveRecPanel.collapseView(panel, panel.guideContainer);
        }
    }
}
