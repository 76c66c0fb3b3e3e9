/*
 * Click listener that dismisses the AlertDialog it was built with. Any exception thrown by dismiss
 * is caught and logged under the showDialog tag, so it does not escape the click handler.
 */
package workbench.user;

import android.util.Log;
import android.app.AlertDialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {


    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("showDialog", "Error dismissing dialog: " + e.getMessage());
        }
    }

    public DialogCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
