package workbench.user;

import android.app.AlertDialog;
import android.support.v4.media.session.f;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {


    public final AlertDialog dialog;

    /**
     * Dismiss failures, for example when the window is already gone, are logged instead of
     * crashing the click.
     */
    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            f.c(e, new StringBuilder("Error dismissing dialog: "), "showDialog");
        }
    }

    public DialogCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
