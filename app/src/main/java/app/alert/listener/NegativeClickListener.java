/*
 * Reports a tap on the dialog's negative button to the stored result listener as a false result;
 * the button index argument is ignored.
 */
package app.alert.listener;

import android.content.DialogInterface;

import com.taobao.android.abilitykit.ability.view.IAlertResultListener;

import app.alert.AlertResultAdapter;

public final class NegativeClickListener implements DialogInterface.OnClickListener {

    public final IAlertResultListener listener;

    public NegativeClickListener(AlertResultAdapter alertResultAdapter) {
        this.listener = alertResultAdapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        IAlertResultListener iAlertResultListener = this.listener;
        // Built with a null adapter, the click is dropped without a result.
        if (iAlertResultListener != null) {
            iAlertResultListener.onResult(false);
        }
    }
}
