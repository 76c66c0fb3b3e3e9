package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** The close button on the guide's left: folds the guide away and leaves only the button. */
public final class LeftCloseClickListener implements View.OnClickListener {
    public final ActiveRecPanel panel;

    public LeftCloseClickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.recContent.setVisibility(View.GONE);
        if (panel.guideContainer != null) {
            ActiveRecPanel.collapseView(panel, panel.guideContainer);
        }
    }
}
