/*
 * Click handler that runs an optional wrapped listener and then dismisses its dialog.
 */
package feedback.dialog;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final View.OnClickListener listener;


    @Override
    public void onClick(View paramView) {
        if (listener != null) {
            listener.onClick(paramView);
        }
        // Dismissal comes after the listener, which thus runs while the dialog still shows.
        this.dialog.dismiss();
    }

    public ConfirmClickListener(View.OnClickListener listener, Dialog dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }
}
