package feedback.dialog;

import android.app.Dialog;
import android.view.View;

import com.alibaba.wireless.voiceofusers.ui.screenshot.ScreenshotFeedbackActivity$DialogAction$CancelListener;

public final class CancelClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final View.OnClickListener listener;


    /**
     * The optional listener runs before the dismiss, so it still sees the dialog while it is
     * showing.
     */
    @Override
    public void onClick(View paramView) {
        if (listener != null) {
            listener.onClick(paramView);
        }
        dialog.dismiss();
    }

    /**
     * Takes the feedback screen's cancel listener type, but stores it only as a plain click
     * listener.
     */
    public CancelClickListener(ScreenshotFeedbackActivity$DialogAction$CancelListener listener, Dialog dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }
}
