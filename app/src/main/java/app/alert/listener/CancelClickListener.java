/*
 * Reports a dialog cancel to the stored result listener as a false result, so cancelling gives the
 * same answer as NegativeClickListener.
 */
package app.alert.listener;

import android.content.DialogInterface;

import com.taobao.android.abilitykit.ability.view.IAlertResultListener;

import app.alert.AlertResultAdapter;

public final class CancelClickListener implements DialogInterface.OnCancelListener {

    public final IAlertResultListener listener;

    /**
     * The adapter is kept only through its IAlertResultListener type.
     */
    public CancelClickListener(AlertResultAdapter alertResultAdapter) {
        this.listener = alertResultAdapter;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        IAlertResultListener iAlertResultListener = this.listener;
        // A listener built with null makes cancelling do nothing.
        if (iAlertResultListener != null) {
            iAlertResultListener.onResult(false);
        }
    }
}
