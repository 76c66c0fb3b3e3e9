package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** The clear button on the selected-tag chip: drops the chosen filter. */
public final class ClearTagClickListener implements View.OnClickListener {
    public final ActiveRecPanel panel;

    public ClearTagClickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.resetFilter();
    }
}
