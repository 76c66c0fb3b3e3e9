/*
 * Reports the end of the address dialog by calling onAddressDialogChanged with null, so the owner
 * can clear its dialog reference.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.app.Dialog
import android.content.DialogInterface

internal class AddressDialogDismissListener(
    private val onAddressDialogChanged: (Dialog?) -> Unit,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onAddressDialogChanged(null)
    }
}
