package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks whether to put a reminder for a named event into the calendar: confirm and cancel
 * buttons, and a close icon. The listener hears the answer once; closing the dialog counts as
 * cancel.
 */
public class DialogHost extends BaseDialog {

    /** What the dialog reports. */
    public static class DialogListener {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    private DialogListener listener;
    private boolean answered;

    public DialogHost(Activity activity) {
        super(activity);
    }

    public static DialogHost show(Activity activity, String name, DialogListener listener) {
        final DialogHost host = new DialogHost(activity);
        host.listener = listener;
        host.setTitle("添加日历提醒");
        host.setMessage("将“" + name + "”添加到日历，开始前提醒你");
        host.setPositiveText("添加");
        host.setNegativeText("取消");
        host.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.answer(true);
            }
        });
        host.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.answer(false);
            }
        });
        if (host.closeIcon != null) {
            host.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.answer(false);
                }
            });
        }
        host.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                host.answer(false);
            }
        });
        host.show();
        return host;
    }

    private void answer(boolean confirmed) {
        dismiss();
        if (answered || listener == null) {
            return;
        }
        answered = true;
        if (confirmed) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
