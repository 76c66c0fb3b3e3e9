/*
 * Builds and shows a non-cancelable permission dialog from a DialogConfig, either from a custom
 * layout or as a standard AlertDialog with a title and buttons. show stores the callback and the
 * created dialog in public fields, and the grant and cancel listeners read those fields back to
 * report a cancel and to dismiss the dialog.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.R;
import com.alibaba.wireless.permission.DialogConfig;
import com.alibaba.wireless.permission.PermissionDialogCallback;

public final class PermissionDialog {
    public PermissionDialogCallback callback;

    public AlertDialog dialog;

    public final Dialog show(Activity activity, DialogConfig dialogConfig,
            PermissionDialogCallback permissionDialogCallback) {
        this.callback = permissionDialogCallback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.permission_dialog);
        builder.setCancelable(false);
        View view = null;
        // A layout resource of -1 means no custom layout; otherwise the inflated view supplies the
        // message, the hint and a negative text button that is visible only for cancelable
        // configs.
        if (dialogConfig.getLayoutRes() != -1) {
            view = View.inflate(activity, dialogConfig.getLayoutRes(), null);
            builder.setView(view);
            ((TextView) view.findViewById(R.id.per_text))
                    .setText(dialogConfig.getMessage());
            ((TextView) view.findViewById(R.id.per_text2))
                    .setText(dialogConfig.getHint());
            TextView textView = (TextView) view.findViewById(R.id.negtive_btn);
            if (dialogConfig.isCancelable()) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("再想想");
                textView.setOnClickListener(
                        new RethinkClickListener(activity, dialogConfig, this));
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            builder.setTitle(dialogConfig.getTitle());
            RequestPermissionListener requestPermissionListener =
                    new RequestPermissionListener(activity, dialogConfig);
            builder.setPositiveButton("去允许 >", requestPermissionListener);
            if (dialogConfig.isCancelable()) {
                CancelAndFinishListener cancelAndFinishListener =
                        new CancelAndFinishListener(activity, dialogConfig, this);
                builder.setNegativeButton("再想想", cancelAndFinishListener);
            }
        }
        this.dialog = builder.create();
        // The custom layout's positive button gets its listener only after create, and only when
        // that layout was inflated.
        if (view != null) {
            view.findViewById(R.id.positive_btn).setOnClickListener(
                    new GrantClickListener(activity, dialogConfig, this));
        }
        // For a finishing activity the dialog is not shown, but it is still stored and returned.
        if (!activity.isFinishing()) {
            this.dialog.show();
        }
        // Color -1 keeps the default; button index -1 is DialogInterface.BUTTON_POSITIVE, and a
        // null button skips the coloring.
        if (dialogConfig.getColor() != -1 && this.dialog.getButton(-1) != null) {
            this.dialog.getButton(-1).setTextColor(dialogConfig.getColor());
        }
        return this.dialog;
    }
}
