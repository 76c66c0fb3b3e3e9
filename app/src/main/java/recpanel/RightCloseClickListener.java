package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** The close button on the panel's right: hides the panel. */
public final class RightCloseClickListener implements View.OnClickListener {
    public final ActiveRecPanel panel;

    public RightCloseClickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.hide();
    }
}
