/*
 * Click handler for the address bottom sheet's confirm action. It reads the adapter's current
 * selection, passes it to a Kotlin callback and closes the dialog.
 */
package com.alibaba.wireless.newsearch.result.view.bar;

import android.view.View;

import com.alibaba.wireless.newsearch.result.view.filter.AddressOption;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.functions.Function1;

public final class AddressDialogClickListener implements View.OnClickListener {
    /**
     * The selection is read from this adapter at click time, so changes made after construction
     * are seen.
     */
    public final AddressBottomSheetDialog.AddressAdapter owner;
    /**
     * Raw Function1 that receives the chosen AddressOption. Its return value is ignored.
     */
    public final Function1 callback;
    public final BottomSheetDialog dialog;

    public AddressDialogClickListener(AddressBottomSheetDialog.AddressAdapter owner,
            Function1 callback, BottomSheetDialog dialog) {
        this.owner = owner;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Confirm: the selected address, if any, goes to the callback, and the dialog closes
        // either way.
        AddressOption option = this.owner.getSelectedOption();
        if (option != null) {
            this.callback.invoke(option);
        }
        this.dialog.dismiss();
    }
}
