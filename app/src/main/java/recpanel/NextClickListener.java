package recpanel;

import android.view.View;

import com.alibaba.wireless.guess.activeRec.ActiveRecPanel;

/** The "next" button of the first-time guide: ends the guide and shows the recommendation tags. */
public final class NextClickListener implements View.OnClickListener {
    public final ActiveRecPanel panel;

    public NextClickListener(ActiveRecPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.guideContainer != null) {
            panel.guideContainer.setVisibility(View.GONE);
        }
        panel.recContent.setVisibility(View.VISIBLE);
    }
}
