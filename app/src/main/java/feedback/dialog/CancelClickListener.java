package feedback.dialog;

import android.app.Dialog;
import android.view.View;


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
     * The listener may be null; then a click only dismisses the dialog.
     */
    public CancelClickListener(View.OnClickListener listener, Dialog dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }
}
