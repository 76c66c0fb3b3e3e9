/*
 * Click listener that sets the given tip image to GONE, so the tip also stops taking up layout
 * space; the clicked view itself is not used.
 */
package workbench.user;

import android.view.View;
import android.widget.ImageView;

public final class TipDismissListener implements View.OnClickListener {

    public final ImageView tipView;

    @Override
    public void onClick(View v) {
        tipView.setVisibility(View.GONE);
    }

    public TipDismissListener(ImageView switchTipImg) {
        tipView = switchTipImg;
    }
}
