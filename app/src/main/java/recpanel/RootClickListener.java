package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** A tap anywhere on the floating panel opens the filter dialog. */
public final class RootClickListener implements View.OnClickListener {
    public final ActiveRecPanel panel;

    public RootClickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ActiveRecPanel.openDialog(panel);
    }
}
